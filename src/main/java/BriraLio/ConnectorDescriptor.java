/*
 * Builds the opening XML tags that describe a connector and one of its operations, as plain
 * strings. buildConnectorXml looks up the connector's info through the manager's session and
 * writes each info field as an escaped attribute, plus jar and library names taken from the jar
 * path. buildOperationXml needs no lookup and writes only the three names it is given.
 */
package BriraLio;

import java.io.IOException;

/**
   This class builds the XML elements used to describe a connector and its operations.
*/
 
public class ConnectorDescriptor
{
	/**
	 * Hold the session and connector from the most recent buildConnectorXml call; they are static,
	 * so every call overwrites the values left by the previous one.
	 */
	private static ConnectorSession session;
	private static ConnectorDefinition definition;
	
	public static String buildConnectorXml(ConnectorManager mgr, String name) throws IOException, MetadataException
	{
		session = (ConnectorSession)mgr.getSession();
		definition = (ConnectorDefinition)session.getConnector(name);
		ConnectorInfo options = definition.getInfo(name);
		 
		String xml = "<rsb:connector " + "xmlns:rsb=\"http://www.ops.example/ns?RsbOps/v2/\"";
		xml += " company=\"" + XmlUtil.escape(options.company) + "\"";
		xml += " configuration=\"" + XmlUtil.escape(options.configuration) + "\"";
		xml += " copyright=\"" + XmlUtil.escape(options.copyright) + "\"";
		xml += " description=\"" + XmlUtil.escape(options.description) + "\"";
		xml += " product=\"" + XmlUtil.escape(options.product) + "\"";
		xml += " title=\"" + XmlUtil.escape(options.title) + "\"";
		xml += " version=\"" + XmlUtil.escape(options.version) + "\"";
		xml += " platforms=\"" + XmlUtil.escape(options.platforms) + "\"";
		
		// A backslash after the first character is treated as a directory separator and only the
		// file name is kept. For example, "lib\conn.jar" gives jar="conn.jar", and when platforms
		// contains "NET" it also gives library="conn.dll".
		if (options.jarPath.indexOf("\\") > 0) {
			xml += " jar=\"" + XmlUtil.escape(options.jarPath.substring(options.jarPath.lastIndexOf("\\") + 1)) + "\"";
			if (options.platforms != null) {
				if (options.platforms.indexOf("NET") >= 0) {
					xml += " library=\"" + XmlUtil.escape(options.jarPath.substring(options.jarPath.lastIndexOf("\\") + 1, options.jarPath.lastIndexOf(".jar")) + ".dll") + "\"";
				}
			}
		} else {
			xml += " jar=\"" + XmlUtil.escape(options.jarPath) + "\"";
			if (options.platforms != null) {
				if (options.platforms.indexOf("NET") >= 0) {
					xml += " library=\"" + XmlUtil.escape(options.jarPath.substring(0, options.jarPath.lastIndexOf(".jar")) + ".dll") + "\"";
				}
			}
		}

		xml += " keywords=\"" + XmlUtil.escape(options.keywords) + "\"";
		// url is the only attribute with a null check here; a null url becomes an empty attribute
		// value.
		xml += " url=\"" + (options.url == null ? "" : XmlUtil.escape(options.url)) + "\"";
		// Only the opening tag is returned, ending in a newline; no closing tag is written here.
		xml += ">\n";
		return  xml;
	}
 
	public static String buildOperationXml(String name, String shortname, String modname)
	{
		String xml = "<rsb:operation name=\"" + XmlUtil.escape(name) + "\"";
		xml += " shortname=\"" + XmlUtil.escape(shortname) + "\"";
		// The module name is lowercased after escaping, so "MyMod" becomes modname="mymod".
		xml += " modname=\"" + XmlUtil.escape(modname).toLowerCase() + "\"";
		xml += ">\n";
		return xml;
	}
}
