/*
 * Holds what a link tag yields: the inherited named attributes, the kind of link (null until set),
 * and the parser context it was read in.
 */
package org.jalnonor.biki.model;

import org.jalnonor.biki.parser.ParserContext;

public class BikiLink extends AttributedModel {

	public enum Type {
		RAW, PAGE, USER, HASH_ANCHOR, CUSTOM
	}

	private Type type;

	private ParserContext parserContext;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public ParserContext getParserContext() {
		return parserContext;
	}

	public void setParserContext(ParserContext parserContext) {
		this.parserContext = parserContext;
	}
}
