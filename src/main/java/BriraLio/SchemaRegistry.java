/*
 * Keeps a fixed, in-memory catalogue of rsb:script documents, grouped by provider and keyed by
 * upper-case file names, and answers case-insensitive lookups against one provider's catalogue.
 * The static initializer runs once, at class initialization, and fills a single provider table
 * under "ASANA". That table holds table definitions whose keys end in .RSD and operation scripts
 * whose keys end in .RSB. forProvider, and getDefault through it, are the only ways to get an
 * instance, and each instance points at that shared provider table or at an empty table of its
 * own. getSchema, hasSchema and getSchemaNames only read that table, so every registry for the
 * same provider sees identical content.
 */
package BriraLio;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Each instance holds nothing but a reference to one provider's table, so many instances can exist
 * at once over the same data. The catalogue itself lives in the static registries field and is
 * filled before any instance can be created, because class initialization completes before a
 * static factory method returns.
 */
public class SchemaRegistry {


	/**
	 * Maps an upper-cased provider name to that provider's table of documents, where each key is
	 * an upper-case file name and each value is the full script text. The field is private and
	 * only the static initializer writes to it, so after initialization it holds exactly one
	 * provider, "ASANA". Hashtable rejects null keys and null values, so every stored name and
	 * text is non-null. forProvider hands out the inner tables held here directly rather than
	 * copies, so every registry for a provider shares one table object.
	 */
	private static Hashtable<String, Hashtable<String, String>> registries = new Hashtable<String, Hashtable<String, String>>();

	/**
	 * The table this instance answers from. The constructor sets it to a new empty table, and
	 * forProvider replaces it with the shared provider table when the provider is known. For an
	 * unknown provider it stays empty, so every getSchema call returns null, hasSchema is false,
	 * and getSchemaNames returns a zero-length array. Keys look like "TAGS.RSD" or
	 * "UPLOADATTACHMENT.RSB", and values are whole rsb:script documents on a single line.
	 */
	private Hashtable<String, String> schemas;

	/**
	 * Private so that instances come only from forProvider, which getDefault also uses. The empty
	 * table created here is what a registry for an unregistered provider keeps for its lifetime,
	 * since no method of this class adds entries to an instance's table.
	 */
	private SchemaRegistry() {
		schemas = new Hashtable<String, String>();
	}

	/**
	 * Returns the script text stored under the given file name, or null when the name is null,
	 * empty or not registered. The name is upper-cased before the lookup, so "tags.rsd",
	 * "Tags.Rsd" and "TAGS.RSD" all return the Tags document. "Tags" without its suffix returns
	 * null, because every key in the catalogue carries .RSD or .RSB. Callers therefore work with
	 * file names, not table titles.
	 */
	public String getSchema(String name) {
		String schema = null;
		// The null and length checks come before toUpperCase, so a null name returns null instead
		// of throwing NullPointerException, and an empty name returns null without touching the
		// table. Whitespace is not trimmed: " TAGS.RSD" upper-cases to a key that is not stored,
		// and so it also yields null.
		if (name != null && name.length() > 0) {
			String key = name.toUpperCase();
			// Hashtable cannot hold null values, so once containsKey succeeds the value fetched
			// here is always a non-null string. hasSchema relies on this to treat any non-null
			// result as "registered". The result variable starts as null, so a missing key falls
			// through to the final return unchanged.
			if (schemas.containsKey(key)) {
				schema = schemas.get(key);
			}
		}
		return schema;
	}

	/**
	 * True exactly when getSchema finds an entry, so it uses the same case-insensitive,
	 * suffix-sensitive matching and returns false for null or empty names. Example with the
	 * default registry: hasSchema("sys_connect.rsd") upper-cases to "SYS_CONNECT.RSD", which is
	 * stored, so the result is true. hasSchema("sys_connect") finds no key and returns false.
	 */
	public boolean hasSchema(String name) {
		return getSchema(name) != null;
	}

	/**
	 * Copies every key of this registry's table into a new array. Callers get file names such as
	 * "TASKSINTERNAL.RSD" or "SYS_VIEWS.RSD" rather than script text or table titles. The order is
	 * whatever the Hashtable enumeration produces: it is neither sorted nor the order of insertion
	 * in the static initializer. A registry for an unknown provider yields a zero-length array
	 * rather than null.
	 */
	public String[] getSchemaNames() {
		Enumeration e = schemas.keys();
		// The array is sized from size() before enumerating, and the loop fills exactly that many
		// slots. This holds because no method of this class changes the table after class
		// initialization, so the count cannot drift between the two steps.
		String[] names = new String[schemas.size()];
		int i = 0;
		while (e.hasMoreElements()) {
			// The cast is needed because the Enumeration is declared without a type argument.
			// Every element is a String because the table is declared as Hashtable<String,
			// String>. The post-increment writes slot i and then advances, so the last key lands
			// in slot size()-1.
			names[i++] = (String) e.nextElement();
		}
		return names;
	}

	/**
	 * Shortcut for the one provider the static initializer registers. forProvider upper-cases
	 * "Asana" to "ASANA", which matches the key stored there, so the result always sees the full
	 * catalogue. Each call returns a new instance, but all such instances share the same
	 * underlying table.
	 */
	public static SchemaRegistry getDefault() throws MetadataException {
		return SchemaRegistry.forProvider("Asana");
	}

	/**
	 * Builds a new registry and, if the upper-cased provider name is registered, points it at that
	 * provider's shared table. Otherwise the registry keeps its own empty table. Matching is
	 * case-insensitive, so "asana", "Asana" and "ASANA" give equivalent registries. A null
	 * provider throws NullPointerException from toUpperCase before any registry is created.
	 */
	public static SchemaRegistry forProvider(String provider)
			throws MetadataException {
		// Upper-casing here mirrors the toUpperCase applied when the provider key was stored in
		// the static initializer. Both sides must use the same transformation, or the mixed-case
		// "Asana" passed by getDefault would no longer match the stored "ASANA".
		String key = provider.toUpperCase();
		SchemaRegistry reg = new SchemaRegistry();
		// An unregistered provider still gets an instance rather than null. A caller that needs to
		// detect an unsupported provider must therefore check hasSchema or getSchemaNames().length
		// instead of testing the returned registry for null.
		if (registries.containsKey(key)) {
			reg.schemas = registries.get(key);
		}
		return reg;
	}

	
	static {
		// Runs once, when the class is initialized, and fills the table shared by every registry
		// for "ASANA". Each value is a complete rsb:script document. Table entries (.RSD) declare
		// attr columns inside rsb:info, followed by a GET script; operation entries (.RSB) declare
		// inputs and outputs, followed by a call into an operation. The inner table is put into
		// registries before it is filled. Nothing can read it until initialization finishes, so
		// entries added afterward are still seen by every registry.
		Hashtable<String, String> Asana = new Hashtable<String, String>();
		// The provider key is produced with toUpperCase, the same transformation forProvider
		// applies to incoming names, so "ASANA" is what gets stored. If either side changed its
		// casing rule, lookups by provider would miss and callers would receive empty registries.
		registries.put("Asana".toUpperCase(), Asana);
		
		// One builder variable serves all the longer table definitions. Each of those sections
		// assigns a fresh StringBuilder, appends fragments, stores toString() and clears it.
		// Sections written as a single concatenated literal, such as SECTIONS or USERS, never
		// touch the builder.
		StringBuilder schemaBuilderItem = null;
		
		//ATTACHMENTS
		schemaBuilderItem = new StringBuilder();
		// Fragments are appended without line breaks, so each stored document is one long line.
		// The leading spaces inside fragments only separate elements and attributes, and padding
		// between attributes has no effect on the XML content.
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// In every entry of this table, the key equals the rsb:info title upper-cased plus the
		// suffix. For example, "Attachments" gives "ATTACHMENTS.RSD" and "ProjectMembership" gives
		// "PROJECTMEMBERSHIP.RSD". Keeping the two aligned keeps the title and the lookup name
		// consistent when a table is renamed or added.
		schemaBuilderItem.append("   <rsb:info title=\"Attachments\" desc=\"To view the attachments in the tasks\">");
		// Each attr element describes one column. name is the exposed column name and xs:type its
		// data type. other:columnname and other:internalname give the source field names, and desc
		// is its description. In Attachments, Id is the only column with key="true". Id and TaskId
		// are the only two marked other:filterable.
		schemaBuilderItem.append("    <attr name=\"Id\"           xs:type=\"string\"   readonly=\"true\"  key=\"true\"              other:filterable=\"true\"   other:columnname=\"gid\"            other:internalname=\"gid\"           desc=\"Globally unique ID of the attachment.\" />");
		schemaBuilderItem.append("    <attr name=\"Name\"         xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"name\"           other:internalname=\"name\"          desc=\"The name of the file.\" />");
		// The desc text is stored as written inside the document, so any wording change here
		// changes the column description that readers of this schema will see.
		schemaBuilderItem.append("    <attr name=\"Host\"         xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"host\"           other:internalname=\"host\"          desc=\"The service hosting the attachment. Valid values are asana, dropbox, gdrive and box.\" />");
		schemaBuilderItem.append("    <attr name=\"CreatedAt\"    xs:type=\"datetime\" readonly=\"true\"                                                    other:columnname=\"created_at\"     other:internalname=\"created_at\"    desc=\"The time at which this attachment was uploaded.\" />");
		schemaBuilderItem.append("    <attr name=\"ViewURL\"      xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"view_url\"       other:internalname=\"view_url\"      desc=\"The URL where the attachment can be viewed, which may be friendlier to users in a browser than just directing them to a raw file.\" />");
		schemaBuilderItem.append("    <attr name=\"DownloadURL\"  xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"download_url\"   other:internalname=\"download_url\"  desc=\"May be null if the attachment is hosted by box. If present, this URL may only be valid for 1 hour from the time of retrieval. You should avoid persisting this URL somewhere and just refresh it on demand to ensure you do not keep stale URLs.\" />");
		// The attr element is joined with + inside the append call, so it is still one string even
		// though it spans two source lines. TaskId carries references="Tasks.Id" and maps to the
		// parent field through internal name parent_gid, which ties each attachment row to its
		// task's id.
		schemaBuilderItem.append("    <attr name=\"TaskId\"       xs:type=\"string\"  "+
		" readonly=\"true\"  references=\"Tasks.Id\"  other:filterable=\"true\"    other:columnname=\"parent\"         other:internalname=\"parent_gid\"    desc=\"The task this attachment is attached to.\" />");
		schemaBuilderItem.append("    <attr name=\"ResourceType\" xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"resource_type\"  other:internalname=\"resource_type\" desc=\"The resource type of this resource.\" />");
		schemaBuilderItem.append("  </rsb:info> ");
		schemaBuilderItem.append("                ");
		// Each non-system table document in this catalogue ends with this same block: a GET script
		// that calls the asanaadoSelect operation and pushes its results. The document therefore
		// only declares columns and names the operation; it contains no retrieval logic of its
		// own.
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script>");
		// toString copies the builder's current characters into a new String. The stored value is
		// fixed at this point, and later changes to the builder do not alter it.
		Asana.put("ATTACHMENTS.RSD", schemaBuilderItem.toString());
		
		// Clearing happens only after toString has captured the text. If these two steps were
		// reversed, an empty string would be stored under ATTACHMENTS.RSD.
		schemaBuilderItem.setLength(0);
		
		//EVENTS
		schemaBuilderItem = new StringBuilder();
        schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
        // The title "Events" upper-cases to the stored key "EVENTS.RSD".
        schemaBuilderItem.append("   <rsb:info title=\"Events\" desc=\"To view the events in projects and tasks\">");
        // ResourceId is the only column in Events marked both key and required, and it is also the
        // only filterable one. Every other column here is a plain read-only mapping.
        schemaBuilderItem.append("    <attr name=\"ResourceId\"       xs:type=\"string\"   readonly=\"true\"  key=\"true\"  required=\"true\" other:filterable=\"true\" other:columnname=\"resource\"   other:internalname=\"resource_gid\"               desc=\"The resource GID for the events were requested for.\" />");
        // ResourceType, ResourceSubType and ResourceName share columnname "resource" with
        // ResourceId, and they differ only in internalname: resource_gid, resource_resource_type,
        // resource_resource_subtype and resource_name. The internal name is what tells these
        // columns apart, so it must stay unique when editing them.
        schemaBuilderItem.append("    <attr name=\"ResourceType\"     xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"resource\"   other:internalname=\"resource_resource_type\"     desc=\"The resource type for the events were requested for.\" />");
        schemaBuilderItem.append("    <attr name=\"ResourceSubType\"  xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"resource\"   other:internalname=\"resource_resource_subtype\"  desc=\"The resource sub type for the events were requested for.\" />");
        schemaBuilderItem.append("    <attr name=\"ResourceName\"     xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"resource\"   other:internalname=\"resource_name\"              desc=\"The resource name for the events were requested for.\" />");
        schemaBuilderItem.append("    <attr name=\"Parent\"           xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"parent\"     other:internalname=\"parent_gid\"                 desc=\"For added/removed events, the parent that resource was added to or removed from. null for other event types.\" />");
        schemaBuilderItem.append("    <attr name=\"CreatedAt\"        xs:type=\"datetime\" readonly=\"true\"                                                      other:columnname=\"created_at\" other:internalname=\"created_at\"                 desc=\"The timestamp when the event occurred\" />");
        // UserId and UserFullname likewise share columnname "user" and are told apart by internal
        // names user_gid and user_name.
        schemaBuilderItem.append("    <attr name=\"UserId\"           xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"user\"       other:internalname=\"user_gid\"                   desc=\"The event may be triggered by a different user GID than the subscriber.\" />");
        schemaBuilderItem.append("    <attr name=\"UserFullname\"     xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"user\"       other:internalname=\"user_name\"                  desc=\"The event may be triggered by a different user name than the subscriber.\" />");
        schemaBuilderItem.append("    <attr name=\"Action\"           xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"action\"     other:internalname=\"action\"                     desc=\"The type of action taken that triggered the event.\" />");
        schemaBuilderItem.append("  </rsb:info> ");
        schemaBuilderItem.append("                ");
        schemaBuilderItem.append("  <rsb:script method=\"GET\">");
        schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
        schemaBuilderItem.append("      <rsb:push/>");
        schemaBuilderItem.append("    </rsb:call>");
        schemaBuilderItem.append("  </rsb:script>");
        schemaBuilderItem.append("</rsb:script>");


		// Captured here with toString, before the clear that follows, for the same ordering reason
		// as the Attachments entry.
		Asana.put("EVENTS.RSD", schemaBuilderItem.toString());
		
		// After this clear, the PROJECTMEMBERSHIP entry is stored as one literal joined with +,
		// which the compiler folds into a single constant string. In that document, ProjectId
		// references Projects.Id and UserId references Users.Id. Id and ProjectId are its
		// filterable columns.
		schemaBuilderItem.setLength(0);
		
		//PROJECTMEMBERSHIP
		Asana.put("PROJECTMEMBERSHIP.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
				"   <rsb:info title=\"ProjectMembership\" desc=\"To view the memberships in the Project\">"+
				"    <attr name=\"Id\"            xs:type=\"string\"   readonly=\"true\" key=\"true\"              other:filterable=\"true\"   other:columnname=\"gid\"            other:internalname=\"gid\"            desc=\"Globally unique ID of the project membership.\" />"+
				"    <attr name=\"ProjectId\"     xs:type=\"string\"   readonly=\"true\" references=\"Projects.Id\" other:filterable=\"true\"  other:columnname=\"project\"        other:internalname=\"project_gid\"    desc=\"The project the user is a member of.\" />"+
				"    <attr name=\"WriteAccess\"   xs:type=\"string\"   readonly=\"true\"                                                   other:columnname=\"write_access\"   other:internalname=\"write_access\"   desc=\"Whether the user has full access to the project or has comment-only access.\" />"+
				"    <attr name=\"UserId\"        xs:type=\"string\"   readonly=\"true\" references=\"Users.Id\"                             other:columnname=\"user\"           other:internalname=\"user_gid\"       desc=\"The user in the membership.\" />"+
				"    <attr name=\"ResourceType\"  xs:type=\"string\"   readonly=\"true\"                                                   other:columnname=\"resource_type\"  other:internalname=\"resource_type\"  desc=\"The resource type of this resource.\" /> </rsb:info> "+
				"                <rsb:script method=\"GET\">"+
				"    <rsb:call op=\"asanaadoSelect\">"+
				"      <rsb:push/>"+
				"    </rsb:call>"+
				"  </rsb:script>"+
				"</rsb:script>");
		//PROJECTS
		schemaBuilderItem = new StringBuilder();
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The title "Projects" maps to the key "PROJECTS.RSD".
		schemaBuilderItem.append("   <rsb:info title=\"Projects\" desc=\"To view the Projects\">");
		// Id is the key column of Projects. Other tables reference it through attributes such as
		// references="Projects.Id" in ProjectMembership, ProjectStatuses, Sections,
		// SubTasksInternal, TasksInternal and TaskStatuses.
		schemaBuilderItem.append("    <attr name=\"Id\"                       xs:type=\"string\"     readonly=\"true\"  key=\"true\"                  other:filterable=\"true\"   other:columnname=\"gid\"                      other:internalname=\"gid\"                      desc=\"Globally unique ID of the project.\" />");
		schemaBuilderItem.append("    <attr name=\"Name\"                     xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"name\"                     other:internalname=\"name\"                     desc=\"Name of the project. This is generally a short sentence fragment that fits on a line in the UI for maximum readability. However, it can be longer.\" />");
		schemaBuilderItem.append("    <attr name=\"Color\"                    xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"color\"                    other:internalname=\"color\"                    desc=\"Color of the project. Must be either null or one of: dark-pink, dark-green, dark-blue, dark-red, dark-teal, dark-brown, dark-orange, dark-purple, dark-warm-gray, light-pink, light-green, light-blue, light-red, light-teal, light-yellow, light-orange, light-purple, light-warm-gray\" />");
		schemaBuilderItem.append("    <attr name=\"CreatedAt\"                xs:type=\"datetime\"   readonly=\"true\"                                                        other:columnname=\"created_at\"               other:internalname=\"created_at\"               desc=\"The time at which this project was created. \" />");
		schemaBuilderItem.append("    <attr name=\"ModifiedAt\"               xs:type=\"datetime\"   readonly=\"true\"                                                        other:columnname=\"modified_at\"              other:internalname=\"modified_at\"              desc=\"The time at which this project was last modified.\" />");
		schemaBuilderItem.append("    <attr name=\"StartOn\"                  xs:type=\"datetime\"   readonly=\"true\"                                                        other:columnname=\"start_on\"                 other:internalname=\"start_on\"                 desc=\"The day on which work for this project begins, or null if the project has no start date.\" />");
		schemaBuilderItem.append("    <attr name=\"DueOn\"                    xs:type=\"date\"       readonly=\"true\"                                                        other:columnname=\"due_on\"                   other:internalname=\"due_on\"                   desc=\"The day on which this project is due. This takes a date with format YYYY-MM-DD.\" />");
		schemaBuilderItem.append("    <attr name=\"DefaultView\"              xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"default_view\"            other:internalname=\"default_view\"             desc=\"The default view (list, board, calendar, or timeline) of a project.\" />");
		// Followers and Members carry other:aggregate paths ("/followers", "/members") in place of
		// an internalname. They are the array-valued fields of a project and are still typed as
		// strings.
		schemaBuilderItem.append("    <attr name=\"Followers\"                xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"followers\"                other:aggregate=\"/followers\"                  desc=\"Followers are a subset of members who receive all notifications for a project\" />");
		schemaBuilderItem.append("    <attr name=\"Archived\"                 xs:type=\"boolean\"    readonly=\"true\"                                                        other:columnname=\"archived\"                 other:internalname=\"archived\"                 desc=\"True if the project is archived, false if not. Archived projects do not show in the UI by default and may be treated differently for queries.\" />");
		// UserId reads the owner field through internal name owner_gid and references Users.Id.
		// TeamId references Teams.Id through team_gid.
		schemaBuilderItem.append("    <attr name=\"UserId\"                   xs:type=\"string\"     readonly=\"true\"  references=\"Users.Id\"                                 other:columnname=\"owner\"                    other:internalname=\"owner_gid\"                desc=\"The current owner of the project.\" />");
		schemaBuilderItem.append("    <attr name=\"TeamId\"                   xs:type=\"string\"     readonly=\"true\"  references=\"Teams.Id\"                                 other:columnname=\"team\"                     other:internalname=\"team_gid\"                 desc=\"The team that this project is shared with. This field only exists for projects in organizations.\" />");
		// WorkspaceId references Workspaces.Id and is filterable. Id, WorkspaceId and TaskId are
		// the three filterable columns in Projects.
		schemaBuilderItem.append("    <attr name=\"WorkspaceId\"              xs:type=\"string\"     readonly=\"true\"  references=\"Workspaces.Id\"  other:filterable=\"true\"   other:columnname=\"workspace\"                other:internalname=\"workspace_gid\"            desc=\"The workspace or organization this project is associated with. Once created, projects cannot be moved to a different workspace. This attribute can only be specified at creation time.\" />");
		schemaBuilderItem.append("    <attr name=\"Public\"                   xs:type=\"boolean\"    readonly=\"true\"                                                        other:columnname=\"public\"                   other:internalname=\"public\"                   desc=\"True if the project is public to the organization. If false, do not share this project with other users in this organization without explicitly checking to see if they have access.\" />");
		schemaBuilderItem.append("    <attr name=\"Notes\"                    xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"notes\"                    other:internalname=\"notes\"                    desc=\"More detailed, free-form textual information associated with the project.\" />");
		schemaBuilderItem.append("    <attr name=\"HTMLNotes\"                xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"html_notes\"               other:internalname=\"html_notes\"               desc=\"The notes of the project with formatting as HTML.\" />");
		schemaBuilderItem.append("    <attr name=\"IsTemplate\"               xs:type=\"boolean\"    readonly=\"true\"                                                        other:columnname=\"is_template\"              other:internalname=\"is_template\"              desc=\"Determines if the project is a template.\" />");
		// "Layout" and the quote literal that follows are compile-time constants, so the compiler
		// folds them into one string, and the attr name reads Layout like the other names.
		schemaBuilderItem.append("    <attr name=\"Layout"+"\"                   xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"layout\"                   other:internalname=\"layout\"                   desc=\"The layout (board or list view) of a project\" />");
		schemaBuilderItem.append("    <attr name=\"Members\"                  xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"members\"                  other:aggregate=\"/members\"                    desc=\"Array of users who are members of this project.\" />");
		schemaBuilderItem.append("    <attr name=\"SectionMigrationStatus\"   xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"section_migration_status\" other:internalname=\"section_migration_status\" desc=\"The section migration status of this project.\" />");
		// TaskId has other:mirror="true" and neither a columnname nor an internalname, unlike
		// every column above it. It is filterable, so Projects can be filtered by a task id even
		// though no project field is mapped to it.
		schemaBuilderItem.append("    <attr name=\"TaskId\"                   xs:type=\"string\"     readonly=\"true\"                              other:filterable=\"true\"   other:mirror=\"true\"                                                                       desc=\"Globally unique ID of the project.\" />");
		schemaBuilderItem.append("  </rsb:info>");
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script>");
		// Stores the Projects document and then clears the builder, in that order, so the stored
		// text is complete.
		Asana.put("PROJECTS.RSD", schemaBuilderItem.toString());
		schemaBuilderItem.setLength(0);


		//PROJECTSTATUSES
		schemaBuilderItem = new StringBuilder();
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The title "ProjectStatuses" gives the key "PROJECTSTATUSES.RSD".
		schemaBuilderItem.append("   <rsb:info title=\"ProjectStatuses\" desc=\"A project status is an update on the progress of a particular project, and is sent out to all project followers when created. \">");
		// Id is the only key column of ProjectStatuses. Id and ProjectId are the two filterable
		// columns.
		schemaBuilderItem.append("    <attr name=\"Id\"             xs:type=\"string\"   readonly=\"true\"  key=\"true\"                other:filterable=\"true\" other:columnname=\"gid\"           other:internalname=\"gid\"             desc=\"Globally unique ID of the project status update.\" />");
		schemaBuilderItem.append("    <attr name=\"Color\"          xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"color\"         other:internalname=\"color\"           desc=\"The color associated with the status update.\" />");
		schemaBuilderItem.append("    <attr name=\"Title\"          xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"title\"         other:internalname=\"title\"           desc=\"The title of the project status update.\" />");
		schemaBuilderItem.append("    <attr name=\"Text\"           xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"text\"          other:internalname=\"text\"            desc=\"The text content of the status update.\" />");
		schemaBuilderItem.append("    <attr name=\"CreatedAt\"      xs:type=\"datetime\" readonly=\"true\"                                                    other:columnname=\"created_at\"    other:internalname=\"created_at\"      desc=\"The creator of the status update.\" />");
		schemaBuilderItem.append("    <attr name=\"CreatedBy\"      xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"created_by\"    other:internalname=\"created_by_gid\"  desc=\"The time at which the status update was created.\" />");
		// ProjectId is mirrored and filterable, references Projects.Id, and has an internalname of
		// Projectid but no columnname. Its references attribute is what relates a status update
		// row to a row of Projects.
		schemaBuilderItem.append("    <attr name=\"ProjectId\"      xs:type=\"string\"   readonly=\"true\"  references=\"Projects.Id\"  other:filterable=\"true\" other:mirror=\"true\"              other:internalname=\"Projectid\"       desc=\"Globally unique ID of the project.\" />");
		schemaBuilderItem.append("    <attr name=\"ResourceType\"   xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"resource_type\" other:internalname=\"resource_type\"   desc=\"The resource type of this resource. The value for this resource is always project_status\" />");
		schemaBuilderItem.append("    <attr name=\"HTMLText\"       xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"html_text\"     other:internalname=\"html_text\"       desc=\"The notes of the project with formatting as HTML.\" />");
		schemaBuilderItem.append("  </rsb:info>");
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script>");

		

		Asana.put("PROJECTSTATUSES.RSD", schemaBuilderItem.toString());
		// After this clear, the SECTIONS entry is a single literal joined with +. Its ProjectId
		// references Projects.Id through project_gid, and its Id and ProjectId are filterable.
		schemaBuilderItem.setLength(0);	

		//SECTIONS
		Asana.put("SECTIONS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
				"  <rsb:info title=\"Sections\" desc=\"A section is a subdivision of a project that groups tasks together.\">"+"    <attr name=\"Id\"            xs:type=\"string\"   readonly=\"true\" key=\"true\"                other:filterable=\"true\"  other:columnname=\"gid\"            other:internalname=\"gid\"           desc=\"Globally unique ID of the section.\" />"+   
				"    <attr name=\"Name\"          xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"name\"           other:internalname=\"name\"          desc=\"The name of the section\" />"+"    <attr name=\"CreatedAt\"     xs:type=\"datetime\" readonly=\"true\"                                                    other:columnname=\"created_at\"     other:internalname=\"created_at\"    desc=\"The time at which the section was created.\" />"+
				"    <attr name=\"ResourceType\"  xs:type=\"string\"   readonly=\"true\"                                                    other:columnname=\"resource_type\"  other:internalname=\"resource_type\" desc=\"The resource type of this resource.\" />"+
				"    <attr name=\"ProjectId\"     xs:type=\"string\"   readonly=\"true\" references=\"Projects.Id\"  other:filterable=\"true\"  other:columnname=\"project\"        other:internalname=\"project_gid\"   desc=\"The section under the project\" />"+    
				"   </rsb:info>"+
				"                 <rsb:script method=\"GET\">"+
				"    <rsb:call op=\"asanaadoSelect\">"+
				"      <rsb:push/>"+
				"    </rsb:call>"+
				"  </rsb:script>"+
				"</rsb:script>");
		
		//STORIES
		schemaBuilderItem = new StringBuilder();
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The title "Stories" gives the key "STORIES.RSD".
		schemaBuilderItem.append("  <rsb:info title=\"Stories\" desc=\"A story represents an activity associated with an object in the Asana system. Stories are generated by the system whenever users take actions such as creating or assigning tasks, or moving tasks between projects. \">");
		// Id is the key column of Stories and one of its two filterable columns. The other is
		// TaskId.
		schemaBuilderItem.append("    <attr name=\"Id\"                 xs:type=\"string\"   readonly=\"true\"  key=\"true\"                other:filterable=\"true\"  other:columnname=\"gid\"               other:internalname=\"gid\"                  desc=\"Globally unique ID of the story\" />");
		schemaBuilderItem.append("    <attr name=\"Text\"               xs:type=\"string\"   readonly=\"true\"                                                     other:columnname=\"text\"              other:internalname=\"text\"                 desc=\"Formatted text for the story or comment.\" />");
		schemaBuilderItem.append("    <attr name=\"CreatedAt\"          xs:type=\"datetime\" readonly=\"true\"                                                     other:columnname=\"created_at\"        other:internalname=\"created_at\"           desc=\"The time at which this story was created.\" />");
		schemaBuilderItem.append("    <attr name=\"createdBy\"          xs:type=\"string\"   readonly=\"true\"                                                     other:columnname=\"created_by\"        other:internalname=\"created_by_gid\"       desc=\"The user who created the story.\" />");
		schemaBuilderItem.append("    <attr name=\"Source\"             xs:type=\"string\"   readonly=\"true\"                                                     other:columnname=\"source\"            other:internalname=\"source\"               desc=\"The component of the Asana product the user used to create the story.\" />");
		// TaskId maps the target field through internal name target_gid and references Tasks.Id,
		// linking each story to the task it is about.
		schemaBuilderItem.append("    <attr name=\"TaskId\"             xs:type=\"string\"   readonly=\"true\"  references=\"Tasks.Id\"     other:filterable=\"true\"  other:columnname=\"target\"            other:internalname=\"target_gid\"           desc=\"The story under the task\" />");
		schemaBuilderItem.append("    <attr name=\"Liked\"              xs:type=\"boolean\"  readonly=\"true\"                                                     other:columnname=\"liked\"             other:internalname=\"liked\"                desc=\"True if the story is liked by the authorized user, false if not.\" />");
		schemaBuilderItem.append("    <attr name=\"IsPinned\"           xs:type=\"boolean\"  readonly=\"true\"                                                     other:columnname=\"is_pinned\"         other:internalname=\"is_pinned\"            desc=\"This field is only present on comment and attachment stories.\" />");
		schemaBuilderItem.append("    <attr name=\"IsEdited\"           xs:type=\"boolean\"  readonly=\"true\"                                                     other:columnname=\"is_edited\"         other:internalname=\"is_edited\"            desc=\"Whether the text of the story has been edited after creation.\" />");
		schemaBuilderItem.append("    <attr name=\"ResourceType\"       xs:type=\"string\"   readonly=\"true\"                                                     other:columnname=\"resource_type\"     other:internalname=\"resource_type\"        desc=\"The resource type of this resource\" />");
		schemaBuilderItem.append("    <attr name=\"ResourceSubType\"    xs:type=\"string\"   readonly=\"true\"                                                     other:columnname=\"resource_subtype\"  other:internalname=\"resource_subtype\"     desc=\"The type of story. This provides fine-grained information about what triggered the story creation.\" />");
		schemaBuilderItem.append("    <attr name=\"HtmlText\"           xs:type=\"string\"   readonly=\"true\"                                                     other:columnname=\"html_text\"         other:internalname=\"html_text\"            desc=\"HTML formatted text for a comment.\" />");
		schemaBuilderItem.append("    <attr name=\"DuplicateTaskOf\"    xs:type=\"string\"   readonly=\"true\"                                                     other:columnname=\"duplicated_from\"   other:internalname=\"duplicated_from_gid\"  desc=\"The task is the basic object around which many operations in Asana are centered.\" />");
		schemaBuilderItem.append("    <attr name=\"DependencyTaskId\"   xs:type=\"string\"   readonly=\"true\"                                                     other:columnname=\"dependency\"        other:internalname=\"dependency_gid\"       desc=\"The task is the basic object around which many operations in Asana are centered.\" />");
		schemaBuilderItem.append("    <attr name=\"NumberofLikes\"      xs:type=\"integer\"  readonly=\"true\"                                                     other:columnname=\"num_likes\"         other:internalname=\"num_likes\"            desc=\"The number of users who have liked this story.\" />");
		// Likes is the only aggregated column in Stories. It uses other:aggregate="/likes" in
		// place of an internalname, while NumberofLikes maps the count as an integer.
		schemaBuilderItem.append("    <attr name=\"Likes\"              xs:type=\"string\"   readonly=\"true\"                                                     other:columnname=\"likes\"             other:aggregate=\"/likes\"                  desc=\"Array of likes for users who have liked this story.\" />");
		schemaBuilderItem.append("    </rsb:info>");
		schemaBuilderItem.append("               ");
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script>");
		// Stores the Stories document, and the clear that follows leaves this stored text
		// untouched.
		Asana.put("STORIES.RSD", schemaBuilderItem.toString());
		schemaBuilderItem.setLength(0);


		//SUBTASKSINTERNAL
		schemaBuilderItem = new StringBuilder();
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// other:isinternal="true" on rsb:info marks this table as internal. TasksInternal and
		// sys_extensionColumns carry the same flag, and no other document in the catalogue does.
		schemaBuilderItem.append("  <rsb:info title=\"SubTasksInternal\" desc=\"To view the subtasks\" other:isinternal=\"true\">");
		schemaBuilderItem.append("    <attr name=\"Id\"                     xs:type=\"string\"     readonly=\"true\"  key=\"true\"                   other:columnname=\"gid\"                       other:internalname=\"gid\"                       desc=\"Globally unique ID of the Subtask.\" />");
		// ParentTaskId is required, filterable and mirrored, with no columnname or internalname.
		// It is the only filterable column in SubTasksInternal. The \t inside the literal is a tab
		// that separates attributes just like the surrounding spaces.
		schemaBuilderItem.append("    <attr name=\"ParentTaskId\"           xs:type=\"string\"     readonly=\"true\"  required=\"true\"\t             other:filterable=\"true\"                      other:mirror=\"true\"                            desc=\"Globally unique ID of the task\" />");
		schemaBuilderItem.append("    <attr name=\"Name\"                   xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"name\"                      other:internalname=\"name\"                      desc=\"Name of the Subtask.\" />");
		schemaBuilderItem.append("    <attr name=\"Assignee\"               xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"assignee\"                  other:internalname=\"assignee_gid\"              desc=\"User to which this subtask is assigned\" />");
		schemaBuilderItem.append("    <attr name=\"AssigneeStatus\"         xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"assignee_status\"           other:internalname=\"assignee_status\"           desc=\"Scheduling status of this subtask for the user it is assigned to.\" />");
		schemaBuilderItem.append("    <attr name=\"CreatedAt\"              xs:type=\"datetime\"   readonly=\"true\"                               other:columnname=\"created_at\"                other:internalname=\"created_at\"                desc=\"The time at which this subtask was created.\" />");
		// This fragment ends in the middle of a word, and the next append supplies the rest ("o
		// due time."). The two appends must stay adjacent and in this order, or the desc attribute
		// and its closing tag would be broken.
		schemaBuilderItem.append("    <attr name=\"startOn\"                xs:type=\"datetime\"   readonly=\"true\"                               other:columnname=\"start_on\"                  other:internalname=\"start_on\"                  desc=\"Date and time on which this task is due, or null if the task has n");
		schemaBuilderItem.append("o due time.\" />");
		schemaBuilderItem.append("    <attr name=\"ModifiedAt\"             xs:type=\"datetime\"   readonly=\"true\"                               other:columnname=\"modified_at\"               other:internalname=\"modified_at\"               desc=\"The time at which this subtask was last modified.\" />");
		schemaBuilderItem.append("    <attr name=\"DueAt\"                  xs:type=\"datetime\"   readonly=\"true\"                               other:columnname=\"due_at\"                    other:internalname=\"due_at\"                    desc=\"Date and time on which this subtask is due, or null if the subtask has no due time.\" />");
		schemaBuilderItem.append("    <attr name=\"DueOn\"                  xs:type=\"date\"       readonly=\"true\"                                                        other:columnname=\"due_on\"                    other:internalname=\"due_on\"                    desc=\"Date on which this task is due, or null if the task has no due date. This takes a date with YYYY-MM-DD format\" />");
		schemaBuilderItem.append("    <attr name=\"Completed\"              xs:type=\"boolean\"    readonly=\"true\"                               other:columnname=\"completed\"                 other:internalname=\"completed\"                 desc=\"True if the subtask is currently marked complete, false if not.\" />");
		schemaBuilderItem.append("    <attr name=\"CompletedAt\"            xs:type=\"datetime\"   readonly=\"true\"                               other:columnname=\"completed_at\"              other:internalname=\"completed_at\"              desc=\"The time at which this subtask was completed, or null if the subtask is incomplete.\" />");
		schemaBuilderItem.append("    <attr name=\"completed_by\"           xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"completed_by\"              other:internalname=\"completed_by_gid\"          desc=\"The user who completed this task\" />");
		// This fragment ends with "des" and the next append begins with "c=", so together they
		// form the desc attribute of ProjectId. Inserting anything between these two appends would
		// split that attribute name.
		schemaBuilderItem.append("    <attr name=\"ProjectId\"              xs:type=\"string\"     readonly=\"true\"  references=\"Projects.Id\"     other:columnname=\"projects\"                  other:internalname=\"projects_0_gid\"            des");
		schemaBuilderItem.append("c=\"Globally unique ID of the Project\" />");
		// WorkspaceId references Workspaces.Id. Unlike in TasksInternal, neither it nor ProjectId
		// is filterable here.
		schemaBuilderItem.append("    <attr name=\"WorkspaceId\"            xs:type=\"string\"     readonly=\"true\"  references=\"Workspaces.Id\"   other:columnname=\"workspace\"                 other:internalname=\"workspace_gid\"             desc=\"Globally unique ID of the Workspace\" />");
		schemaBuilderItem.append("    <attr name=\"Notes\"                  xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"notes\"                     other:internalname=\"notes\"                     desc=\"More detailed, free-form textual information associated with the subtask.\" />");
		schemaBuilderItem.append("    <attr name=\"ApprovalStatus\"         xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"approval_status\"           other:internalname=\"approval_status\"           desc=\"Reflects the approval status of this task.\" />");
		schemaBuilderItem.append("    <attr name=\"HtmlNotes\"              xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"html_notes\"                other:internalname=\"html_notes\"                desc=\"The notes of the text with formatting as HTML.\" />");
		schemaBuilderItem.append("    <attr name=\"Memberships\"            xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"memberships\"               other:aggregate=\"/memberships\"                 desc=\"Array of projects this task is associated with and the section it is in.\" />");
		schemaBuilderItem.append("    <attr name=\"Dependencies\"           xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"dependencies\"              other:aggregate=\"/dependencies\"                desc=\"Array of resources referencing tasks that this task depends on. \" />");
		schemaBuilderItem.append("    <attr name=\"Dependents\"             xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"dependents\"                other:aggregate=\"/dependents\"                  desc=\"Array of resources referencing tasks that depend on this task.\" />");
		// The attr element is opened here and its name value follows in the next append, so these
		// two calls must stay adjacent to produce a single Liked column.
		schemaBuilderItem.append("    <attr name=");
		schemaBuilderItem.append("\"Liked\"                  xs:type=\"boolean\"    readonly=\"true\"                               other:columnname=\"liked\"                     other:internalname=\"liked\"                     desc=\"True if the task is liked by the authorized user, false if not.\" />");
		schemaBuilderItem.append("    <attr name=\"NumberofLikes\"          xs:type=\"integer\"    readonly=\"true\"                               other:columnname=\"num_likes\"                 other:internalname=\"num_likes\"                 desc=\"The number of users who have liked this Task.\" />");
		schemaBuilderItem.append("    <attr name=\"LikedBy\"                xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"likes\"                     other:aggregate=\"/likes\"                       desc=\"Array of likes for users who have liked this task.\" />");
		schemaBuilderItem.append("    <attr name=\"ResourceType\"           xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"resource_type\"             other:internalname=\"resource_type\"             desc=\"The base type of this resource.\" />");
		schemaBuilderItem.append("    <attr name=\"IsRenderedAsSeparator\"  xs:type=\"boolean\"    readonly=\"true\"                               other:columnname=\"is_rendered_as_separator\"  other:internalname=\"is_rendered_as_separator\" desc=\"In some contexts tasks can be rendered as a visual separator\" />");
		// Followers and Tags use dotted columnnames ("followers.gid", "tags.gid") together with
		// other:aggregate paths, rather than an internalname.
		schemaBuilderItem.append("    <attr name=\"Followers\"              xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"followers.gid\"             other:aggregate=\"/followers\"                   desc=\"Array of users following this task.\" />");
		schemaBuilderItem.append("    <attr name=\"Tags\"                   xs:type=\"string\"     readonly=\"true\"                               other:columnname=\"tags.gid\"                  other:aggregate=\"/tags\"                        desc=\"Array of tags associated with this task.\" />");
		schemaBuilderItem.append("  </rsb:info>");
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script> ");

		// Stores the SubTasksInternal document, including the trailing space after its closing
		// tag, before the builder is cleared.
		Asana.put("SUBTASKSINTERNAL.RSD", schemaBuilderItem.toString());
		schemaBuilderItem.setLength(0);

		// The system documents are stored as single literals. SYS_CONNECT declares no columns and
		// calls asanaadoTestConnection, binding its result as "toout" and pushing that item. Its
		// rsb:info uses a description attribute rather than desc.
		Asana.put("SYS_CONNECT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:call op=\"asanaadoTestConnection\" out=\"toout\">  <rsb:push item=\"toout\"/></rsb:call></rsb:script>");
		// SYS_DATA declares a wildcard input "*" plus a required Table input, and pushes
		// asanaadoSelect with input="_input". One entry can therefore serve selection from
		// whichever table is named when it is called.
		Asana.put("SYS_DATA.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">    <rsb:info title=\"Sys_Data\" description=\"This is a system table.\">    <input name=\"*\"         desc=\"Input varies depending on the table.\" />    <input name=\"Table\"     desc=\"The name of the table.\" required=\"true\" />  </rsb:info>    <rsb:script method=\"GET\">    <rsb:push op=\"asanaadoSelect\" input=\"_input\"/>  </rsb:script></rsb:script>");
		// SYS_TABLECOLUMNS declares the columns of a column listing (ColumnName, IsKey,
		// SystemDataType, IsReadOnly, Description) and a TableName input. It calls
		// asanaadoListColumns and pushes each result.
		Asana.put("SYS_TABLECOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">    <rsb:info title=\"sys_tablecolumns\" description=\"This is a system table which lists the metadata of the table columns.\">    <attr name=\"ColumnName\"       desc=\"The name of the column.\" />    <attr name=\"IsKey\"            desc=\"Whether or no the column is a key.\"       xs:type=\"boolean\" />    <attr name=\"SystemDataType\"   desc=\"The data type of the column.\" />    <attr name=\"IsReadOnly\"       desc=\"Whether or not the column is read-only.\"  xs:type=\"boolean\" />    <attr name=\"Description\"      desc=\"The description of the column.\" />    <input name=\"TableName\"       desc=\"The name of the table to describe.\" />  </rsb:info>  <rsb:call op=\"asanaadoListColumns\">    <rsb:push/>  </rsb:call>  </rsb:script>");
		// SYS_VIEWS declares a TableName attr and calls asanaadoListViews, pushing the item bound
		// to "toout", the same pattern SYS_CONNECT uses.
		Asana.put("SYS_VIEWS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">      <rsb:info title=\"sys_views\" description=\"This is a system table that provides a list of views.\">    <attr name=\"TableName\"      desc=\"The name of the table to filter.\"       default=\"\" />  </rsb:info>  <rsb:call op=\"asanaadoListViews\" out=\"toout\">    <rsb:push item=\"toout\"/>  </rsb:call>  </rsb:script>");

		
		//TAGS
		schemaBuilderItem = new StringBuilder();
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The title "Tags" gives the key "TAGS.RSD".
		schemaBuilderItem.append("  <rsb:info title=\"Tags\" desc=\"A tag is a label that can be attached to any task in Asana. It exists in a single workspace.\">");
		// Id is the key column. Id, WorkspaceId and TaskId are the three filterable columns in
		// Tags.
		schemaBuilderItem.append("    <attr name=\"Id\"           xs:type=\"string\"   readonly=\"true\"  key=\"true\"                  other:filterable=\"true\" other:columnname=\"gid\"            other:internalname=\"gid\"            desc=\"Globally unique ID of the tag.\" />");
		schemaBuilderItem.append("    <attr name=\"Name\"         xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"name\"           other:internalname=\"name\"           desc=\"Name of the tag.\" />");
		schemaBuilderItem.append("    <attr name=\"CreatedAt\"    xs:type=\"datetime\" readonly=\"true\"                                                      other:columnname=\"created_at\"     other:internalname=\"created_at\"     desc=\"The time at which this tag was created.\" />");
		schemaBuilderItem.append("    <attr name=\"Color\"        xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"color\"          other:internalname=\"color\"          desc=\"Color of the tag.\" />");
		schemaBuilderItem.append("    <attr name=\"Notes\"        xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"notes\"          other:internalname=\"notes\"          desc=\"Notes of the tag\" />");
		schemaBuilderItem.append("    <attr name=\"Followers\"    xs:type=\"string\"   readonly=\"true\"                                                      other:columnname=\"followers.gid\"  other:aggregate=\"/followers\"        desc=\"Followers for the tag\" />");
		schemaBuilderItem.append("    <attr name=\"WorkspaceId\"  xs:type=\"string\"   readonly=\"true\"  references=\"Workspaces.Id\"  other:filterable=\"true\" other:columnname=\"workspace\"      other:internalname=\"workspace_gid\"  desc=\"The workspace or organization this tag is associated with.\" />");
		// TaskId is mirrored with internalname taskgid and no columnname, and references Tasks.Id,
		// so Tags can be filtered by task.
		schemaBuilderItem.append("    <attr name=\"TaskId\"       xs:type=\"string\"   readonly=\"true\"  references=\"Tasks.Id\"       other:filterable=\"true\" other:mirror=\"true\"               other:internalname=\"taskgid\"        desc=\"The task this tag is mapped with.\" />");
		schemaBuilderItem.append("  </rsb:info>");
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script>");
		// Stores the Tags document before the clear, following the same order as each builder
		// section.
		Asana.put("TAGS.RSD", schemaBuilderItem.toString());
		schemaBuilderItem.setLength(0);

		//TASKS INTERNAL
		schemaBuilderItem = new StringBuilder();
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// TasksInternal carries other:isinternal="true", as SubTasksInternal does. Its title
		// upper-cases to the key "TASKSINTERNAL.RSD".
		schemaBuilderItem.append("  <rsb:info title=\"TasksInternal\" desc=\"To view the tasks\" other:isinternal=\"true\">");
		// Id is the key column. Id, Assignee, ProjectId and WorkspaceId are its filterable attr
		// columns, and the three input elements at the end are filterable as well.
		schemaBuilderItem.append("    <attr name=\"Id\"                     xs:type=\"string\"     readonly=\"true\"  key=\"true\"                  other:filterable=\"true\"   other:columnname=\"gid\"                       other:internalname=\"gid\"                       desc=\"Globally unique ID of the task.\" />");
		schemaBuilderItem.append("    <attr name=\"Name\"                   xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"name\"                      other:internalname=\"name\"                      desc=\"Name of the task.\" />");
		schemaBuilderItem.append("    <attr name=\"Assignee\"               xs:type=\"string\"     readonly=\"true\"                              other:filterable=\"true\"   other:columnname=\"assignee\"                  other:internalname=\"assignee_gid\"              desc=\"User to which this task is assigned\" />");
		schemaBuilderItem.append("    <attr name=\"AssigneeStatus\"         xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"assignee_status\"           other:internalname=\"assignee_status\"           desc=\"Scheduling status of this task for the user it is assigned to.\" />");
		schemaBuilderItem.append("    <attr name=\"CreatedAt\"              xs:type=\"datetime\"   readonly=\"true\"                                                        other:columnname=\"created_at\"                other:internalname=\"created_at\"                desc=\"The time at which this task was created.\" />");
		schemaBuilderItem.append("    <attr name=\"startOn\"                xs:type=\"datetime\"   readonly=\"true\"                                                        other:columnname=\"start_on\"                  other:internalname=\"start_on\"                  desc=\"Date and time on which this task is due, or null if the task has no due time.\" />");
		// This fragment ends in padding spaces, and the next append continues the same ModifiedAt
		// element with its columnname, internalname and desc. The two appends belong together.
		schemaBuilderItem.append("    <attr name=\"ModifiedAt\"             xs:type=\"datetime\"   readonly=\"true\"                      ");
		schemaBuilderItem.append("                                  other:columnname=\"modified_at\"               other:internalname=\"modified_at\"               desc=\"The time at which this task was last modified.\" />");
		schemaBuilderItem.append("    <attr name=\"DueAt\"                  xs:type=\"datetime\"   readonly=\"true\"                                                        other:columnname=\"due_at\"                    other:internalname=\"due_at\"                    desc=\"Date and time on which this task is due, or null if the task has no due time.\" />");
		schemaBuilderItem.append("    <attr name=\"DueOn\"                  xs:type=\"date\"       readonly=\"true\"                                                        other:columnname=\"due_on\"                    other:internalname=\"due_on\"                    desc=\"Date on which this task is due, or null if the task has no due date. This takes a date with YYYY-MM-DD format\" />");
		schemaBuilderItem.append("    <attr name=\"Completed\"              xs:type=\"boolean\"    readonly=\"true\"                                                        other:columnname=\"completed\"                 other:internalname=\"completed\"                 desc=\"True if the task is currently marked complete, false if not.\" />");
		schemaBuilderItem.append("    <attr name=\"CompletedAt\"            xs:type=\"datetime\"   readonly=\"true\"                                                        other:columnname=\"completed_at\"              other:internalname=\"completed_at\"              desc=\"The time at which this task was completed, or null if the task is incomplete.\" />");
		schemaBuilderItem.append("    <attr name=\"completed_by\"           xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"completed_by\"              other:internalname=\"completed_by_gid\"          desc=\"The user who completed this task\" />");
		// The ProjectId element continues in the next append with its desc and closing "/>".
		// ProjectId maps projects through internal name projects_0_gid.
		schemaBuilderItem.append("    <attr name=\"ProjectId\"              xs:type=\"string\"     readonly=\"true\"  references=\"Projects.Id\"    other:filterable=\"true\"   other:columnname=\"projects\"                  other:internalname=\"projects_0_gid\" ");
		schemaBuilderItem.append("           desc=\"Projectid of this task is associated with.\" />");
		schemaBuilderItem.append("    <attr name=\"WorkspaceId\"            xs:type=\"string\"     readonly=\"true\"  references=\"Workspaces.Id\"  other:filterable=\"true\"   other:columnname=\"workspace\"                 other:internalname=\"workspace_gid\"             desc=\"Globally unique ID of the Workspace\" />");
		schemaBuilderItem.append("    <attr name=\"Notes\"                  xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"notes\"                     other:internalname=\"notes\"                     desc=\"More detailed, free-form textual information associated with the task.\" />");
		schemaBuilderItem.append("    <attr name=\"NumberofSubTasks\"       xs:type=\"integer\"    readonly=\"true\"                                                        other:columnname=\"num_subtasks\"              other:internalname=\"num_subtasks\"              desc=\"The number of subtasks on this task.\" />");
		schemaBuilderItem.append("    <attr name=\"ApprovalStatus\"         xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"approval_status\"           other:internalname=\"approval_status\"           desc=\"Reflects the approval status of this task.\" />");
		schemaBuilderItem.append("    <attr name=\"HtmlNotes\"              xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"html_notes\"                other:internalname=\"html_notes\"                desc=\"The notes of the text with formatting as HTML.\" />");
		schemaBuilderItem.append("    <attr name=\"Memberships\"            xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"memberships\"               other:aggregate=\"/memberships\"                 desc=\"Array of projects this task is associated with and the section it is in.\" />");
		// This fragment ends with "other:columnname", and the next append begins with its "=" and
		// value, so the two calls together form the Dependencies column.
		schemaBuilderItem.append("    <attr name=\"Dependencies\"           xs:type=\"string\"     readonly=\"true\"                                                        other:columnname");
		schemaBuilderItem.append("=\"dependencies\"              other:aggregate=\"/dependencies\"                desc=\"Array of resources referencing tasks that this task depends on. \" />");
		schemaBuilderItem.append("    <attr name=\"Dependents\"             xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"dependents\"                other:aggregate=\"/dependents\"                  desc=\"Array of resources referencing tasks that depend on this task.\" />");
		schemaBuilderItem.append("    <attr name=\"Liked\"                  xs:type=\"boolean\"    readonly=\"true\"                                                        other:columnname=\"liked\"                     other:internalname=\"liked\"                     desc=\"True if the task is liked by the authorized user, false if not.\" />");
		schemaBuilderItem.append("    <attr name=\"NumberofLikes\"          xs:type=\"integer\"    readonly=\"true\"                                                        other:columnname=\"num_likes\"                 other:internalname=\"num_likes\"                 desc=\"The number of users who have liked this Task.\" />");
		schemaBuilderItem.append("    <attr name=\"LikedBy\"                xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"likes\"                     other:aggregate=\"/likes\"                       desc=\"Array of likes for users who have liked this task.\" />");
		schemaBuilderItem.append("    <attr name=\"ResourceType\"           xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"resource_type\"             other:internalname=\"resource_type\"             desc=\"The base type of this resource.\" />");
		schemaBuilderItem.append("    <attr name=\"IsRenderedAsSeparator\"  xs:type=\"boolean\"    readonly=\"true\"                                                        other:columnname=\"is_rendered_as_separator\"  other:internalname=\"is_rendered_as_separator\" desc=\"In some contexts tasks can be rendered as a visual separator\" />");
		// The type value is split as "strin" and "g" across two appends. Concatenated, they read
		// "string", as for the other columns, so the appends must stay adjacent.
		schemaBuilderItem.append("    <attr name=\"Followers\"              xs:type=\"strin");
		schemaBuilderItem.append("g\"     readonly=\"true\"                                                        other:columnname=\"followers.gid\"             other:aggregate=\"/followers\"                   desc=\"Array of users following this task.\" />");
		schemaBuilderItem.append("    <attr name=\"Tags\"                   xs:type=\"string\"     readonly=\"true\"                                                        other:columnname=\"tags.gid\"                  other:aggregate=\"/tags\"                        desc=\"Array of tags associated with this task.\" />");
		// These three are input elements rather than attr elements. Each is mirrored and
		// filterable, references another table's id (workspacemembership.UserTaskListId, Tags.Id,
		// Sections.Id), and has no columnname or internalname. They add filter parameters to
		// TasksInternal without mapping any task field.
		schemaBuilderItem.append("    <input name=\"UserTaskListId\"        xs:type=\"string\"     readonly=\"true\"  references=\"workspacemembership.UserTaskListId\"       other:filterable=\"true\"                      other:mirror=\"true\"                            desc=\"A user task list represents the tasks assigned to a particular user.\" />");
		schemaBuilderItem.append("    <input name=\"TagId\"                 xs:type=\"string\"     readonly=\"true\"  references=\"Tags.Id\"                                  other:filterable=\"true\"                      other:mirror=\"true\"                            desc=\"Globally unique ID of the tag\" />");
		schemaBuilderItem.append("    <input name=\"SectionId\"             xs:type=\"string\"     readonly=\"true\"  references=\"Sections.Id\"                              other:filterable=\"true\"                      other:mirror=\"true\"                            desc=\"Globally unique ID of the section\" />");
		schemaBuilderItem.append("  </rsb:info>");
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script> ");

		// Stores the TasksInternal document before clearing, including the trailing space after
		// its closing tag.
		Asana.put("TASKSINTERNAL.RSD", schemaBuilderItem.toString());
		schemaBuilderItem.setLength(0);
		
		//TASK STATUSES
		schemaBuilderItem = new StringBuilder();
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The title "TaskStatuses" gives the key "TASKSTATUSES.RSD".
		schemaBuilderItem.append("  <rsb:info title=\"TaskStatuses\" desc=\"Get task count of a project\">");
		// ProjectId is required, filterable and mirrored, and references Projects.Id. It is the
		// only column that is not a count, and it has no key column set.
		schemaBuilderItem.append("    <attr name=\"ProjectId\"              xs:type=\"string\"    readonly=\"true\"  required=\"true\" references=\"Projects.Id\"   other:filterable=\"true\"                       other:mirror=\"true\"                             desc=\"Globally unique ID of the project.\" />");
		schemaBuilderItem.append("    <attr name=\"NumberofTasks\"          xs:type=\"Integer\"   readonly=\"true\"                                             other:columnname=\"num_tasks\"                  other:internalname=\"num_tasks\"                  desc=\"The number of tasks in a project.\" />");
		schemaBuilderItem.append("    <attr name=\"CompletedTasks\"         xs:type=\"Integer\"   readonly=\"true\"                                             other:columnname=\"num_completed_tasks\"        other:internalname=\"num_completed_tasks\"        desc=\"The number of completed tasks in a project.\" />");
		schemaBuilderItem.append("    <attr name=\"IncompleteTasks\"        xs:type=\"Integer\"   readonly=\"true\"                                             other:columnname=\"num_incomplete_tasks\"       other:internalname=\"num_incomplete_tasks\"       desc=\"The number of incomplete tasks in a project.\" />");
		schemaBuilderItem.append("    <attr name=\"NumberofMilestones\"     xs:type=\"Integer\"   readonly=\"true\"                                             other:columnname=\"num_milestones\"             other:internalname=\"num_milestones\"             desc=\"The number of milestones in a project.\" />");
		schemaBuilderItem.append("    <attr name=\"CompletedMilestones\"    xs:type=\"Integer\"   readonly=\"true\"                                             other:columnname=\"num_completed_milestones\"   other:internalname=\"num_completed_milestones\"   desc=\"The number of completed milestones in a project.\" />");
		// The internalname value is split as "num_incomp" and "lete_milestones" across two
		// appends, which join to num_incomplete_milestones. Keep the two appends adjacent.
		schemaBuilderItem.append("    <attr name=\"InCompleteMilestones\"   xs:type=\"Integer\"   readonly=\"true\"                                             other:columnname=\"num_incomplete_milestones\"  other:internalname=\"num_incomp");
		schemaBuilderItem.append("lete_milestones\"  desc=\"The number of incomplete milestones in a project.\" />");
		schemaBuilderItem.append("  </rsb:info>");
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script>");

		// Stores the TaskStatuses document before clearing the builder.
		Asana.put("TASKSTATUSES.RSD", schemaBuilderItem.toString());
		schemaBuilderItem.setLength(0);
		
		//TEAMMEMBERSHIP
		schemaBuilderItem = new StringBuilder();
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The title "TeamMembership" gives the key "TEAMMEMBERSHIP.RSD".
		schemaBuilderItem.append("  <rsb:info title=\"TeamMembership\" desc=\" To represents a users connection to a team.\">");
		schemaBuilderItem.append("    <attr name=\"Id\"             xs:type=\"string\"   readonly=\"true\"  key=\"true\"  other:filterable=\"true\"   other:columnname=\"gid\"            other:internalname=\"gid\"            desc=\"Globally unique identifier of the resource, as a string\" />");
		// userId, TeamId and the closing WorkspaceId use dotted columnnames such as "user.gid" and
		// "team.gid" to reach fields of nested objects. userName and TeamName read the ".name"
		// counterparts.
		schemaBuilderItem.append("    <attr name=\"userId\"         xs:type=\"string\"   readonly=\"true\"              other:filterable=\"true\"   other:columnname=\"user.gid\"       other:internalname=\"user_gid\"       desc=\"Globally unique ID of the user.\" />");
		schemaBuilderItem.append("    <attr name=\"userName\"       xs:type=\"string\"   readonly=\"true\"                                        other:columnname=\"user.name\"      other:internalname=\"user_name\"      desc=\"The users name.\" />");
		schemaBuilderItem.append("    <attr name=\"TeamId\"         xs:type=\"string\"   readonly=\"true\"              other:filterable=\"true\"   other:columnname=\"team.gid\"       other:internalname=\"team_gid\"       desc=\"Globally unique ID of the team.\" />");
		schemaBuilderItem.append("    <attr name=\"TeamName\"       xs:type=\"string\"   readonly=\"true\"                                        other:columnname=\"team.name\"      other:internalname=\"team_name\"      desc=\"The name of the team.\" />");
		schemaBuilderItem.append("    <attr name=\"IsGuest\"        xs:type=\"boolean\"  readonly=\"true\"                                        other:columnname=\"is_guest\"       other:internalname=\"is_guest\"       desc=\"Describes if the user is a guest in the team.\" />");
		schemaBuilderItem.append("    <attr name=\"ResourceType\"   xs:type=\"string\"   readonly=\"true\"                                        other:columnname=\"resource_type\"  other:internalname=\"resource_type\"  desc=\"The base type of this resource.\" />");
		// WorkspaceId has both a columnname and other:mirror="true", with no internalname. Its
		// desc value is split as "wo" and "rkspace" across this append and the next.
		schemaBuilderItem.append("    <attr name=\"WorkspaceId\"    xs:type=\"string\"   readonly=\"true\"              other:filterable=\"true\"   other:columnname=\"workspace\"      other:mirror=\"true\"                 desc=\"Globally unique ID of the wo");
		schemaBuilderItem.append("rkspace.\" />");
		schemaBuilderItem.append("  </rsb:info>");
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script>");

		// Stores the TeamMembership document before the clear.
		Asana.put("TEAMMEMBERSHIP.RSD", schemaBuilderItem.toString());
		schemaBuilderItem.setLength(0);
		
		//TEAMS

		schemaBuilderItem = new StringBuilder();
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The title "Teams" gives the key "TEAMS.RSD".
		schemaBuilderItem.append("   <rsb:info title=\"Teams\" desc=\"A team is used to group related projects and people together within an organization. Each project in an organization is associated with a team.\">");
		schemaBuilderItem.append("    <attr name=\"Id\"                xs:type=\"string\" readonly=\"true\" key=\"true\"                  other:filterable=\"true\"   other:columnname=\"gid\"                other:internalname=\"gid\"                desc=\"Globally unique ID of the team.\" />");
		schemaBuilderItem.append("    <attr name=\"Name\"              xs:type=\"string\" readonly=\"true\"                                                       other:columnname=\"name\"               other:internalname=\"name\"               desc=\"The name of the team.\" />");
		schemaBuilderItem.append("    <attr name=\"Description\"       xs:type=\"string\" readonly=\"true\"                                                       other:columnname=\"description\"        other:internalname=\"description\"        desc=\"The description of the team.\" />");
		// WorkspaceId in Teams maps the organization field (organization_gid), not a workspace
		// field, and references Workspaces.Id.
		schemaBuilderItem.append("    <attr name=\"WorkspaceId\"       xs:type=\"string\" readonly=\"true\" references=\"Workspaces.Id\"  other:filterable=\"true\"   other:columnname=\"organization\"       other:internalname=\"organization_gid\"   desc=\"The workspace or organization this team is associated with.\" />");
		schemaBuilderItem.append("    <attr name=\"HTMLDescrption\"    xs:type=\"string\" readonly=\"true\"                                                       other:columnname=\"html_description\"   other:internalname=\"html_description\"   desc=\"The description of the team with formatting as HTML.\" />");
		schemaBuilderItem.append("    <attr name=\"ResourceType\"      xs:type=\"string\" readonly=\"true\"                                                       other:columnname=\"resource_type\"      other:internalname=\"resource_type\"      desc=\"The resource type of this resource.\" />");
		// UserId is mirrored and filterable, references Users.Id, and has no columnname or
		// internalname. Its desc continues in the next append after padding spaces.
		schemaBuilderItem.append("    <attr name=\"UserId\"            xs:type=\"string\" readonly=\"true\" references=\"Users.Id\"       other:filterable=\"true\"   other:mirror=\"true\"                                    ");
		schemaBuilderItem.append("                       desc=\"Globally unique ID of the user.\" />");
		schemaBuilderItem.append("  </rsb:info>  ");
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script>");
		// Stores the Teams document before the clear.
		Asana.put("TEAMS.RSD", schemaBuilderItem.toString());
		// After this clear, USERS and USERTASKLIST are stored as single literals joined with +. In
		// USERS, WorkspaceId maps workspaces_0_gid, and TeamId is a mirrored filter referencing
		// Teams.Id. In USERTASKLIST, Id references workspacemembership.UserTaskListId, and UserId
		// and workspaceId reference Users.Id and Workspaces.Id.
		schemaBuilderItem.setLength(0);
		//USERS

		Asana.put("USERS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+"  <rsb:info title=\"Users\" desc=\"To view the users details\">"+
				"    <attr name=\"Id\"            xs:type=\"string\"  readonly=\"true\"  key=\"true\"                  other:filterable=\"true\"   other:columnname=\"gid\"            other:internalname=\"gid\"                   desc=\"Globally unique ID of the user.\" />"+"    <attr name=\"Name\"          xs:type=\"string\"  readonly=\"true\"                                                        other:columnname=\"name\"           other:internalname=\"name\"                  desc=\"The user`s name.\" />"+
				"    <attr name=\"Email\"         xs:type=\"string\"  readonly=\"true\"                                                        other:columnname=\"email\"          other:internalname=\"email\"                 desc=\"The user`s email address.\" />"+"    <attr name=\"ResourceType\"  xs:type=\"string\"  readonly=\"true\"                                                        other:columnname=\"resource_type\"  other:internalname=\"resource_type\"         desc=\"The resource type of this resource. \" />"+
				"    <attr name=\"WorkspaceId\"   xs:type=\"string\"  readonly=\"true\"  references=\"Workspaces.Id\"  other:filterable=\"true\"   other:columnname=\"workspaces\"     other:internalname=\"workspaces_0_gid\"      desc=\"The User access in workspaces\" />"+
				"    <attr name=\"TeamId\"        xs:type=\"string\"  readonly=\"true\"  references=\"Teams.Id\"       other:filterable=\"true\"   other:mirror=\"true\"               other:internalname=\"teamid\"                desc=\"Globally unique ID of the team\" />"+"  </rsb:info>"+
				"                 <rsb:script method=\"GET\">"+"    <rsb:call op=\"asanaadoSelect\">"+"      <rsb:push/>"+"    </rsb:call>"+"  </rsb:script>"+
				"</rsb:script>");
		
		//USER TASK LIST
		Asana.put("USERTASKLIST.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
				"  <rsb:info title=\"UserTaskList\" desc=\"A user task list represents the tasks assigned to a particular user.\">"+
				"    <attr name=\"Id\"            xs:type=\"string\"  readonly=\"true\"  key=\"true\"  references=\"workspacemembership.UserTaskListId\"   other:filterable=\"true\"   other:columnname=\"gid\"            other:internalname=\"gid\"            \tdesc=\"Globally unique ID of the user task list.\" />"+
				"    <attr name=\"Name\"          xs:type=\"string\"  readonly=\"true\"                                                                                          other:columnname=\"name\"           other:internalname=\"name\"           \tdesc=\"The name of the user task list.\" />"+
				"    <attr name=\"UserId\"        xs:type=\"string\"  readonly=\"true\"              references=\"Users.Id\"                             other:filterable=\"true\"   other:columnname=\"owner\"          other:internalname=\"owner_gid\"      \tdesc=\"The owner of the user task list\" />"+
				"    <attr name=\"workspaceId\"   xs:type=\"string\"  readonly=\"true\"              references=\"Workspaces.Id\"                        other:filterable=\"true\"   other:columnname=\"workspace\"      other:internalname=\"workspace_gid\"  \tdesc=\"The workspace in which the user task list is located\" />"+
				"    <attr name=\"ResourceType\"  xs:type=\"string\"  readonly=\"true\"                                                                                          other:columnname=\"resource_type\"  other:internalname=\"resource_type\"  \tdesc=\"The resource type of this resource. \" />"+
				"  </rsb:info>"+
				"  <rsb:script method=\"GET\">"+
				"    <rsb:call op=\"asanaadoSelect\">"+
				"      <rsb:push/>"+
				"    </rsb:call>"+
				"  </rsb:script>"+
				"</rsb:script>");
//WORKSPACE MEMBERSHIP

		schemaBuilderItem = new StringBuilder();
		schemaBuilderItem.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
		// The title "WorkspaceMembership" gives the key "WORKSPACEMEMBERSHIP.RSD".
		schemaBuilderItem.append("  <rsb:info title=\"WorkspaceMembership\" desc=\"To determines if user is a member of a workspace.\">");
		// Id is the key column. Id, userId and WorkspaceId are the three filterable columns of
		// WorkspaceMembership.
		schemaBuilderItem.append("    <attr name=\"Id\"               xs:type=\"string\"   readonly=\"true\"  key=\"true\"  other:filterable=\"true\"   other:columnname=\"gid\"            other:internalname=\"gid\"                  desc=\"Globally unique ID of the membership.\" />");
		schemaBuilderItem.append("    <attr name=\"userId\"           xs:type=\"string\"   readonly=\"true\"              other:filterable=\"true\"   other:columnname=\"user.gid\"       other:internalname=\"user_gid\"             desc=\"Globally unique ID of the user.\" />");
		schemaBuilderItem.append("    <attr name=\"userName\"         xs:type=\"string\"   readonly=\"true\"                                        other:columnname=\"user.name\"      other:internalname=\"user_name\"            desc=\"The user`s name.\" />");
		schemaBuilderItem.append("    <attr name=\"WorkspaceId\"      xs:type=\"string\"   readonly=\"true\"              other:filterable=\"true\"   other:columnname=\"workspace.gid\"  other:internalname=\"workspace_gid\"        desc=\"Globally unique ID of the workspace.\" />");
		schemaBuilderItem.append("    <attr name=\"WorkspaceName\"    xs:type=\"string\"   readonly=\"true\"                                        other:columnname=\"workspace.name\" other:internalname=\"workspace_name\"       desc=\"The Workspace name\" />");
		schemaBuilderItem.append("    <attr name=\"IsActive\"         xs:type=\"boolean\"  readonly=\"true\"                                        other:columnname=\"is_active\"      other:internalname=\"is_active\"            desc=\"Reflects if this user still a member of the workspace.\" />");
		schemaBuilderItem.append("    <attr name=\"IsAdmin\"          xs:type=\"boolean\"  readonly=\"true\"                                        other:columnname=\"is_admin\"       other:internalname=\"is_admin\"             desc=\"Reflects if this user is an admin of the workspace.\" />");
		// The IsGuest element continues in the next append with its internalname and desc. The
		// leading spaces of that fragment only separate attributes.
		schemaBuilderItem.append("    <attr name=\"IsGuest\"          xs:type=\"boolean\"  readonly=\"true\"                                        other:columnname=\"is_guest\"");
		schemaBuilderItem.append("       other:internalname=\"is_guest\"             desc=\"Reflects if this user is a guest of the workspace.\" />");
		// UserTaskListId maps user_task_list_gid. Both TasksInternal's UserTaskListId input and
		// UserTaskList's Id reference it as workspacemembership.UserTaskListId.
		schemaBuilderItem.append("    <attr name=\"UserTaskListId\"   xs:type=\"string\"   readonly=\"true\"                                        other:columnname=\"user_task_list\" other:internalname=\"user_task_list_gid\"   desc=\"A user task list represents the tasks assigned to a particular user.\" />");
		schemaBuilderItem.append("    <attr name=\"ResourceType\"     xs:type=\"string\"   readonly=\"true\"                                        other:columnname=\"resource_type\"  other:internalname=\"resource_type\"        desc=\"The base type of this resource.\" />");
		schemaBuilderItem.append("  </rsb:info>");
		schemaBuilderItem.append("  <rsb:script method=\"GET\">");
		schemaBuilderItem.append("    <rsb:call op=\"asanaadoSelect\">");
		schemaBuilderItem.append("      <rsb:push/>");
		schemaBuilderItem.append("    </rsb:call>");
		schemaBuilderItem.append("  </rsb:script>");
		schemaBuilderItem.append("</rsb:script>");
		// Stores the WorkspaceMembership document before clearing the builder.
		Asana.put("WORKSPACEMEMBERSHIP.RSD", schemaBuilderItem.toString());
		// After this clear come WORKSPACES, stored as one literal with a mirrored UserId filter
		// referencing Users.Id, and then DOWNLOADATTACHMENT, the first .RSB operation script. That
		// script takes AttachmentId, TaskId and DownloadLocation inputs, and it sets operationName
		// before calling asanaadoExecuteOperation and pushing the "toout" item.
		schemaBuilderItem.setLength(0);
		
		//WORKSPACES
		Asana.put("WORKSPACES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"Workspaces\" desc=\"A workspace is the highest-level organizational unit in Asana. All projects and tasks have an associated workspace.\">"+
				"    <attr name=\"Id\"               xs:type=\"string\"   readonly=\"true\"  key=\"true\"            other:filterable=\"true\" other:columnname=\"gid\"             other:internalname=\"gid\"             desc=\"Globally unique ID of the workspace.\" />"+"    <attr name=\"Name\"             xs:type=\"string\"   readonly=\"true\"                                                other:columnname=\"name\"            other:internalname=\"name\"            desc=\"The name of the workspace.\" />"+
				"    <attr name=\"ResourceType\"     xs:type=\"string\"   readonly=\"true\"                                                other:columnname=\"resource_type\"   other:internalname=\"resource_type\"   desc=\"The resource type of this resource.\" />"+"    <attr name=\"IsOrganization\"   xs:type=\"boolean\"  readonly=\"true\"                                                other:columnname=\"is_organization\" other:internalname=\"is_organization\" desc=\"Whether the workspace is an organization.\" />"+
				"    <attr name=\"EmailDomains\"     xs:type=\"string\"   readonly=\"true\"                                                other:columnname=\"email_domains\"   other:internalname=\"email_domains\"   desc=\"Whether the workspace is an organization.\" />"+"    <attr name=\"UserId\"           xs:type=\"string\"   readonly=\"true\"  references=\"Users.Id\" other:filterable=\"true\" other:mirror=\"true\"                other:internalname=\"userid\"          desc=\"Globally unique ID of the user.\" />"+"  </rsb:info>"+
				"  <rsb:script method=\"GET\">"+"    <rsb:call op=\"asanaadoSelect\">"+"      <rsb:push/>"+"    </rsb:call>"+"  </rsb:script>"+
						"</rsb:script>");


//ACTION OPERATON
		Asana.put("DOWNLOADATTACHMENT.RSB",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
						"  <rsb:info title=\"DownloadAttachment\"  " +
						" description=\"To Download an Attachment.\">"+
						"    <input  name= \"AttachmentId\"      xs:type=\"string\"  description=\"Attachment Id to download\"   />"+
						"    <input  name= \"TaskId\"            xs:type=\"string\"  description=\"Task Id to download all the attachments in the Task\"   />"+
						"    <input  name= \"DownloadLocation\"  xs:type=\"String\"  description=\"Download location\"           />"+
						"    "+
						"    "+
						"    <output name=\"Status\"             xs:type=\"string\"  " +
						"description=\"The status of the operation\" />"+
						"  </rsb:info>"+
						"  <rsb:set attr=\"operationName\"   value=\"DownloadAttachment\" />"+
						"  <rsb:call op=\"asanaadoExecuteOperation\" out=\"toout\">"+
						"    <rsb:push item=\"toout\"/>"+
						"  </rsb:call>"+"</rsb:script>");
		// Operation scripts declare inputs and outputs in rsb:info, set operationName to the
		// script's own title, and then pass control to asanaadoExecuteOperation. The set comes
		// before the push, so the name is in place when the operation runs. GetOAuthAccessToken
		// offers AuthMode values APP and WEB with APP as the default, and pushes the operation
		// directly instead of binding an out item.
		Asana.put("GETOAUTHACCESSTOKEN.RSB",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
						"  <rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from Asana.\">"+
						"    <input  name=\"AuthMode\""+"           description=\"The type of authentication mode to use. Select App for getting authentication tokens via a desktop app. Select Web for"+
						" getting authentication tokens via a Web app.\""+"       values=\"APP,WEB\""+"       default=\"APP\"/>"+
						"    <input  name=\"CallbackUrl\""+"        description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL you have specified in the Asana app settings. Only needed when the Authmode parameter is Web.\"/>"+
						"    <input  name=\"Verifier\""+"           description=\"The verifier returned from Asana after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL.\"/>"+
						"    <input  name=\"State\""+"              description=\"Encodes state of the app, which will be returned verbatim in the response and can be used to match the response up to a given request.\"/>\t"+
						"    <output name=\"OAuthAccessToken\""+"   description=\"The access token used for communication with Asana.\"/>"+
						"    <output name=\"OAuthRefreshToken\""+"  description=\"The OAuth refresh token. This is the same as the access token in the case of Asana.\" />"+
						"    <output name=\"ExpiresIn\""+"          description='The remaining lifetime on the access token. A -1 denotes that it will not expire.'/> "+
						"   "+"  </rsb:info>"+
						"  <rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" />"+
						"  <rsb:push op=\"asanaadoExecuteOperation\" />"+
						"</rsb:script>");
		// GetOAuthAuthorizationURL takes CallbackUrl and State inputs and declares a single URL
		// output. Like GetOAuthAccessToken, it sets operationName and then pushes
		// asanaadoExecuteOperation directly.
		Asana.put("GETOAUTHAUTHORIZATIONURL.RSB",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
						"  <rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the"+
						" user to grant access to your application. Only needed when developing Web apps. You will"+
						" request the OAuthAccessToken from this URL.\">"+
						"        <input name=\"CallbackUrl\" description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL in the Asana app settings.\"/>"+
						"    <input name=\"State\""+"       description=\"Encodes state of the app, which will be returned verbatim in the response and can be used to match the response up to a given request.\"/>"+
						"    <output name=\"URL\""+"        description=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"/>"+
						"    "+"</rsb:info>"+
						"  <rsb:set attr=\"operationName\" value=\"GetOAuthAuthorizationURL\" />"+
						"  <rsb:push op=\"asanaadoExecuteOperation\" />"+
						"</rsb:script>");
		// RefreshOAuthAccessToken marks OAuthRefreshToken as its one required input and declares
		// OAuthAccessToken, OAuthRefreshToken and ExpiresIn outputs. Some desc values are in
		// single quotes, which XML accepts as well as double quotes.
		Asana.put("REFRESHOAUTHACCESSTOKEN.RSB",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
					"  <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with Asana.\">"+
						"      <input  name=\"OAuthRefreshToken\"    desc=\"Set this to the token value that expired.\" required=\"true\" />"+
						"    "+
						"    <output name=\"OAuthAccessToken\"     desc='The authentication token returned from Asana. This can be used in subsequent calls to other operations for this particular service.'/>"+
						"    <output name=\"OAuthRefreshToken\"    desc='This is the same as the access token.' />"+
						"    <output name=\"ExpiresIn\"            desc='The remaining lifetime on the access token.'/>"+
					"    "+"</rsb:info>"+
					"<rsb:set attr=\"operationName\"           value=\"RefreshOAuthAccessToken\" />"+
					"<rsb:push op=\"asanaadoExecuteOperation\" />"+"</rsb:script>");
		// UploadAttachment requires TaskId and FilePath and declares AttachmentId, FileName and
		// Status outputs. It follows DownloadAttachment's pattern of calling
		// asanaadoExecuteOperation with out="toout" and pushing that item. The space after "name="
		// in its inputs is permitted whitespace around "=" in XML.
		Asana.put("UPLOADATTACHMENT.RSB",
				"<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"+
						"  <rsb:info title=\"UploadAttachment\"  " +
						" description=\"Uploads an Attachment to Asana.\">"+
						"    <input  name= \"TaskId\"      xs:type=\"string\" required=\"true\"" +
						"  description=\"Specify Task Id to upload the attachment.\" />"+
						"    <input  name= \"FilePath\"    xs:type=\"string\" required=\"true\"" +
						"  description=\"Specify the location of the attachment to upload.\" />"+
						"    <output name=\"AttachmentId\" xs:type=\"string\"" +
						"                  description=\"Globally unique ID of the attachment.\" />"+
						"    <output name=\"FileName\"     xs:type=\"string\"" +
						"                  description=\"The name of the file.\" />"+
						"    <output name=\"Status\"       xs:type=\"string\""+
						"                  description=\"The status of the operation.\" />"+
						"  </rsb:info>"+
						"  <rsb:set attr=\"operationName\" value=\"UploadAttachment\" />"+
						"  <rsb:call op=\"asanaadoExecuteOperation\" out=\"toout\">"+
						"    <rsb:push item=\"toout\"/>"+
						"  </rsb:call>"+
						"</rsb:script>");
		
//SYS OPERATON
		Asana.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>  </rsb:info>  <rsb:push op=\"coreInstallLicense\"/></rsb:script>");
		// SYS_CLEARMETADATACACHE limits CacheType to the listed values and takes an optional Name,
		// then pushes coreClearMetadataCache. Like the SYS_ACTIVATELICENSE entry just before it,
		// its rsb:info is marked other:ishidden="true".
		Asana.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />    <input name=\"Name\" desc=\"The table or procedure name.\"/>  </rsb:info>  <rsb:push op=\"coreClearMetadataCache\"/></rsb:script>");
		// SYS_INSTALLTRIALLICENSE pushes the same coreInstallLicense operation as
		// SYS_ACTIVATELICENSE, but with required Name, Email and FileLocation inputs instead of
		// ProductKey and FileLocation. The inputs supplied decide which form the call takes.
		Asana.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>  </rsb:info>  <rsb:push op=\"coreInstallLicense\"/></rsb:script>");
		// SYS_EXTENSIONCOLUMNS is the last entry. It is an internal table with a single
		// NextPageToken attr (columnsize 255, other:extension="api_call") and no GET script, so
		// unlike the other .RSD tables it declares a column without naming an operation to call.
		Asana.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />  </rsb:info></rsb:script>");
	}

}
