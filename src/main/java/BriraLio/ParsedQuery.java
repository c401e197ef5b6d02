package BriraLio;

/**
 * A statement's SQL text with what it does and, for a SELECT, the parsed statement.
 */
public class ParsedQuery
{
	private final String sql;
	private final SelectStatement select;
	private final OperationType operationType;

	public ParsedQuery(String sql, SelectStatement select, OperationType operationType)
	{
		this.sql = sql;
		this.select = select;
		this.operationType = operationType;
	}

	/**
	 * The parsed SELECT, or null when the statement is not one.
	 */
	public SelectStatement getSelect()
	{
		return select;
	}

	public String getSql()
	{
		return sql;
	}

	public OperationType getOperationType()
	{
		return operationType;
	}

	/**
	 * Parses SELECT items FROM source [JOIN table ON condition] [WHERE condition] [GROUP BY items]
	 * [HAVING condition] [ORDER BY items], where the source is a table or (SELECT ...) AS name, then
	 * resolves aggregate aliases used in the last three clauses. A syntax error throws a
	 * CodedException with code 400 that names the position.
	 */
	public static ParsedQuery parse(String sql) throws Exception
	{
		TokenReader s = new TokenReader(sql);
		TableSelect select = parseSelect(s);
		if(!s.isAtEnd())
			throw s.error("the end");
		return new ParsedQuery(sql, select, OperationType.SELECT);
	}

	private static TableSelect parseSelect(TokenReader s) throws Exception
	{
		TableSelect select = new TableSelect();
		s.expect("SELECT");
		select.columns = parseItems(s, select, true);
		// TableReference skips the FROM and JOIN keywords itself.
		if(!s.peek().is("FROM"))
			throw s.error("FROM");
		if(s.peekSecond().is("("))
		{
			s.advance();
			s.advance();
			TableSelect inner = parseSelect(s);
			s.expect(")");
			s.expect("AS");
			KeyReference reference = new KeyReference(s.readName());
			reference.subQuery = inner;
			select.from = new TableReference(reference);
			// The outer statement binds the sub-query's parameters too.
			select.parameters.addAll(inner.parameters);
		}
		else
			select.from = new TableReference(s, new DefaultDialect());
		if(s.peek().is("JOIN"))
		{
			select.join = new TableReference(s, new DefaultDialect());
			s.expect("ON");
			select.joinCondition = parseOr(s, select);
		}
		if(s.accept("WHERE"))
			select.where = parseOr(s, select);
		if(s.accept("GROUP"))
		{
			s.expect("BY");
			select.groupBy = parseItems(s, select, false);
		}
		if(s.accept("HAVING"))
			select.having = parseOr(s, select);
		if(s.accept("ORDER"))
		{
			s.expect("BY");
			select.orderBy = parseItems(s, select, false);
		}
		new AggregateAliasRewriter(select.columns).rewrite(select);
		return select;
	}

	private static ItemList<ColumnAlias> parseItems(TokenReader s, SelectStatement select, boolean aliases) throws Exception
	{
		ItemList<ColumnAlias> items = new ItemList<ColumnAlias>();
		do
		{
			ColumnAlias item = parseColumn(s, select);
			if(aliases && s.accept("AS"))
				item.alias = s.readName();
			items.add(item);
		}
		while(s.accept(","));
		return items;
	}

	/**
	 * OR binds loosest, then AND, then NOT.
	 */
	private static Query parseOr(TokenReader s, SelectStatement select) throws Exception
	{
		Query query = parseAnd(s, select);
		while(s.accept("OR"))
			query = new Query("OR", query, parseAnd(s, select));
		return query;
	}

	private static Query parseAnd(TokenReader s, SelectStatement select) throws Exception
	{
		Query query = parseNot(s, select);
		while(s.accept("AND"))
			query = new Query("AND", query, parseNot(s, select));
		return query;
	}

	private static Query parseNot(TokenReader s, SelectStatement select) throws Exception
	{
		if(s.accept("NOT"))
			return new Query("NOT", parseNot(s, select));
		if(s.accept("("))
		{
			Query query = parseOr(s, select);
			s.expect(")");
			return query;
		}
		ItemList<ResultParameter> operands = new ItemList<ResultParameter>();
		operands.add(parseOperand(s, select));
		TokenReader.Token token = s.peek();
		String operator = null;
		if(s.accept("IS"))
		{
			operator = s.accept("NOT") ? "IS NOT NULL" : "IS NULL";
			s.expect("NULL");
		}
		else if(s.accept("IN"))
		{
			operator = "IN";
			s.expect("(");
			do
				operands.add(parseOperand(s, select));
			while(s.accept(","));
			s.expect(")");
		}
		else if(token.is("=") || token.is("<>") || token.is("<") || token.is(">") || token.is("<=") || token.is(">=") || token.is("LIKE"))
		{
			s.advance();
			operator = token.value.toUpperCase();
			operands.add(parseOperand(s, select));
		}
		return new QueryFilter(operator, operands.toArray(new ResultParameter[0]));
	}

	/**
	 * A literal, a parameter, a column or a function call. A ? parameter is named @p and its place
	 * among the parameters, as the providers name theirs.
	 */
	private static ResultParameter parseOperand(TokenReader s, SelectStatement select) throws Exception
	{
		TokenReader.Token token = s.peek();
		ValueType type = token.kind == TokenReader.STRING ? ValueType.STRING
			: token.kind == TokenReader.NUMBER ? ValueType.NUMBER
			: token.is("NULL") ? ValueType.NULL
			: token.is("TRUE") || token.is("FALSE") ? ValueType.BOOLEAN : null;
		if(type != null)
		{
			s.advance();
			return new ParameterExpression(type, type == ValueType.NULL ? null : token.value);
		}
		if(token.kind == TokenReader.PARAMETER)
		{
			s.advance();
			ParameterExpression parameter = new ParameterExpression(token.value.equals("?") ? "@p" + (select.parameters.size() + 1) : token.value);
			select.parameters.add(parameter);
			return parameter;
		}
		return parseColumn(s, select);
	}

	private static ColumnAlias parseColumn(TokenReader s, SelectStatement select) throws Exception
	{
		if(s.accept("*"))
			return new SelectQuery(null, "*");
		String[] names = ParameterTest.readQualifiedName(s);
		if(names[1] == null && s.accept("("))
		{
			ItemList<ResultParameter> arguments = new ItemList<ResultParameter>();
			if(!s.accept(")"))
			{
				do
					arguments.add(parseOperand(s, select));
				while(s.accept(","));
				s.expect(")");
			}
			return new ColumnAlias(null, names[2], arguments);
		}
		return new SelectQuery(names[1] == null ? null : new KeyReference(null, names[0], names[1]), names[2]);
	}

	/**
	 * Selects the table copies of the table this SELECT reads; null for other statements.
	 */
	public SyncFilter getSyncFilter()
	{
		return select == null ? null : new SyncFilter(select.getTableName());
	}
}
