/*
 * Checks the link and image tag parsers directly against a lexer initialised in FRAGMENT mode. Its
 * context is topic Home in space Main, so page-relative links resolve against Main/Home.
 */
package org.jalnonor.biki.parser.tag;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import org.jalnonor.biki.Configurable;
import org.jalnonor.biki.DefaultConfiguration;
import org.jalnonor.biki.SimpleLinkBuilder;
import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.lexer.BikiLinkTagLexer;
import org.jalnonor.biki.parser.JFlexParser;
import org.jalnonor.biki.parser.ParserContext;
import org.junit.jupiter.api.Test;

class LinkTagParserTest {

	private final DefaultConfiguration config = new DefaultConfiguration();

	/**
	 * Its input is empty. The tests pass raw tag text to the parsers and use the lexer only to
	 * carry the context.
	 */
	private final BikiLinkTagLexer lexer = new BikiLinkTagLexer(new StringReader(""));

	LinkTagParserTest() {
		ParserContext context = new ParserContext("Home", "Main");
		context.setLinkBuilder(new SimpleLinkBuilder());
		context.setConfig(config);
		lexer.init(context, JFlexParser.ModeType.FRAGMENT);
	}

	private String link(String raw) throws ParserException {
		return new BikiLinkTagParser().parse(lexer, raw);
	}

	@Test
	void linkTypes() throws ParserException {
		// The parts are split by |: target, then text, then title.
		assertEquals("<a href=\"http://a.org\" class=\"biki-link biki-link-raw\" title=\"Tip\">A</a>",
				link("[[http://a.org|A|Tip]]"));
		assertEquals("<a href=\"//localhost/users/alice\" class=\"biki-link biki-link-user\">alice</a>",
				link("[[~alice]]"));
		// A bare #name makes an anchor, while adding text makes a link to that anchor on the
		// current page.
		assertEquals("<a name='top'></a>", link("[[#top]]"));
		assertEquals("<a href=\"//localhost/Main/Home#top\" class=\"biki-link biki-link-page\">Top</a>",
				link("[[#top|Top]]"));
		assertEquals("<a href=\"//localhost/Main/Other#part\" class=\"biki-link biki-link-page\">see</a>",
				link("[[Other#part|see]]"));
		// Space:Page^file points at an attachment of another page, and the file name becomes the
		// text.
		assertEquals("<a href=\"//localhost/Dev/Guide/attachments/a.pdf\" class=\"biki-link biki-link-page\">a.pdf</a>",
				link("[[Dev:Guide^a.pdf]]"));
	}

	@Test
	void externalLinkNewWindowOnlyWithoutTarget() throws ParserException {
		config.setBooleanValue(Configurable.PROP_PARSER_EXTERNAL_LINK_NEW_WINDOW, true);
		// The new-window setting adds _blank only when the link names no target; a fourth part
		// such as _self takes its place.
		assertEquals("<a href=\"http://a.org\" class=\"biki-link biki-link-raw\" target=\"_blank\">http://a.org</a>",
				link("[[http://a.org]]"));
		assertEquals("<a href=\"http://a.org\" class=\"biki-link biki-link-raw\" target=\"_self\">A</a>",
				link("[[http://a.org|A||_self]]"));
	}

	@Test
	void imageAlignment() throws ParserException {
		ImageTagParser images = new ImageTagParser();
		// The alignment part is trimmed and matched here regardless of case. An unknown value such
		// as middle adds no align class.
		assertEquals("<img src=\"//localhost/Dev/Guide/images/x.png\" class=\"biki-image biki-align-right\" alt=\"\">",
				images.parse(lexer, "{{Dev:Guide^x.png| Right }}"));
		assertEquals("<img src=\"http://a.org/b.png\" class=\"biki-image\" alt=\"\">",
				images.parse(lexer, "{{http://a.org/b.png|middle}}"));
	}
}
