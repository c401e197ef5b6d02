package BriraLio;

/**
 * Reads SQL or configuration text one token at a time: words, [bracketed] and "double-quoted"
 * names, 'string' literals, numbers, @name and ? parameters, and operators. Errors name the
 * position, counted from 1, and carry code 400, the code of a query the provider refuses.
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

	public Token next()
	{
		Token token = peek();
		current = null;
		return token;
	}

	Token peek()
	{
		if(current == null)
			current = read();
		return current;
	}

	/**
	 * The token after the next one, leaving both to be read.
	 */
	Token peekSecond()
	{
		Token first = peek();
		int after = position;
		current = null;
		Token second = peek();
		position = after;
		current = first;
		return second;
	}

	public void advance()
	{
		next();
	}

	public boolean isAtEnd()
	{
		return peek().kind == END;
	}

	public void expect(String value)
	{
		if(!accept(value))
			throw error(value);
	}

	/**
	 * Takes the next token only when it is the given keyword or operator.
	 */
	boolean accept(String value)
	{
		boolean found = peek().is(value);
		if(found)
			current = null;
		return found;
	}

	/**
	 * Takes a word or a quoted name.
	 */
	String readName()
	{
		if(peek().kind != WORD && peek().kind != NAME)
			throw error("a name");
		return next().value;
	}

	CodedException error(String expected)
	{
		Token token = peek();
		return syntaxError(token.position, "expected " + expected + ", found "
			+ (token.kind == END ? "the end" : "'" + token.value + "'"));
	}

	private static CodedException syntaxError(int position, String message)
	{
		return new CodedException(400, "Syntax error at position " + position + ": " + message + ".");
	}

	private Token read()
	{
		while(position < text.length() && Character.isWhitespace(text.charAt(position)))
			position++;
		int start = position;
		if(start == text.length())
			return new Token(null, END, start + 1);
		char c = text.charAt(position++);
		if(c == '\'' || c == '"' || c == '[')
			return new Token(readQuoted(c == '[' ? ']' : c, start), c == '\'' ? STRING : NAME, start + 1);
		// With no arithmetic in the grammar, a minus before a digit can only be a number's sign.
		if(Character.isDigit(c) || c == '-' && position < text.length() && Character.isDigit(text.charAt(position)))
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
	 * A number takes digits and one decimal point; a word takes letters, digits and underscores.
	 */
	private String scan(int start, boolean number)
	{
		while(position < text.length() && (Character.isDigit(text.charAt(position))
			|| (number ? text.indexOf('.', start) == position : Character.isLetter(text.charAt(position)) || text.charAt(position) == '_')))
			position++;
		return text.substring(start, position);
	}

	/**
	 * Reads up to the closing quote. A doubled closing quote stands for one, as in 'it''s'.
	 */
	private String readQuoted(char quote, int start)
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
