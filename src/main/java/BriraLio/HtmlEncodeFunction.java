/*
 * Exposes an HTML-encoding formatter for attribute values, with an optional flag that also encodes
 * spaces. It also returns a descriptive info block for the function.
 */
package BriraLio;

public class HtmlEncodeFunction extends RssFunctionBase implements AttributeFormatter {
	
	@Override
	public String getFunctionInfo() {
		return "<rsb:info title = '[rss:attr | htmlencode([escapespaces])]' desc='Converts the attribute value to an HTML-encoded string.'>"+
			"<ns prefix=HTML " +
			"            name=http://www.formatters.example/formatters/html />"+
			"<input name='escapespaces' desc='The optional boolean value specifying whether or not to encode spaces in the value. The default value is false.'/>"+
			"<output desc='The result of HTML encoding.'/>"+
			"</rsb:info>";
	}
	
	@Override
	public String evaluate(String value, String[] args) {
		// Both null and empty input give an empty string, before the arguments are looked at.
		if (StringUtil.isEmpty(value))
			return "";
		// The flag is on only when the first argument, lowercased, is exactly "true"; for example
		// "TRUE" enables it, while "yes" or "1" leave it off.
		if (args != null && args.length > 0)
			return StringUtil.htmlEncode(value, (args[0].toLowerCase().equals("true")));
		else
			return StringUtil.htmlEncode(value, false);
	}
}
