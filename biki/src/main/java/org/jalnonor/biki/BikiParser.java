package org.jalnonor.biki;

import org.apache.commons.jrcs.diff.DifferentiationFailedException;
import org.apache.commons.lang.StringUtils;
import org.jalnonor.biki.diff.BikiDiff;
import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.parser.JFlexParser;
import org.jalnonor.biki.parser.ParserContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BikiParser {
	protected static final Logger logger = LoggerFactory.getLogger(BikiParser.class);

	private LinkBuilder linkBuilder;

	private Configurable config;

	public BikiParser(LinkBuilder linkBuilder) {
		this(linkBuilder, new DefaultConfiguration());
	}
	public BikiParser(LinkBuilder linkBuilder, Configurable config) {
		this.linkBuilder = linkBuilder;
		this.config = config;
	}
	/**
	 * Parses with an empty topic name and an empty space name.
	 */
	public String parse(String raw) throws ParserException {
		return parse("", "", raw);
	}

    /**
     * Parses Bliki text and returns the resulting HTML.
     *
    */
    public String parse(String topic, String space, String raw) throws ParserException {
    	// Each call builds a fresh context that carries this parser's link builder and
    	// configuration.
    	ParserContext context = new ParserContext(topic,space);
    	context.setLinkBuilder(linkBuilder);
		context.setConfig(config);
        return parse(context, raw);
    }

    /**
     * Parses Bliki text and returns the resulting HTML.
     *
     * @param parserContext the parser context.
     * @param raw an String containing the Bliki content.
     * @throws ParserException if the parser is unable to parse the text
     */
    public static String parse(ParserContext parserContext, String raw) throws ParserException {
    	// Null, empty or whitespace-only input is returned as it is, not wrapped in HTML.
    	if (StringUtils.isBlank(raw)) return raw;
        // A new lexer is made for every call and bound to the given context.
        JFlexParser parser = new JFlexParser(parserContext);
        return parser.parseHTML(raw);
    }
    
    /**
     * Returns a diff between two content
     * @param originalContent
     * @param revisedContent
     * @return BiKiDiff
     * @throws DifferentiationFailedException
     */
    public static BikiDiff diff(String originalContent, String revisedContent) throws DifferentiationFailedException {
        // This form compares whitespace too.
        return new BikiDiff(originalContent, revisedContent);
    }
}
