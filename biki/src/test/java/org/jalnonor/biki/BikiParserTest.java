/*
 * Checks the parser's HTML output end to end against whole expected strings. Each test parses with
 * a SimpleLinkBuilder and the instance's own DefaultConfiguration. JUnit makes a new instance per
 * test, so settings changed in one test don't carry into another.
 */
package org.jalnonor.biki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jalnonor.biki.exception.ParserException;
import org.junit.jupiter.api.Test;

class BikiParserTest {

	private final DefaultConfiguration config = new DefaultConfiguration();

	/**
	 * Parses as topic Home in space Main. The config field is read at each call, so settings
	 * changed earlier in the same test apply.
	 */
	private String parse(String raw) throws ParserException {
		return new BikiParser(new SimpleLinkBuilder(), config).parse("Home", "Main", raw);
	}

	@Test
	void blocksHeadingsAndEscapedHtml() throws ParserException {
		// Headings get ids from their order and a double backslash gives a line break. A blank
		// line splits paragraphs. Raw HTML is escaped, since escaping is on by default.
		assertEquals("<h1 id=\"biki-h-1\">Title</h1>\n<p>one\ntwo <br> three\n</p>\n<p>&lt;b onclick=&quot;x&quot;&gt;hi&lt;/b&gt;</p>\n",
				parse("# Title\none\ntwo \\\\ three\n\n<b onclick=\"x\">hi</b>"));
		// Whitespace-only input comes back as it is, not wrapped in a paragraph.
		assertEquals(" \n", parse(" \n"));
	}

	@Test
	void settingsChangeTheHtml() throws ParserException {
		config.setBooleanValue(Configurable.PROP_PARSER_ESCAPE_HTML, false);
		config.setBooleanValue(Configurable.PROP_PARSER_XHTML_COMPATIBLE, true);
		config.setBooleanValue(Configurable.PROP_PARSER_TOC_ENABLE, true);
		config.setBooleanValue(Configurable.PROP_PARSER_TOC_NUMERICAL, true);
		config.setIntValue(Configurable.PROP_PARSER_TOC_DEPTH, 1);
		// With depth 1 the table of contents lists only the h1. With escaping off, b and a pass
		// through but lose onclick and the javascript href, script is still escaped, and XHTML
		// mode writes br as <br />.
		assertEquals("<div class=\"biki-toc\"><ol><li><a href=\"#biki-h-1\">A</a></li></ol></div>\n"
				+ "<h1 id=\"biki-h-1\">A</h1>\n<h2 id=\"biki-h-2\">B</h2>\n"
				+ "<p><b>x</b><a title=\"t\">y</a> &lt;script&gt;<br /></p>\n",
				parse("# A\n## B\n<b onclick=\"x\">x</b><a href=\" javascript:go()\" title=\"t\">y</a> <script>\\\\"));
	}

	@Test
	void effectsNestAndUnclosedOnesStayText() throws ParserException {
		// A lone ** with spaces around it and an unclosed ^^ stay as plain text.
		assertEquals("<p><b class='biki-b'>b <i class='biki-i'>i</i></b> <del class='biki-del' style='color:red;'>d</del>"
				+ " 2 ** 3 ^^&lt;</p>\n", parse("**b //i//** -red-d-- 2 ** 3 ^^<"));
		// With one iteration allowed, the italics nested inside bold are left as plain text.
		config.setIntValue(Configurable.PROP_PARSER_MAX_ITERATIONS, 1);
		assertEquals("<p><b class='biki-b'>a //b// a</b></p>\n", parse("**a //b// a**"));
	}

	@Test
	void quickNotations() throws ParserException {
		assertEquals("<p><acronym title=\"Full Name\" class=\"biki-acronym\">FN</acronym> &#x00A9; &#x2192; 3 &#xD7; 4 wait&#x22EF;</p>\n",
				parse("FN((Full Name)) (C) -> 3 x 4 wait..."));
	}

	@Test
	void referencesListEndsOnlyTheOutermostParse() throws ParserException {
		// Citing A twice gives number 1 both times. The references list appears once at the very
		// end, even though the bold markup is parsed in a nested context.
		String html = parse("**[^A]** [^B|http://b.org] [^A]");
		assertTrue(html.startsWith("<p><b class='biki-b'><sup class=\"biki-ref\"><a href=\"#biki-refs-1\">[1]</a></sup></b>"), html);
		assertTrue(html.endsWith("<a href=\"#biki-refs-1\">[1]</a></sup></p>\n<ol id=\"biki-refs\" class=\"biki-refs\">"
				+ "<li id=\"biki-refs-1\">A</li><li id=\"biki-refs-2\"><a href=\"http://b.org\">B</a></li></ol>\n"), html);
	}

	@Test
	void quotesAlertsAndCodeBlocks() throws ParserException {
		// An alert of an unknown kind shows as note with the bracketed title. The tab-indented
		// block becomes a pre with its language and first line number, its contents escaped but
		// not parsed.
		assertEquals("<blockquote class=\"biki-bq\">a\n<b class='biki-b'>b</b>\n</blockquote>\n"
				+ "<div class=\"biki-alert note\"><span class=\"biki-label biki-label-note\">Careful</span><div class=\"content\">\nc\n</div>\n</div>\n"
				+ "<p>after\n</p>\n<pre class=\"prettyprint lang-java linenums:5 linenums\">\n&lt;b&gt; **x**\n</pre>\n<p>end</p>\n",
				parse(">a\n>**b**\n\n>:::oops, title[Careful]\n>c\nafter\n\t:::java, linenums:5\n\t<b> **x**\nend"));
	}
}
