/*
 * Runs the Biki lexer over a string in HTML mode or FRAGMENT mode. Before lexing, it refuses a
 * context that is nested too deep.
 */
package org.jalnonor.biki.parser;

import java.io.StringReader;

import org.jalnonor.biki.Configurable;
import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.lexer.BikiLexer;

public class JFlexParser {

	public enum ModeType {
		/** Blocks and inline markup. */
		HTML,
		/** Inline markup only. */
		FRAGMENT
	}

	private final ParserContext parserContext;

	public JFlexParser(ParserContext parserContext) {
		this.parserContext = parserContext;
	}

	public String parseHTML(String raw) throws ParserException {
		return lex(raw, ModeType.HTML);
	}

	public String parseFragment(String raw) throws ParserException {
		return lex(raw, ModeType.FRAGMENT);
	}

	private String lex(String raw, ModeType mode) throws ParserException {
		Configurable config = parserContext.getConfig();
		// The depth limit is the smaller of the two settings. With the defaults, min(10, 100) =
		// 10, so a context at depth 11 throws and depth 10 still parses.
		int limit = Math.min(config.getIntValue(Configurable.PROP_PARSER_MAX_ITERATIONS),
				config.getIntValue(Configurable.PROP_PARSER_MAX_INFINITE_LOOP_LIMIT));
		if (parserContext.getDepth() > limit) {
			throw new ParserException("Nested parses go deeper than " + limit + " levels");
		}
		// Each call builds a fresh lexer, and init hands it the shared context and mode before lex
		// runs.
		BikiLexer lexer = new BikiLexer(new StringReader(raw));
		lexer.init(parserContext, mode);
		return lexer.lex();
	}
}
