package org.jalnonor.biki;

/**
 * Settings are stored as strings under the PROP_ keys below, and the typed getters and setters
 * convert to and from that form.
 */
public interface Configurable {
	/**
	 * Is TOC enabled?
	 */
	public static final String PROP_PARSER_TOC_ENABLE = "prop.parser.toc.enable";
	/**
	 * Maximum headline level for TOC
	 */
	public static final String PROP_PARSER_TOC_DEPTH = "prop.parser.tocDepth";
	/**
	 * Use numbers or bullets for the TOC
	 */
	public static final String PROP_PARSER_TOC_NUMERICAL = "prop.parser.tocNumerical";
	/**
	 * Current maximum level of iterations
	 */
	public static final String PROP_PARSER_MAX_ITERATIONS = "prop.parser.maxIterations";
	/**
	 * Maximum level of iterations
	 */
	public static final String PROP_PARSER_MAX_INFINITE_LOOP_LIMIT = "prop.parser.maxInfiniteLoopLimit";
	/**
	 * Should external links open in a new window?
	 */
	public static final String PROP_PARSER_EXTERNAL_LINK_NEW_WINDOW = "prop.parser.externalLinkNewWindow";
	/**
	 * Should the parser render in XHTML compatible mode?
	 */
	public static final String PROP_PARSER_XHTML_COMPATIBLE = "prop.parser.xhtmlCompatible";
	/**
	 * Should we escape HTML tags or treat them as-is?
	 */
	public static final String PROP_PARSER_ESCAPE_HTML = "prop.parser.escapeHtml";

	public Integer getIntValue(String name);

	public Boolean getBooleanValue(String name);

	public Long getLongValue(String name);

	/**
	 * In AbstractConfiguration the typed setters store the value's toString form through setValue.
	 */
	public void setBooleanValue(String name, Boolean v);

	public void setIntValue(String name, Integer v);

	public void setLongValue(String name, Long v);

	/**
	 * This raw string storage is what the typed accessors in AbstractConfiguration build on.
	 */
	public void setValue(String name, String s);

	public String getValue(String name);
}
