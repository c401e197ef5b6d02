/*
 * Holds constants for a SQL-style query layer over a REST API, and maps each table name to the
 * request path templates that can serve it. endpointsFor is a pure lookup with no shared state:
 * callers pass a table name and get back templates relative to BASE_URL, or null when the name is
 * not one of the supported tables.
 */
package BriraLio;

public class ApiEndpoints {

	/**
	 * Ends in a slash, and every path template below starts without one, so a template can be
	 * appended to it directly.
	 */
	public static final String BASE_URL = "https://app.asana.com/api/1.0/";
	public static final String JSON_SUFFIX = "/json/data";
	static final String OTHER_COLUMN_NAME = "other:columnname";
	public static final String SELECT_KEYWORD = "SELECT";

	/**
	 * Gets the allowed endpoints for an sql table name
	 * 
	 * @param tableName
	 *            the table name
	 * @return array of allowed endpoints, or null for an unknown table
	 */
	static String[] endpointsFor(String tableName) {
		// Stays null when no branch matches, so callers must check for null before iterating; an
		// unknown name is not reported as an error here.
		String[] endpoints = null;
		// Each branch compares through StringUtil.textEquals and builds a new array, so a caller
		// may modify the result without affecting later lookups. Brace-enclosed segments such as
		// {workspaceid} are placeholders that must be replaced with a real identifier before a
		// request is made.
		if (StringUtil.textEquals(tableName, "users")) {
			endpoints = new String[] { "users", "users/{id}/",
					"workspaces/{workspaceid}/users", "teams/{teamid}/users" };
		} else if (StringUtil.textEquals(tableName, "workspaces")) {
			endpoints = new String[] { "workspaces/", "workspaces/{id}",
					"users/{userid}/workspaces" };
		} else if (StringUtil.textEquals(tableName, "projects")) {
			endpoints = new String[] { "projects/", "projects/{id}/",
					"tasks/{taskid}/projects" };
		} else if (StringUtil.textEquals(tableName, "projectstatuses")) {
			endpoints = new String[] { "projects/{Projectid}/project_statuses/",
					"project_statuses/{id}" };
		} else if (StringUtil.textEquals(tableName, "projectmembership")) {
			endpoints = new String[] { "projects/{projectid}/project_memberships/",
					"project_memberships/{id}/" };
		} else if (StringUtil.textEquals(tableName, "tasks")) {
			// Tasks has five templates, more than any other table: one with no placeholder, one
			// keyed by {id}, and three keyed by a project, tag or user task list identifier.
			endpoints = new String[] { "tasks",
					"projects/{projectid}/tasks/", "tasks/{id}/",
					"tags/{tagid}/tasks",
					"user_task_lists/{usertasklistid}/tasks" };
		} else if (StringUtil.textEquals(tableName, "subtasks")) {
			endpoints = new String[] { "tasks/{parenttaskid}/subtasks" };
		} else if (StringUtil.textEquals(tableName, "usertasklist")) {
			endpoints = new String[] { "users/{userid}/user_task_list/",
					"user_task_lists/{id}/" };
		} else if (StringUtil.textEquals(tableName, "teams")) {
			endpoints = new String[] { "teams/{id}/", "users/{userid}/teams/",
					"organizations/{workspaceid}/teams/" };
		} else if (StringUtil.textEquals(tableName, "tags")) {
			endpoints = new String[] { "tags/{id}", "tasks/{taskid}/tags",
					"workspaces/{workspaceid}/tags" };
		} else if (StringUtil.textEquals(tableName, "sections")) {
			endpoints = new String[] { "projects/{projectid}/sections/",
					"sections/{id}" };
		} else if (StringUtil.textEquals(tableName, "stories")) {
			endpoints = new String[] { "tasks/{taskid}/stories", "stories/{id}" };
		} else if(StringUtil.textEquals(tableName, "attachments")) {
			endpoints = new String[] {"attachments/{id}/", "tasks/{taskid}/attachments"};
		} else if(StringUtil.textEquals(tableName, "events")) {
			endpoints =  new String[] {"events"};
		} else if(StringUtil.textEquals(tableName, "taskstatuses")) {
			endpoints = new String[] {"projects/{projectid}/task_counts"};
		} else if(StringUtil.textEquals(tableName, "workspacemembership")) {
			endpoints = new String[] {"workspaces/{workspaceid}/workspace_memberships", "users/{userid}/workspace_memberships", "workspace_memberships/{id}"};
		} else if(StringUtil.textEquals(tableName, "teammembership")) {
			endpoints = new String[] {"team_memberships", "teams/{teamid}/team_memberships", "users/{userid}/team_memberships", "team_memberships/{id}"};
		}
		return endpoints;
	}
}
