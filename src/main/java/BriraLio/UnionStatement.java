package BriraLio;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECTs whose rows are read one after the other.
 */
public class UnionStatement extends SelectStatement
{
	private final List<SelectStatement> queries = new ArrayList<SelectStatement>();

	public void addQuery(SelectStatement query)
	{
		queries.add(query);
	}

	public List<SelectStatement> getQueries()
	{
		return queries;
	}
}
