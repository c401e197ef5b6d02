/*
 * Registers a ConnectorInfo on a ConnectorManager's session and checks the XML start tags that
 * ConnectorDescriptor builds, including escaping of &, <, >, double quotes and apostrophes.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConnectorDescriptorTest
{
	@Test
	void describesTheRegisteredConnectorAndAnOperationEscaped() throws Exception
	{
		ConnectorInfo info = new ConnectorInfo();
		info.company = "Acme & Co";
		info.configuration = "<config/>";
		info.copyright = "2026";
		info.description = "Reads \"Asana\"";
		info.product = "Asana";
		info.title = "Asana";
		info.version = "1.0";
		info.platforms = "JAVA,NET";
		info.jarPath = "C:\\libs\\asana.jar";
		info.keywords = "it's";
		ConnectorManager manager = new ConnectorManager();
		((ConnectorSession) manager.getSession()).register("Asana", info);
		// The lookup by "asana" finds the entry registered as "Asana"; jar keeps only the file
		// name of jarPath, and url is empty because it was never set.
		assertEquals("<rsb:connector xmlns:rsb=\"http://www.ops.example/ns?RsbOps/v2/\" company=\"Acme &amp; Co\" configuration=\"&lt;config/&gt;\""
			+ " copyright=\"2026\" description=\"Reads &quot;Asana&quot;\" product=\"Asana\" title=\"Asana\" version=\"1.0\" platforms=\"JAVA,NET\""
			+ " jar=\"asana.jar\" library=\"asana.dll\" keywords=\"it&apos;s\" url=\"\">\n", ConnectorDescriptor.buildConnectorXml(manager, "asana"));
		// A name that was never registered throws, and the message includes that name.
		assertTrue(assertThrows(MetadataException.class, () -> ConnectorDescriptor.buildConnectorXml(manager, "Other")).getMessage().contains("Other"));

		// Only the name is escaped; modname comes out in lower case.
		assertEquals("<rsb:operation name=\"a&lt;b\" shortname=\"Select\" modname=\"asanaado\">\n", ConnectorDescriptor.buildOperationXml("a<b", "Select", "AsanaADO"));
	}
}
