package BriraLio;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Finds the values a WHERE gives a column, and parameter values by name.
 */
final class ParameterLookup
{
	private ParameterLookup()
	{
	}

	/**
	 * Every value of column = v and column IN (...), or null when there is none.
	 */
	static ResultParameter[] findAll(Query query, String column)
	{
		ItemList<ResultParameter> found = new ItemList<ResultParameter>();
		collect(query, column, false, found);
		return found.isEmpty() ? null : found.toArray(new ResultParameter[0]);
	}

	/**
	 * The first value of column = v, or of column LIKE v when LIKE is allowed; null when there
	 * is none.
	 */
	static ResultParameter findOne(Query query, String column, boolean likeAllowed)
	{
		ItemList<ResultParameter> found = new ItemList<ResultParameter>();
		collect(query, column, likeAllowed, found);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The parameter of that name, or null when the collection does not hold it.
	 */
	static TypedValue findValue(ParameterCollection parameters, String name)
	{
		for(TypedValue parameter : parameters)
			if(StringUtil.textEquals(parameter.getName(), name))
				return parameter;
		return null;
	}

	/**
	 * The name=value pairs of a URL query such as "a=b&c=d", decoded; a name without "=" gets "".
	 */
	static Hashtable<String, String> parseQuery(String query)
	{
		Hashtable<String, String> values = new Hashtable<String, String>();
		for(String pair : query.split("&"))
		{
			int equals = pair.indexOf('=');
			if(!pair.isEmpty())
				values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
					equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	/**
	 * Only comparisons joined by AND bind the column; one under OR or NOT does not.
	 */
	private static void collect(Query query, String column, boolean likeAllowed, ItemList<ResultParameter> found)
	{
		if(query == null)
			return;
		if("AND".equals(query.operator))
			for(ResultParameter operand : query.operands)
				collect((Query) operand, column, likeAllowed, found);
		else if(query instanceof QueryFilter && StringUtil.textEquals(column, ((QueryFilter) query).getColumnName())
			&& ("=".equals(query.operator) || "IN".equals(query.operator) || likeAllowed && "LIKE".equals(query.operator)))
			found.addAll(Arrays.asList(query.operands).subList(1, query.operands.length));
	}
}
