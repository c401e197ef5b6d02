package BriraLio;

import java.io.StringReader;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A SchemaRegistry document read as XML. An .RSD document describes a table: each attr element
 * is a column and each input element a pseudo column. An .RSB document describes a procedure by
 * its input and output parameters.
 */
final class SchemaDocument {

	/**
	 * Every document of the default registry by file name, read once.
	 */
	private static List<SchemaDocument> documents;

	private final String fileName;
	private final Element info;

	/**
	 * The xs: and other: prefixes are declared nowhere, so the documents are read without
	 * namespaces and those prefixes stay part of the attribute names.
	 */
	private SchemaDocument(String fileName, String text) throws MetadataException {
		this.fileName = fileName;
		try {
			info = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(text))).getElementsByTagName("rsb:info").item(0);
		}
		catch (Exception e) {
			throw new MetadataException("", "The schema " + fileName + " cannot be read: " + StringUtil.messageOf(e), e);
		}
	}

	static synchronized List<SchemaDocument> all() throws MetadataException {
		if (documents == null) {
			SchemaRegistry registry = SchemaRegistry.getDefault();
			String[] names = registry.getSchemaNames();
			Arrays.sort(names);
			List<SchemaDocument> read = new ArrayList<SchemaDocument>();
			for (String name : names) {
				read.add(new SchemaDocument(name, registry.getSchema(name)));
			}
			documents = read;
		}
		return documents;
	}

	/**
	 * The upper-cased file name the registry keys the document by, e.g. TASKSINTERNAL.RSD.
	 */
	String getFileName() {
		return fileName;
	}

	String getTitle() {
		return info.getAttribute("title");
	}

	String getDescription() {
		return describe(info);
	}

	boolean isProcedure() {
		return fileName.endsWith(".RSB");
	}

	boolean isHidden() {
		return flag(info, "other:ishidden");
	}

	/**
	 * The SYS_ documents and those marked internal or hidden are not listed as they are.
	 */
	boolean isListed() {
		return !fileName.startsWith("SYS_") && !flag(info, "other:isinternal") && !isHidden();
	}

	/**
	 * The columns, then the pseudo columns, of the table the document describes under that name.
	 */
	List<ColumnInfo> getColumns(String table) throws MetadataException {
		List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		for (Element attr : elements("attr")) {
			columns.add(column(attr, table, columns.size(), false));
		}
		for (Element input : elements("input")) {
			columns.add(column(input, table, columns.size(), true));
		}
		return columns;
	}

	/**
	 * The inputs (procedureColumnIn), then the outputs (procedureColumnOut), of the procedure.
	 */
	List<ParameterInfo> getParameters() throws MetadataException {
		List<ParameterInfo> parameters = new ArrayList<ParameterInfo>();
		for (Element input : elements("input")) {
			parameters.add(new ParameterInfo(column(input, getTitle(), parameters.size(), false), DatabaseMetaData.procedureColumnIn));
		}
		for (Element output : elements("output")) {
			parameters.add(new ParameterInfo(column(output, getTitle(), parameters.size(), false), DatabaseMetaData.procedureColumnOut));
		}
		return parameters;
	}

	private List<Element> elements(String tag) {
		List<Element> found = new ArrayList<Element>();
		NodeList nodes = info.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			found.add((Element) nodes.item(i));
		}
		return found;
	}

	/**
	 * Every attribute of the element is kept as a column property by its name, e.g.
	 * other:internalname or references. A type name, which the documents write in any case, is
	 * string when absent; required means not nullable.
	 */
	private static ColumnInfo column(Element element, String table, int ordinal, boolean pseudo) throws MetadataException {
		List<String> properties = new ArrayList<String>();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			properties.add(attribute.getNodeName());
			properties.add(attribute.getNodeValue());
		}
		if (pseudo) {
			properties.add("IsPseudoColumn");
			properties.add("true");
		}
		String type = element.getAttribute("xs:type");
		return new ColumnInfo(ordinal, AsanaConnection.CATALOG, AsanaConnection.SCHEMA, table, element.getAttribute("name"),
				SqlTypes.fromTypeName(type.isEmpty() ? "string" : type), 0, StringUtil.parseInt(element.getAttribute("columnsize"), -1),
				-1, -1, false, false, false, !flag(element, "required"), flag(element, "readonly"), flag(element, "key"), false,
				describe(element), null, properties);
	}

	/**
	 * Documents write a description as desc or as description; null when there is none.
	 */
	private static String describe(Element element) {
		String description = element.hasAttribute("desc") ? element.getAttribute("desc") : element.getAttribute("description");
		return description.isEmpty() ? null : description;
	}

	private static boolean flag(Element element, String name) {
		return StringUtil.toBoolean(element.getAttribute(name), false);
	}
}
