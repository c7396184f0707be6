package org.jalnonor.biki.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The named parts that a tag lexer reads from its token.
 */
public abstract class AttributedModel {

	/**
	 * One value per name; setting a name again replaces it, and unset names read as null.
	 */
	private final Map<String, String> attributes = new HashMap<String, String>();

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}
}
