package org.jalnonor.biki.parser;

import org.jalnonor.biki.exception.ParserException;

/**
 * Turns the raw text of one token, found by the lexer L, into HTML.
 */
public interface TagParser<L> {

	/**
	 * raw is the whole token, for example "[[~alice]]" for a link.
	 */
	String parse(L lexer, String raw, Object... args) throws ParserException;
}
