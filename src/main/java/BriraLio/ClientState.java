package BriraLio;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Values kept per REST client across the queries of its connection, such as a fetched workspace
 * id. Putting null removes the value.
 */
final class ClientState {

	private static final Map<Object, Map<String, Object>> STATES = new WeakHashMap<Object, Map<String, Object>>();

	private ClientState() {
	}

	static synchronized Object get(Object client, String key) {
		Map<String, Object> state = STATES.get(client);
		return state == null ? null : state.get(key);
	}

	static synchronized void put(Object client, String key, Object value) {
		MapUtil.put(STATES.computeIfAbsent(client, c -> new HashMap<String, Object>()), key, value);
	}
}
