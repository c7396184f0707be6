package org.jalnonor.biki.lexer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * An HTML tag as WikiHtmlTagLexer lets it through: its name and the attributes it keeps.
 */
public class HtmlTagItem {

	private final String tagType;

	private final boolean closing;

	/**
	 * Attributes print in the order first added; adding a name again replaces its value but keeps
	 * its position.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public HtmlTagItem(String tagType, boolean closing) {
		this.tagType = tagType;
		this.closing = closing;
	}

	public void addAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/** The tag as HTML, attribute values escaped. */
	@Override
	public String toString() {
		StringBuilder html = new StringBuilder(closing ? "</" : "<").append(tagType);
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			// Values are always double-quoted, and escaping turns a quote inside a value into
			// &quot;.
			html.append(' ').append(attribute.getKey()).append("=\"")
					.append(StringEscapeUtils.escapeHtml(attribute.getValue())).append('"');
		}
		return html.append('>').toString();
	}
}
