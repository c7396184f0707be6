/*
 * Holds what an image tag yields: the inherited named attributes, an alignment that stays NONE
 * until set, and the parser context it was read in.
 */
package org.jalnonor.biki.model;

import org.jalnonor.biki.parser.ParserContext;

public class BikiImage extends AttributedModel {

	public enum Alignment {
		LEFT, CENTER, RIGHT, NONE
	}

	private Alignment align = Alignment.NONE;

	private ParserContext parserContext;

	public Alignment getAlign() {
		return align;
	}

	public void setAlign(Alignment align) {
		this.align = align;
	}

	public ParserContext getParserContext() {
		return parserContext;
	}

	public void setParserContext(ParserContext parserContext) {
		this.parserContext = parserContext;
	}
}
