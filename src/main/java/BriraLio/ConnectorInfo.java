package BriraLio;

/**
 * The description of a connector, as ConnectorDescriptor writes it. platforms and url may be
 * null; a platforms list holding NET also names a .dll library after the jar.
 */
public class ConnectorInfo {

	public String company;
	public String configuration;
	public String copyright;
	public String description;
	public String product;
	public String title;
	public String version;
	public String platforms;
	public String jarPath;
	public String keywords;
	public String url;
}
