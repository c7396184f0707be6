package org.jalnonor.biki.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The references cited in one document, numbered from 1 in the order they are first cited.
 */
public class References {

	private final Map<String, String> entries = new LinkedHashMap<String, String>();

	/**
	 * 1-based number of the entry last added; 0 before the first addEntry.
	 */
	private int currentIndex;

	/**
	 * Adds the entry, unless the name is cited already; either way it becomes the current one.
	 */
	public void addEntry(String name, String link) {
		// A repeated name keeps its first link and its first number.
		if (!entries.containsKey(name)) {
			entries.put(name, link);
		}
		// Position in first-cited order plus one: citing A, B, then A again gives 1, 2, 1.
		currentIndex = new ArrayList<String>(entries.keySet()).indexOf(name) + 1;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * The id of the references list; entry n has the id getId() + "-" + n.
	 */
	public String getId() {
		return "biki-refs";
	}

	/**
	 * Name to link (null where there is none), in the order of their numbers.
	 */
	public Map<String, String> getEntries() {
		return entries;
	}
}
