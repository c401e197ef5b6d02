package BriraLio;

import java.sql.SQLSyntaxErrorException;

/**
 * Reads SQL or configuration text one token at a time: words, [bracketed] and "double-quoted"
 * names, 'string' literals, numbers, @name and ? parameters, and operators. Errors name the
 * position, counted from 1, and carry SQL state 42000.
 */
final class TokenReader
{
	static final char WORD = 'w';
	static final char NAME = 'q';
	static final char STRING = 's';
	static final char NUMBER = 'n';
	static final char PARAMETER = 'p';
	static final char SYMBOL = 'o';
	static final char END = 'e';

	/**
	 * One token: its text without quotes (null at the end), its kind and its position.
	 */
	static final class Token
	{
		public final String value;
		final char kind;
		final int position;

		Token(String value, char kind, int position)
		{
			this.value = value;
			this.kind = kind;
			this.position = position;
		}

		/**
		 * Keywords and operators match ignoring case. A quoted name or string never does.
		 */
		boolean is(String text)
		{
			return (kind == WORD || kind == SYMBOL) && value.equalsIgnoreCase(text);
		}
	}

	private final String text;
	private int position;

	/**
	 * The token read ahead and not yet taken, or null.
	 */
	private Token current;

	public TokenReader(String text)
	{
		this.text = text;
	}

	public Token next() throws SQLSyntaxErrorException
	{
		Token token = peek();
		current = null;
		return token;
	}

	Token peek() throws SQLSyntaxErrorException
	{
		if(current == null)
			current = read();
		return current;
	}

	public void advance() throws SQLSyntaxErrorException
	{
		next();
	}

	public boolean isAtEnd() throws SQLSyntaxErrorException
	{
		return peek().kind == END;
	}

	public void expect(String value) throws SQLSyntaxErrorException
	{
		if(!accept(value))
			throw error(value);
	}

	/**
	 * Takes the next token only when it is the given keyword or operator.
	 */
	boolean accept(String value) throws SQLSyntaxErrorException
	{
		boolean found = peek().is(value);
		if(found)
			current = null;
		return found;
	}

	/**
	 * Takes a word or a quoted name.
	 */
	String readName() throws SQLSyntaxErrorException
	{
		if(peek().kind != WORD && peek().kind != NAME)
			throw error("a name");
		return next().value;
	}

	SQLSyntaxErrorException error(String expected) throws SQLSyntaxErrorException
	{
		Token token = peek();
		return syntaxError(token.position, "expected " + expected + ", found "
			+ (token.kind == END ? "the end" : "'" + token.value + "'"));
	}

	private static SQLSyntaxErrorException syntaxError(int position, String message)
	{
		return new SQLSyntaxErrorException("Syntax error at position " + position + ": " + message + ".", "42000");
	}

	private Token read() throws SQLSyntaxErrorException
	{
		while(position < text.length() && Character.isWhitespace(text.charAt(position)))
			position++;
		int start = position;
		if(start == text.length())
			return new Token(null, END, start + 1);
		char c = text.charAt(position++);
		if(c == '\'' || c == '"' || c == '[')
			return new Token(readQuoted(c == '[' ? ']' : c, start), c == '\'' ? STRING : NAME, start + 1);
		if(Character.isDigit(c))
			return new Token(scan(start, true), NUMBER, start + 1);
		if(Character.isLetter(c) || c == '_' || c == '@')
			return new Token(scan(start, false), c == '@' ? PARAMETER : WORD, start + 1);
		if(c == '?')
			return new Token("?", PARAMETER, start + 1);
		// The two-character operators <=, >= and <>.
		if((c == '<' || c == '>') && position < text.length()
			&& (text.charAt(position) == '=' || c == '<' && text.charAt(position) == '>'))
			position++;
		return new Token(text.substring(start, position), SYMBOL, start + 1);
	}

	/**
	 * A number takes digits and a decimal point; a word takes letters, digits and underscores.
	 */
	private String scan(int start, boolean number)
	{
		while(position < text.length() && (Character.isDigit(text.charAt(position))
			|| (number ? text.charAt(position) == '.' : Character.isLetter(text.charAt(position)) || text.charAt(position) == '_')))
			position++;
		return text.substring(start, position);
	}

	/**
	 * Reads up to the closing quote. A doubled closing quote stands for one, as in 'it''s'.
	 */
	private String readQuoted(char quote, int start) throws SQLSyntaxErrorException
	{
		StringBuilder value = new StringBuilder();
		while(true)
		{
			int end = text.indexOf(quote, position);
			if(end < 0)
				throw syntaxError(start + 1, "the quote is not closed");
			value.append(text, position, end);
			position = end + 1;
			if(position == text.length() || text.charAt(position) != quote)
				return value.toString();
			value.append(quote);
			position++;
		}
	}
}
