/*
 * Keeps configuration values as strings in a map keyed by property name. The constructor seeds the
 * parser defaults: table of contents off, depth 3, 10 iterations, loop limit 100 and HTML escaping
 * on. Later calls overwrite them.
 */
package org.jalnonor.biki;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the settings in memory by name, starting with the defaults.
 */
public class DefaultConfiguration extends AbstractConfiguration {

	private final Map<String, String> values = new HashMap<String, String>();

	public DefaultConfiguration() {
		setBooleanValue(PROP_PARSER_TOC_ENABLE, false);
		setIntValue(PROP_PARSER_TOC_DEPTH, 3);
		setBooleanValue(PROP_PARSER_TOC_NUMERICAL, false);
		setIntValue(PROP_PARSER_MAX_ITERATIONS, 10);
		setIntValue(PROP_PARSER_MAX_INFINITE_LOOP_LIMIT, 100);
		setBooleanValue(PROP_PARSER_EXTERNAL_LINK_NEW_WINDOW, false);
		setBooleanValue(PROP_PARSER_XHTML_COMPATIBLE, false);
		setBooleanValue(PROP_PARSER_ESCAPE_HTML, true);
	}

	public void setValue(String name, String s) {
		// A later call for the same name replaces the earlier value.
		values.put(name, s);
	}

	public String getValue(String name) {
		// Returns null for a name never set.
		return values.get(name);
	}
}
