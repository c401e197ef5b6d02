/*
 * Tests the SQL front end, which parses a SELECT into a statement tree with a table key, column
 * aliases, a WHERE query and numbered parameters. The tests then look up the value bound to a
 * column in that query, fold constant WHERE clauses to a boolean, and resolve aggregate aliases in
 * later clauses. They also cover rendering parameters per dialect, table references, two
 * functions, and syntax errors reported with their position.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class SqlModelTest
{
	/**
	 * Wraps a bare condition in SELECT * FROM t and returns only the WHERE tree; for a constant
	 * condition, its getValue holds the folded result.
	 */
	private static Query where(String condition) throws Exception
	{
		return ParsedQuery.parse("SELECT * FROM t WHERE " + condition).getSelect().getQuery();
	}

	/**
	 * Unwraps two levels: the expression's ValueHolder, then the plain Java value inside it.
	 */
	private static Object value(ResultParameter expr)
	{
		return expr.getValue().getValue();
	}

	@Test
	void parsesSelectWithTableAliasesWhereAndParameters() throws Exception
	{
		String sql = "SELECT a, b AS x FROM [cat].[schema].[Table] WHERE a = 'v' AND b LIKE 'T%' AND c = @p1 ORDER BY x";
		ParsedQuery parsed = ParsedQuery.parse(sql);
		SelectStatement select = parsed.getSelect();
		assertInstanceOf(TableSelect.class, select);
		assertEquals(OperationType.SELECT, parsed.getOperationType());
		assertEquals(sql, parsed.getSql());

		KeyReference key = select.getKeyReference();
		assertEquals(List.of("cat", "schema", "Table"), List.of(key.getCatalog(), key.getSchema(), key.getTable()));
		assertEquals("Table", select.getTableName());

		// Each entry reads name>alias; a column without AS takes its own name as its alias, as a>a
		// shows.
		List<String> aliases = new ArrayList<String>();
		for(ColumnAlias alias : select.getAliases())
			aliases.add(alias.getName() + ">" + alias.getAlias());
		assertEquals(List.of("a>a", "b>x"), aliases);
		assertEquals("x", select.orderBy.get(0).getName());

		Query query = select.getQuery();
		// Lookup ignores case, since "A" finds a. With the flag false only an equality binds, so b
		// LIKE 'T%' is found only when the flag is true.
		assertEquals("v", ParameterLookup.findOne(query, "A", false).getValue().asString(null));
		assertEquals(1, ParameterLookup.findAll(query, "a").length);
		assertNull(ParameterLookup.findOne(query, "b", false));
		assertEquals("T%", value(ParameterLookup.findOne(query, "b", true)));

		ResultParameter found = ParameterLookup.findOne(query, "c", false);
		// c = @p1 binds a parameter rather than a literal, and that object is the same one listed
		// in the statement's parameters.
		assertTrue(ParameterTest.isParameter(found));
		assertSame(select.getParameters().iterator().next(), found);
		ParameterCollection parameters = new ParameterCollection();
		// The value is found by the parameter's name, so @p0 is skipped and @p1's text "42" comes
		// back.
		parameters.add(new TypedValue("@p0", "no"));
		parameters.add(new TypedValue("@p1", "42"));
		assertEquals("42", ParameterLookup.findValue(parameters, ((ParameterExpression) found).getName()).getValue());
	}

	@Test
	void parsesQuotedNamesLiteralsAndOperators() throws Exception
	{
		// Double quotes delimit a name containing a space, '' inside a string is one quote, and
		// each ? becomes a numbered parameter in source order: @p1 first, then @p2.
		SelectStatement select = ParsedQuery.parse("select \"my col\", t.b from s.t where k in (1, 'it''s', ?)"
			+ " and (d = 1 or not e is null) and f >= ? and g is not null and h <> true and i = null").getSelect();
		assertEquals("my col", select.columns.get(0).getName());
		assertEquals("t", select.columns.get(1).getTableReference().getTable());
		assertNull(select.getKeyReference().getCatalog());
		assertEquals("s", select.getKeyReference().getSchema());

		Query query = select.getQuery();
		ResultParameter[] values = ParameterLookup.findAll(query, "k");
		// Numeric literals come back as BigDecimal, so the check uses new BigDecimal(1) and not
		// Integer 1.
		assertEquals(new BigDecimal(1), value(values[0]));
		assertEquals("it's", value(values[1]));
		assertEquals("@p1", ((ParameterExpression) values[2]).getName());
		List<String> names = new ArrayList<String>();
		for(ParameterExpression parameter : select.getParameters())
			names.add(parameter.getName());
		assertEquals(List.of("@p1", "@p2"), names);

		// A comparison under OR or NOT, or with another operator, does not bind the column.
		assertNull(ParameterLookup.findOne(query, "d", true));
		assertNull(ParameterLookup.findOne(query, "f", true));
		// A literal NULL reads as null.
		assertNull(ParameterLookup.findOne(query, "i", false).getValue().asString(null));
		// The binding for i exists; only its value is null, with the type NULL.
		assertEquals(ValueType.NULL, ParameterLookup.findOne(query, "i", false).getValue().getType());
	}

	@Test
	void constantWhereFoldsAndOtherWhereStaysOpen() throws Exception
	{
		assertTrue(where("1 = 0").getValue().equals(Boolean.FALSE));
		// Each condition folds to TRUE. One true OR branch decides even beside a column, and AND
		// binds tighter than OR, so the last case reads 1 = 1 OR (1 = 0 AND 1 = 0).
		for(String condition : new String[] { "1 = 1.0", "2 > 1", "1 <= 1", "'a' < 'b'", "1 <> 2", "3 >= 3",
			"'Tasks' LIKE 'T_s%'", "2 IN (1, 2)", "NULL IS NULL", "1 IS NOT NULL", "NOT 1 = 0", "TRUE",
			"1 = 0 OR 2 = 2", "(1 = 1)", "a = 1 OR 1 = 1", "-1.5 < 0", "1 = 1 OR 1 = 0 AND 1 = 0" })
			assertEquals(Boolean.TRUE, value(where(condition)), condition);
		// NULL = NULL folds to FALSE. 'a.c' LIKE 'a_' fails because _ matches exactly one
		// character, and a false AND branch decides even beside a column.
		for(String condition : new String[] { "1 = 1 AND 1 = 0", "a = 'x' AND 1 = 0", "NULL = NULL",
			"'a.c' LIKE 'a_'", "'b' < 'a'", "3 IN (1, 2)", "FALSE", "NOT 1 = 0 AND 1 = 0" })
			assertEquals(Boolean.FALSE, value(where(condition)), condition);
		// Conditions that need a column or parameter still carry a non-null holder, but it must
		// not equal FALSE.
		for(String condition : new String[] { "a = 'v'", "a = 1 OR 1 = 0", "c = @p1", "NOT a = 1", "a IS NULL" })
		{
			ValueHolder holder = where(condition).getValue();
			assertNotNull(holder, condition);
			assertFalse(holder.equals(Boolean.FALSE), condition);
		}
	}

	@Test
	void aggregateAliasesResolveInGroupHavingAndOrderBy() throws Exception
	{
		SelectStatement select = ParsedQuery.parse("SELECT COUNT(*) AS total, a FROM t WHERE total = 1 GROUP BY a"
			+ " HAVING total > 1 ORDER BY total, t.total, other, LOWER(total)").getSelect();
		ColumnAlias count = select.columns.get(0);
		// ORDER BY total becomes a new aggregate node for COUNT with the alias total, distinct
		// from the select-list node but sharing its argument.
		ColumnAlias ordered = select.orderBy.get(0);
		assertTrue(ordered.isAggregate());
		assertEquals("COUNT", ordered.getName());
		assertEquals("total", ordered.getAlias());
		assertNotSame(count, ordered);
		assertSame(count.arguments.get(0), ordered.arguments.get(0));
		// Resolution reaches HAVING and function arguments, so the argument of LOWER(total)
		// becomes the aggregate; WHERE keeps the plain name, as checked below.
		assertTrue(((QueryFilter) select.having).getOperand() instanceof ColumnAlias c && c.isAggregate());
		assertTrue(((ColumnAlias) select.orderBy.get(3).arguments.get(0)).isAggregate());

		// Qualified and unmatched names, and other clauses, are left alone.
		assertEquals("t", select.orderBy.get(1).getTableReference().getTable());
		assertInstanceOf(SelectQuery.class, select.orderBy.get(1));
		assertInstanceOf(SelectQuery.class, select.orderBy.get(2));
		assertInstanceOf(SelectQuery.class, select.groupBy.get(0));
		assertEquals("total", ((QueryFilter) select.getQuery()).getColumnName());

		// An alias of a plain column is no aggregate.
		assertInstanceOf(SelectQuery.class, ParsedQuery.parse("SELECT a AS total FROM t ORDER BY total").getSelect().orderBy.get(0));
	}

	@Test
	void parameterRendersInDialectFormatAndKeepsItsValue()
	{
		ParameterExpression parameter = new ParameterExpression("@p1", new ValueHolder(ValueType.NUMBER, "42"));
		// {0} is filled with the name without its @, so ":{0}" gives ":p1"; the default dialect
		// and a null format both give "?".
		assertEquals(":p1", parameter.toSql(new DefaultDialect()
		{
			@Override
			public String getParameterFormat()
			{
				return ":{0}";
			}
		}));
		assertEquals("?", parameter.toSql(new DefaultDialect()));
		assertEquals("?", parameter.toSql(new DefaultDialect()
		{
			@Override
			public String getParameterFormat()
			{
				return null;
			}
		}));

		assertEquals("@p1", parameter.getName());
		assertEquals(new BigDecimal(42), parameter.getRawValue());
		assertEquals("42", parameter.getStringValue());
		assertEquals(Types.NUMERIC, parameter.getSqlType());
		assertEquals(Types.VARCHAR, new ParameterExpression(ValueType.STRING, "x").getSqlType());
		assertEquals(SqlTypes.UNKNOWN, new ParameterExpression("@p2").getSqlType());
		// The locale drives parsing: under Germany "1.234,5" reads as 1234.5, and this raw value
		// is a Double, not a BigDecimal.
		assertEquals(1234.5, new ParameterExpression(ValueType.NUMBER, "1.234,5", Locale.GERMANY).getRawValue());

		// The copy keeps the old name and value after the original's value is replaced.
		ParameterExpression copy = (ParameterExpression) parameter.clone();
		parameter.setValue(new ValueHolder(ValueType.STRING, "changed"));
		assertEquals("@p1", copy.getName());
		assertEquals(new BigDecimal(42), copy.getRawValue());
	}

	@Test
	void tableReferenceReadsNamesVisitsAndClones() throws Exception
	{
		DefaultDialect dialect = new DefaultDialect();
		// Parsing starts at FROM; dotted parts fill table, schema and catalog from the right, and
		// each part may be quoted with brackets or double quotes.
		TableReference one = new TableReference(new TokenReader("FROM t"), dialect);
		assertEquals("t", one.name);
		assertNull(one.table.getSchema());
		TableReference two = new TableReference(new TokenReader("FROM s.t"), dialect);
		assertEquals("s", two.table.getSchema());
		assertNull(two.table.getCatalog());
		TableReference three = new TableReference(new TokenReader("FROM [c].\"s\".[my t]"), dialect);
		assertEquals(List.of("c", "s", "my t"), List.of(three.table.getCatalog(), three.table.getSchema(), three.name));

		List<KeyReference> visited = new ArrayList<KeyReference>();
		three.accept(visited::add);
		assertEquals(List.of(three.table), visited);

		// The clone shares the KeyReference and dialect instances with its source.
		TableReference copy = (TableReference) three.clone();
		assertSame(three.table, copy.table);
		assertEquals("my t", copy.name);
		assertSame(dialect, copy.dialect);
	}

	@Test
	void functionsEvaluateFromTheirArguments() throws Exception
	{
		CharLengthFunction length = new CharLengthFunction();
		// Characters are counted, so é counts once, giving 5. A number counts its digits (123
		// gives 3), a byte array counts its bytes, null gives null, and two arguments are refused.
		assertEquals(5, length.evaluate(new Object[] { "h\u00e9llo" }));
		assertEquals(3, length.evaluate(new Object[] { 123 }));
		assertEquals(2, length.evaluate(new Object[] { new byte[2] }));
		assertNull(length.evaluate(new Object[] { null }));
		assertThrows(CodedException.class, () -> length.evaluate(new Object[] { "a", "b" }));

		QueryEngine engine = new QueryEngine();
		ConnectionContext.Variables variables = engine.getConnectionContext("c1").getVariables();
		// One name holds a global and a session value in connection context c1; the scope matches
		// in any case, and the unknown context c2 gives null.
		variables.globalVariables.put("limit", 10);
		variables.sessionVariables.put("limit", 5);
		SystemVariableFunction variable = new SystemVariableFunction(engine);
		assertEquals(10, variable.evaluate(new Object[] { "limit", "global", "c1" }));
		assertEquals(5, variable.evaluate(new Object[] { "limit", "SESSION", "c1" }));
		assertNull(variable.evaluate(new Object[] { "limit", "GLOBAL", "c2" }));
	}

	@Test
	void syntaxErrorsNameThePositionAndMissingParameterIsNull()
	{
		// Positions count characters from 1: the first input is 26 characters long, so its end is
		// reported at 27.
		String[][] cases = {
			{ "SELECT a FROM t WHERE a = ", "position 27: expected a name, found the end" },
			{ "SELECT a t", "position 10: expected FROM, found 't'" },
			{ "SELECT a FROM t WHERE a = 'x", "position 27: the quote is not closed" },
			{ "SELECT a FROM t ORDER x", "position 23: expected BY" },
			{ "SELECT a FROM t x", "position 17: expected the end" },
			{ "SELECT a FROM t WHERE a IN (1", "position 30: expected )" },
			{ "SELECT a FROM t WHERE a = 1.2.3", "position 30: expected the end, found '.'" },
			{ "UPDATE t", "position 1: expected SELECT" } };
		for(String[] test : cases)
		{
			CodedException e = assertThrows(CodedException.class, () -> ParsedQuery.parse(test[0]));
			assertEquals(400, e.getCode());
			assertTrue(e.getMessage().contains(test[1]), e.getMessage());
		}
		assertNull(ParameterLookup.findValue(new ParameterCollection(), "@p1"));
	}
}
