package BriraLio;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a connection's REST requests with its OAuth access token as a Bearer token, and reads each
 * JSON answer into rows. A request to ApiEndpoints.BASE_URL goes to the base that the system
 * property asana.baseurl names, when it is set.
 */
class RestClient {

	private final HttpClient http = HttpClient.newHttpClient();
	private final String token;
	/**
	 * Where an error answer holds its message; the data source sets them.
	 */
	String[] errorPaths = new String[0];

	RestClient(String token) {
		this.token = token;
	}

	/**
	 * Sends the request row's requestType to its url and gives one row per element at its
	 * repeatElementXPath: each element of an array there, or the object there. Nested fields are
	 * named parent_child, array items name_index_child counting from 0, and an array also keeps
	 * its JSON text under its own name.
	 */
	Row[] execute(RowCollector collector, Row request) throws MetadataException {
		String url = request.get("url");
		String base = System.getProperty("asana.baseurl");
		if (!StringUtil.isEmpty(base) && url.startsWith(ApiEndpoints.BASE_URL)) {
			url = base + url.substring(ApiEndpoints.BASE_URL.length());
		}
		HttpResponse<String> response;
		try {
			HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url)).header("Accept", "application/json");
			if (!StringUtil.isEmpty(token)) {
				builder.header("Authorization", "Bearer " + token);
			}
			response = http.send(builder.method(request.get("requestType"), HttpRequest.BodyPublishers.noBody()).build(),
					HttpResponse.BodyHandlers.ofString());
		}
		catch (Exception e) {
			throw new MetadataException("", "The request to " + url + " failed: " + StringUtil.messageOf(e), e);
		}
		collector.document = new JsonWrapper();
		collector.document.setText(response.body());
		// 412 is how the events API hands out a new sync token, which is read like any answer.
		if (response.statusCode() >= 400 && response.statusCode() != 412) {
			String message = null;
			for (int i = 0; i < errorPaths.length && StringUtil.isEmpty(message); i++) {
				message = collector.valueAt(errorPaths[i]);
			}
			throw new MetadataException("", StringUtil.isEmpty(message) ? "HTTP " + response.statusCode() + " from " + url : message);
		}
		String path = request.get("repeatElementXPath");
		if (collector.moveTo(path)) {
			int count = collector.document.isArray() ? collector.document.getChildCount() : -1;
			for (int i = 1; i <= Math.abs(count); i++) {
				Row row = new Row();
				flatten(collector.document, count < 0 ? path : path + "/[" + i + "]", "", row);
				collector.rows.add(row);
			}
		}
		return collector.rows.toArray(new Row[0]);
	}

	private static void flatten(JsonWrapper json, String path, String name, Row row) {
		json.setPath(path);
		if (json.isObject()) {
			List<String> members = new ArrayList<String>();
			for (int i = 0; i < json.readCount(); i++) {
				members.add(json.getItemName(i));
			}
			for (String member : members) {
				flatten(json, path + "/" + member, name + member + "_", row);
			}
			return;
		}
		String key = name.isEmpty() ? name : name.substring(0, name.length() - 1);
		if (json.isArray()) {
			row.put(key, json.getRaw());
			int count = json.getChildCount();
			for (int i = 0; i < count; i++) {
				flatten(json, path + "/[" + (i + 1) + "]", name + i + "_", row);
			}
			return;
		}
		row.put(key, json.getTypeCode() == JsonWrapper.TYPE_NULL ? null : json.getValue());
	}
}
