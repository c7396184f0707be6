// Stand-in for Dorado 7's ClientEventSupportedObject: keeps the client event listeners a view gives an object.
package com.bstek.dorado.common.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClientEventSupportedObject {
	private final Map<String, List<String>> listeners = new LinkedHashMap<>();

	public void addClientEventListener(String eventName, String script) {
		listeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(script);
	}

	public Map<String, List<String>> getClientEventListeners() {
		return listeners;
	}
}
