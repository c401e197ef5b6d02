/*
 * Prepares Asana REST queries, filling a workspace or project id into the task query builder when
 * the request names no scope of its own. After the base preparation, a SELECT whose kind needs a
 * scope takes the id from the request row first. Failing that, it uses a value cached per client
 * in ClientState. Only when both are empty does it fetch the first gid from the API and cache it
 * for later queries on the same client.
 */
package BriraLio;

import java.util.List;

public class AsanaTaskSource extends RestDataSource {

    /**
     * Kinds that get a workspace id when no scope parameter is present, e.g. kind "tags".
     */
    public static final String[] TEAM_FIELDS = {"teams", "tags", "projects", "users"};
    /**
     * Kinds that get a project id, but only when no scope parameter and no assignee are present.
     */
    public static final String[] PROJECT_FIELDS = {"projectstatuses", "projectmembership", "tasks", "sections"};
    /**
     * Used both as the request row key and as the ClientState key for the cached id.
     */
    private static final String WORKSPACE_ID_KEY = "workspaceid";
    private static final String PROJECT_ID_KEY = "projectid";
    public List<String> TASK_KINDS = StringUtil.asList( new String[]{"tasks", "subtasks"});

    @Override
    public void prepare(QueryRequest request) throws MetadataException {
        // custom error
        this.errorPaths = new String[]{
            "/JSON/errors/[1]/message",
            "/JSON/errors/[1]/help",
            "/JSON/error_description"};
        super.prepare(request);
        if( operation != null && operation.getType() == OperationType.SELECT ) {
            // Any explicit scope key in the request suppresses both automatic fills.
            if(!hasScopeParams(request)) {
                // A workspace is filled for team-level kinds, or for a task query that filters by
                // assignee. The assignee also blocks the project fill below, so such a query gets
                // a workspace only.
                if(StringUtil.indexOf(TEAM_FIELDS, kind) > -1  || (!StringUtil.isEmpty(request.getRow().get("assignee")) && StringUtil.textEquals("Tasks", kind))) {
                    fillWorkspace(this.requestRow, queryBuilder);
                }
                if(StringUtil.indexOf(PROJECT_FIELDS, kind) > -1 && StringUtil.isEmpty(request.getRow().get("assignee"))) {
                    fillProject(this.requestRow, queryBuilder);
                }
            }
        }
    }

    @Override
    public void initialize() throws MetadataException {
        rowCollector = new RowCollector();
        columnSet = new ColumnSet();
        queryBuilder = new TaskQueryBuilder();
    }

    private void fillWorkspace(Row requestRow, TaskQueryBuilder taskBuilder) throws MetadataException {
        // The request row value wins over the cached client value, and an empty string counts as
        // absent.
        String workspaceId = !StringUtil.isEmpty(requestRow.get(WORKSPACE_ID_KEY)) ? requestRow.get(WORKSPACE_ID_KEY) : (String) ClientState.get(this.client, WORKSPACE_ID_KEY);
        if( StringUtil.isEmpty(workspaceId) ) {
            // Takes the first workspace returned and caches it, so later queries on the same
            // client skip this fetch.
            taskBuilder.setWorkspaceId( fetchGid("https://app.asana.com/api/1.0/workspaces/", "/json/data", "gid", true, WORKSPACE_ID_KEY) );
        } else {
            taskBuilder.setWorkspaceId( workspaceId );
        }
    }

    private void fillProject(Row requestRow, TaskQueryBuilder taskBuilder) throws MetadataException {
        // Same lookup order as for the workspace: request row, then the client cache, then the
        // first project fetched.
        String projectId = !StringUtil.isEmpty(requestRow.get(PROJECT_ID_KEY)) ? requestRow.get(PROJECT_ID_KEY) : (String) ClientState.get(this.client, PROJECT_ID_KEY);
        if( StringUtil.isEmpty(projectId) ) {
            taskBuilder.setProjectId( fetchGid("https://app.asana.com/api/1.0/projects/", "/json/data", "gid", true, PROJECT_ID_KEY) );
        } else {
            taskBuilder.setProjectId( projectId );
        }
    }

    /**
     * Overwrites url, repeatElementXPath and requestType in the shared requestRow. Returns
     * gidField from the first row only, or null when the list is empty.
     */
    public String fetchGid(String url, String repeatElementXPath, String gidField, boolean put, String clientRowKeyName ) throws MetadataException {

        requestRow.put("url", url);
        requestRow.put("repeatElementXPath", repeatElementXPath);
        requestRow.put("requestType", "GET");

        // A fresh RowCollector is used, so the source's own rowCollector field is not touched by
        // the lookup.
        Row[] rows = client.execute( new RowCollector(), requestRow );

        String gid = rows.length > 0 ? rows[0].get( gidField ) : null;
        // With put, a null gid is cached too. An empty value is treated as missing, so the next
        // query fetches again.
        if(put) ClientState.put(this.client, clientRowKeyName, gid);

        return gid;
    }

    private boolean hasScopeParams( QueryRequest request ) {
        List<String> scopeParams = StringUtil.asList( new String[]{ "workspaceid", "id", "taskid", "teamid", "tagid", "projectid", "sectionid" } );
        // Keys are matched exactly by List.contains, so a key that differs only in case is not a
        // scope parameter.
        for( String key : request.getRow().keys() ) {
            if( scopeParams.contains( key ) ) {
                return true;
            }
        }
        return false;
    }
}
