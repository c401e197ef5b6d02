// AsanaStubServer: a local stand-in for the Asana REST API, used by the library's tests and the
// README example. Every answer is computed from the in-memory data set stubs/asana-data.json
// (read relative to the working directory). It is not the real service and contacts nothing.
// JDK only; run it with:  java stubs/AsanaStubServer.java [port]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class AsanaStubServer {
    private static final String PREFIX = "/api/1.0/";
    private static final String HELP = "This is a local stand-in for the Asana API (stubs/AsanaStubServer.java).";
    private static final String SYNC_MSG = "Sync token invalid or too old. If you are attempting to keep resources in sync, "
            + "you must fetch the full dataset for this query now and use the new sync token for the next sync.";
    /** Fields whose gid strings are shown as compact references {gid, name, resource_type}. */
    private static final Set<String> REFS = Set.of("assignee", "workspace", "workspaces", "parent", "followers", "tags",
            "owner", "team", "members", "created_by", "completed_by", "organization", "user", "project", "section",
            "target", "resource", "dependencies", "dependents", "duplicated_from", "dependency", "user_task_list", "projects");
    private static final Comparator<String> GID_ORDER =
            Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder());

    private final HttpServer http;
    private final String baseUrl, token, me;
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Map<String, Object>> byGid = new HashMap<>();
    private final List<Map<String, Object>> events;
    /** Sync token -> {resource gid, position in that resource's event log}. */
    private final Map<String, Object[]> syncTokens = new ConcurrentHashMap<>();

    /** Ends a request with an HTTP error status and a body (the errors shape unless given). */
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        final int status;
        final Map<String, Object> body;
        Fail(int status, String message) { this(status, errors(message)); }
        Fail(int status, Map<String, Object> body) { super(null, null, false, false); this.status = status; this.body = body; }
    }

    private AsanaStubServer(HttpServer http, Map<String, Object> data) {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
        this.token = (String) data.get("token");
        this.me = (String) data.get("me");
        Map<String, Object> defaults = asMap(data.getOrDefault("defaults", Map.of()));
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (!(e.getValue() instanceof List) || e.getKey().equals("events")) continue;
            List<Map<String, Object>> rows = load(e.getKey(), e.getValue(), defaults);
            rows.sort((a, b) -> GID_ORDER.compare(gid(a), gid(b)));
            rows.forEach(r -> byGid.put(gid(r), r));
            tables.put(e.getKey(), rows);
        }
        events = load(null, data.getOrDefault("events", List.of()), defaults);
    }

    /** Copies the raw records of one type: gid, name and resource_type first, then defaults, then the data. */
    private static List<Map<String, Object>> load(String type, Object raw, Map<String, Object> defaults) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : (List<?>) raw) {
            Map<String, Object> src = asMap(o), r = new LinkedHashMap<>();
            if (type != null) {
                r.put("gid", src.get("gid"));
                if (src.containsKey("name")) r.put("name", src.get("name"));
                r.put("resource_type", type);
            }
            r.putAll(asMap(defaults.getOrDefault(type == null ? "event" : type, Map.of())));
            r.putAll(src);
            rows.add(r);
        }
        return rows;
    }

    public static AsanaStubServer start(int port) throws IOException {
        Object data = Json.parse(Files.readString(Path.of("stubs", "asana-data.json"), UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AsanaStubServer server = new AsanaStubServer(http, asMap(data));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String getBaseUrl() { return baseUrl; }
    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        try {
            AsanaStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
            System.out.println(server.getBaseUrl());
        } catch (IOException | RuntimeException e) {
            System.err.println("AsanaStubServer: " + e);
            System.exit(1);
        }
        // The server's dispatcher thread keeps the JVM running until the process is killed.
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Accepts only a bearer header equal to the single token in the data file, and answers
            // 401 to everything when the file has none; the Asana API accepts any valid token of
            // its users.
            if (token == null || !("Bearer " + token).equals(auth)) throw new Fail(401, "Not Authorized");
            // Any method other than GET gets 405 here, while the Asana API also creates, updates
            // and deletes resources through POST, PUT and DELETE.
            if (!"GET".equals(ex.getRequestMethod())) throw new Fail(405, "Only GET is supported by this stand-in");
            String path = ex.getRequestURI().getPath();
            if (!(path + "/").startsWith(PREFIX)) throw new Fail(404, "Unknown path: " + path);
            path = path.length() > PREFIX.length() ? path.substring(PREFIX.length()) : "";
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            body = route(path, query(ex.getRequestURI().getRawQuery()));
        } catch (Fail f) {
            status = f.status;
            body = f.body;
        } catch (RuntimeException e) {
            status = 500;
            body = errors("Stand-in failure: " + e);
        }
        byte[] out = Json.write(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return q;
    }

    private static String queryString(Map<String, String> q) {
        return q.entrySet().stream().map(e -> enc(e.getKey()) + "=" + enc(e.getValue())).collect(Collectors.joining("&"));
    }
    private static String enc(String s) { return URLEncoder.encode(s, UTF_8).replace("%2C", ","); }

    // ---------------------------------------------------------------- routes

    private Object route(String path, Map<String, String> q) {
        String[] s = path.split("/");
        if (path.isEmpty() || s.length > 3) throw new Fail(404, "Unknown path: " + PREFIX + path);
        String id = s.length > 1 ? me(s[1]) : null;
        String key = s[0] + (s.length > 1 ? "/*" : "") + (s.length > 2 ? "/" + s[2] : "");
        switch (key) {
            case "workspaces": return list(path, q, rows("workspace", r -> true));
            case "workspaces/*": return one("workspace", id, q);
            case "users/*/workspaces": return listed(path, q, "user", id, "workspaces", "workspace");
            case "users": return list(path, q, rows("user", optional(q, "workspace", "workspaces")));
            case "users/*": return one("user", id, q);
            case "workspaces/*/users": need("workspace", id); return list(path, q, rows("user", eq("workspaces", id)));
            case "teams/*/users":
                need("team", id);
                return list(path, q, rows("user", r -> linked("team_membership", "team", id, "user", gid(r))));
            case "projects": return list(path, q, rows("project", optional(q, "workspace", "workspace")));
            case "projects/*": return one("project", id, q);
            case "tasks/*/projects": return listed(path, q, "task", id, "memberships", "project");
            case "projects/*/project_statuses": return children(path, q, "project", id, "project_status", "project");
            case "project_statuses/*": return one("project_status", id, q);
            case "projects/*/project_memberships": return children(path, q, "project", id, "project_membership", "project");
            case "project_memberships/*": return one("project_membership", id, q);
            case "tasks": return list(path, q, rows("task", taskFilter(q)));
            case "projects/*/tasks": return children(path, q, "project", id, "task", "memberships");
            case "tasks/*": return one("task", id, q);
            case "tags/*/tasks": return children(path, q, "tag", id, "task", "tags");
            case "user_task_lists/*/tasks": {
                Map<String, Object> l = need("user_task_list", id);
                return list(path, q, rows("task", eq("assignee", str(l.get("owner"))).and(eq("workspace", str(l.get("workspace"))))));
            }
            case "tasks/*/subtasks": return children(path, q, "task", id, "task", "parent");
            case "users/*/user_task_list": {
                need("user", id);
                List<Map<String, Object>> l = rows("user_task_list", eq("owner", id).and(optional(q, "workspace", "workspace")));
                if (l.isEmpty()) throw new Fail(404, "user_task_list: no list for user " + id);
                return single(l.get(0), q);
            }
            case "user_task_lists/*": return one("user_task_list", id, q);
            case "teams/*": return one("team", id, q);
            case "users/*/teams":
                need("user", id);
                return list(path, q, rows("team", optional(q, "organization", "organization")
                        .and(r -> linked("team_membership", "team", gid(r), "user", id))));
            case "organizations/*/teams": return children(path, q, "workspace", id, "team", "organization");
            case "tags/*": return one("tag", id, q);
            case "tasks/*/tags": return listed(path, q, "task", id, "tags", "tag");
            case "workspaces/*/tags": return children(path, q, "workspace", id, "tag", "workspace");
            case "projects/*/sections": return children(path, q, "project", id, "section", "project");
            case "sections/*": return one("section", id, q);
            case "tasks/*/stories": return children(path, q, "task", id, "story", "target");
            case "stories/*": return one("story", id, q);
            case "attachments/*": return one("attachment", id, q);
            case "tasks/*/attachments": return children(path, q, "task", id, "attachment", "parent");
            case "projects/*/task_counts": need("project", id); return Map.of("data", select(taskCounts(id), fields(q), true));
            case "workspaces/*/workspace_memberships":
                return children(path, q, "workspace", id, "workspace_membership", "workspace");
            case "users/*/workspace_memberships": return children(path, q, "user", id, "workspace_membership", "user");
            case "workspace_memberships/*": return one("workspace_membership", id, q);
            case "team_memberships": {
                String w = q.get("workspace");
                return list(path, q, rows("team_membership", optional(q, "team", "team").and(optional(q, "user", "user"))
                        .and(r -> w == null || has(byGid.get(str(r.get("team"))), "organization", w))));
            }
            case "teams/*/team_memberships": return children(path, q, "team", id, "team_membership", "team");
            case "users/*/team_memberships": return children(path, q, "user", id, "team_membership", "user");
            case "team_memberships/*": return one("team_membership", id, q);
            case "events": return events(q);
            default: throw new Fail(404, "Unknown path: " + PREFIX + path);
        }
    }

    private Predicate<Map<String, Object>> taskFilter(Map<String, String> q) {
        String p = q.get("project"), tag = q.get("tag"), sec = q.get("section"), w = q.get("workspace");
        String a = q.get("assignee") == null ? null : me(q.get("assignee"));
        if (p == null && tag == null && sec == null && (a == null || w == null))
            throw new Fail(400, "Must specify exactly one of project, tag, section, user task list, or assignee + workspace");
        return r -> (p == null || has(r, "memberships", p)) && (tag == null || has(r, "tags", tag))
                && (sec == null || has(r, "memberships", sec)) && (a == null || has(r, "assignee", a))
                && (w == null || has(r, "workspace", w));
    }

    private Map<String, Object> taskCounts(String project) {
        int tasks = 0, done = 0, miles = 0, milesDone = 0;
        for (Map<String, Object> t : rows("task", eq("memberships", project))) {
            int completed = Boolean.TRUE.equals(t.get("completed")) ? 1 : 0, milestone = "milestone".equals(t.get("resource_subtype")) ? 1 : 0;
            tasks++;
            done += completed;
            miles += milestone;
            milesDone += completed * milestone;
        }
        return map("num_tasks", tasks, "num_completed_tasks", done, "num_incomplete_tasks", tasks - done,
                "num_milestones", miles, "num_completed_milestones", milesDone, "num_incomplete_milestones", miles - milesDone);
    }

    /** The event log of a resource is every data set event on it or on a child of it (parent). */
    private Object events(Map<String, String> q) {
        String res = q.get("resource");
        if (res == null || res.isEmpty()) throw new Fail(400, "resource: Missing input");
        need(null, res);
        List<Map<String, Object>> log = new ArrayList<>();
        for (Map<String, Object> e : events) if (res.equals(e.get("resource")) || res.equals(e.get("parent"))) log.add(e);
        Object[] at = q.get("sync") == null ? null : syncTokens.get(q.get("sync"));
        if (at == null || !res.equals(at[0])) {
            Map<String, Object> body = errors(SYNC_MSG);
            body.put("sync", newSync(res, 0));
            throw new Fail(412, body);
        }
        List<Object> data = new ArrayList<>();
        Set<String> f = fields(q);
        for (int i = (Integer) at[1]; i < log.size(); i++) data.add(select(view(log.get(i)), f, false));
        // has_more is always false and the whole rest of the log comes back in one answer, whereas
        // the Asana API hands out events in batches and sets has_more when more are waiting.
        return map("data", data, "sync", newSync(res, log.size()), "has_more", false);
    }

    private String newSync(String resource, int position) {
        String t = UUID.randomUUID().toString().replace("-", "");
        // Tokens here never expire, while the Asana API rejects sync tokens that are too old with
        // this same 412 answer.
        syncTokens.put(t, new Object[] { resource, position }); // remembered for the life of the server
        return t;
    }

    // ---------------------------------------------------------------- answers

    private Object one(String type, String id, Map<String, String> q) { return single(need(type, id), q); }

    /** A single record is answered in full (custom_fields only when named), as the real API does. */
    private Object single(Map<String, Object> rec, Map<String, String> q) {
        return Map.of("data", select(view(rec), fields(q), false));
    }

    /** Records of type whose field names the parent id. */
    private Object children(String path, Map<String, String> q, String parentType, String id, String type, String field) {
        need(parentType, id);
        return list(path, q, rows(type, eq(field, id)));
    }

    /** Records of type that the parent's field names. */
    private Object listed(String path, Map<String, String> q, String parentType, String id, String field, String type) {
        Map<String, Object> parent = need(parentType, id);
        return list(path, q, rows(type, r -> has(parent, field, gid(r))));
    }

    private Object list(String path, Map<String, String> q, List<Map<String, Object>> rows) {
        int limit = -1, start = 0;
        String l = q.get("limit"), o = q.get("offset");
        if (l != null && ((limit = l.trim().matches("\\d{1,3}") ? Integer.parseInt(l.trim()) : 0) < 1 || limit > 100))
            throw new Fail(400, "limit: Must be an integer between 1 and 100, got '" + l + "'");
        if (o != null) start = decodeOffset(o, rows.size());
        int end = limit < 0 ? rows.size() : Math.min(rows.size(), start + limit);
        Set<String> f = fields(q);
        List<Object> data = new ArrayList<>();
        for (int i = start; i < end; i++) data.add(select(view(rows.get(i)), f, true));
        Object next = null;
        if (limit > 0 && end < rows.size()) {
            String tok = Base64.getUrlEncoder().withoutPadding().encodeToString(("idx:" + end).getBytes(UTF_8));
            Map<String, String> nextQuery = new LinkedHashMap<>(q);
            nextQuery.put("offset", tok);
            String rel = path + "?" + queryString(nextQuery);
            next = map("offset", tok, "path", "/" + rel, "uri", baseUrl + rel);
        }
        return map("data", data, "next_page", next);
    }

    private static int decodeOffset(String tok, int size) {
        try {
            String s = new String(Base64.getUrlDecoder().decode(tok), UTF_8);
            int n = s.startsWith("idx:") ? Integer.parseInt(s.substring(4)) : -1;
            if (n >= 0 && n <= size) return n;
        } catch (IllegalArgumentException e) {
            // falls through to the error below (NumberFormatException is an IllegalArgumentException)
        }
        throw new Fail(400, "offset: Your pagination token is invalid or unknown: '" + tok + "'");
    }

    /** opt_fields as the set of first path segments, or null when not given. */
    private static Set<String> fields(Map<String, String> q) {
        String s = q.get("opt_fields");
        if (s == null) return null;
        Set<String> f = new LinkedHashSet<>();
        // Only the first segment of each opt_fields path counts, so assignee.name keeps the whole
        // compact assignee reference, where the Asana API returns just the named nested fields.
        for (String p : s.split(",")) if (!p.isEmpty()) f.add(p.split("\\.")[0]);
        return f;
    }

    /** Keeps gid and resource_type plus the named fields, else the compact or the full form. */
    private static Map<String, Object> select(Map<String, Object> view, Set<String> fields, boolean compact) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : view.entrySet()) {
            String k = e.getKey();
            boolean keep = k.equals("gid") || k.equals("resource_type") || (fields != null ? fields.contains(k)
                    : compact ? k.equals("name") : !k.equals("custom_fields"));
            if (keep) out.put(k, e.getValue());
        }
        return out;
    }

    /** The record as the API shows it: computed fields added and gid references expanded. */
    private Map<String, Object> view(Map<String, Object> rec) {
        Map<String, Object> v = new LinkedHashMap<>(rec);
        boolean task = "task".equals(rec.get("resource_type"));
        if (rec.get("likes") instanceof List) {
            int n = ((List<?>) rec.get("likes")).size();
            v.putAll(map("liked", has(rec, "likes", me), "num_likes", n));
            if (task) v.putAll(map("hearts", rec.get("likes"), "num_hearts", n));
        }
        if (task) {
            List<String> projects = new ArrayList<>();
            for (Object m : (List<?>) rec.get("memberships")) {
                String p = str(asMap(m).get("project"));
                if (p != null && !projects.contains(p)) projects.add(p);
            }
            v.put("projects", projects);
            v.put("num_subtasks", rows("task", eq("parent", gid(rec))).size());
            v.put("custom_fields", customFields(asMap(rec.get("custom_fields")), projects));
        }
        return asMap(expand(null, v));
    }

    /** Every custom field of the task's projects, ordered by gid, with the task's value or null. */
    private List<Object> customFields(Map<String, Object> values, List<String> projects) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : rows("custom_field", d -> projects.stream().anyMatch(p -> has(d, "projects", p)))) {
            Object val = values.get(gid(d));
            String type = str(d.get("type"));
            Map<String, Object> f = map("gid", gid(d), "name", d.get("name"), "resource_type", "custom_field",
                    "type", type, "resource_subtype", type);
            Object p = d.getOrDefault("precision", 0L);
            if ("number".equals(type)) f.putAll(map("precision", p, "number_value", val, "display_value", val == null ? null
                    : String.format(Locale.ROOT, "%." + p + "f", ((Number) val).doubleValue())));
            else f.putAll(map("text_value", val, "display_value", val));
            out.add(f);
        }
        return out;
    }

    private Object expand(String key, Object v) {
        if (v instanceof String && key != null && REFS.contains(key)) return ref((String) v);
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(expand(key, o));
            return out;
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            asMap(v).forEach((k, x) -> out.put(k, expand(k, x)));
            return out;
        }
        return v;
    }

    private Map<String, Object> ref(String gid) {
        Map<String, Object> r = byGid.getOrDefault(gid, Map.of()), out = map("gid", gid);
        for (String k : List.of("name", "resource_type", "resource_subtype")) if (r.containsKey(k)) out.put(k, r.get(k));
        return out;
    }

    // ---------------------------------------------------------------- data helpers

    private String me(String id) { return "me".equals(id) ? me : id; }
    private Map<String, Object> need(String type, String id) {
        Map<String, Object> r = byGid.get(id);
        if (r == null || (type != null && !type.equals(r.get("resource_type"))))
            throw new Fail(404, (type == null ? "resource" : type) + ": Unknown object: " + id);
        return r;
    }

    private List<Map<String, Object>> rows(String type, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : tables.getOrDefault(type, List.of())) if (p.test(r)) out.add(r);
        return out;
    }

    private boolean linked(String type, String f1, String v1, String f2, String v2) {
        return !rows(type, eq(f1, v1).and(eq(f2, v2))).isEmpty();
    }

    private Predicate<Map<String, Object>> eq(String field, String gid) { return r -> has(r, field, gid); }
    /** Filters on field when the query names param, else lets every record through. */
    private Predicate<Map<String, Object>> optional(Map<String, String> q, String param, String field) {
        String v = q.get(param) == null ? null : me(q.get(param));
        return r -> v == null || has(r, field, v);
    }

    /** True when the field is the gid, or a list or object holding it at any depth. */
    private static boolean has(Map<String, Object> r, String field, String gid) { return r != null && holds(r.get(field), gid); }

    private static boolean holds(Object v, String gid) {
        if (v instanceof List) return ((List<?>) v).stream().anyMatch(x -> holds(x, gid));
        if (v instanceof Map) return ((Map<?, ?>) v).values().stream().anyMatch(x -> holds(x, gid));
        return gid.equals(v);
    }

    private static String gid(Map<String, Object> r) { return str(r.get("gid")); }
    private static String str(Object o) { return o == null ? null : o.toString(); }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) { return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o; }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> errors(String message) { return map("errors", List.of(map("message", message, "help", HELP))); }

    // ---------------------------------------------------------------- JSON

    /** A small JSON reader (to Map, List, String, Long, Double, Boolean, null) and writer. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json p = new Json(text);
            try {
                Object v = p.value();
                if (p.skip() != text.length()) throw new IllegalArgumentException("trailing text");
                return v;
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("Bad JSON at offset " + p.i + ": " + e.getMessage(), e);
            }
        }

        private int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }

        private boolean accept(char c) {
            boolean ok = skip() < s.length() && s.charAt(i) == c;
            i += ok ? 1 : 0;
            return ok;
        }
        private void expect(char c) { if (!accept(c)) throw new IllegalArgumentException("expected '" + c + "'"); }

        private Object value() {
            char c = s.charAt(skip());
            if (accept('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (accept('}')) return m;
                do {
                    String k = string();
                    expect(':');
                    m.put(k, value());
                } while (accept(','));
                expect('}');
                return m;
            }
            if (accept('[')) {
                List<Object> l = new ArrayList<>();
                if (accept(']')) return l;
                do l.add(value()); while (accept(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[] { "true", "false", "null" }) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(start, i);
            if (t.isEmpty()) throw new IllegalArgumentException("unexpected '" + c + "'");
            return t.matches("-?\\d{1,18}") ? (Object) Long.parseLong(t) : (Object) Double.parseDouble(t);
        }

        private String string() {
            if (s.charAt(skip()) != '"') throw new IllegalArgumentException("expected a string");
            i++;
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                int k = "bfnrt\"\\/".indexOf(e);
                if (e == 'u') b.append((char) Integer.parseInt(s.substring(i, i += 4), 16));
                else if (k >= 0) b.append("\b\f\n\r\t\"\\/".charAt(k));
                else throw new IllegalArgumentException("bad escape \\" + e);
            }
            return b.toString();
        }

        static String write(Object v) { StringBuilder b = new StringBuilder(); write(v, b); return b.toString(); }

        private static void write(Object v, StringBuilder b) {
            if (v == null || v instanceof Boolean || v instanceof Number) {
                b.append(v);
            } else if (v instanceof Map || v instanceof List) {
                boolean map = v instanceof Map;
                b.append(map ? '{' : '[');
                String sep = "";
                for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                    b.append(sep);
                    sep = ",";
                    if (map) {
                        quote(String.valueOf(((Map.Entry<?, ?>) o).getKey()), b);
                        b.append(':');
                        o = ((Map.Entry<?, ?>) o).getValue();
                    }
                    write(o, b);
                }
                b.append(map ? '}' : ']');
            } else {
                quote(v.toString(), b);
            }
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (char c : s.toCharArray()) {
                int k = "\"\\\n\r\t".indexOf(c);
                if (k >= 0) b.append('\\').append("\"\\nrt".charAt(k));
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
