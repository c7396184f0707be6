package org.jalnonor.biki.lexer;

import java.util.Set;

/**
 * Reads one HTML tag into an HtmlTagItem: a plain formatting or layout tag with the attributes
 * that are neither event handlers nor javascript: URLs. Any other tag gives no item.
 */
%%

%public
%class WikiHtmlTagLexer
%type String
%unicode

%xstate ATTRIBUTES

%{
	private static final Set<String> TAGS = Set.of("a", "abbr", "b", "big", "blockquote", "br", "caption",
			"center", "cite", "code", "dd", "del", "div", "dl", "dt", "em", "font", "h1", "h2", "h3", "h4",
			"h5", "h6", "hr", "i", "img", "ins", "kbd", "li", "ol", "p", "pre", "s", "small", "span",
			"strike", "strong", "sub", "sup", "table", "tbody", "td", "tfoot", "th", "thead", "tr", "tt",
			"u", "ul", "var");

	private HtmlTagItem htmlTagItem;
	private boolean closing;

	public HtmlTagItem getHtmlTagItem() {
		return htmlTagItem;
	}

	private void attribute() {
		int equals = yytext().indexOf('=');
		String name = yytext().substring(0, equals).trim().toLowerCase();
		String value = yytext().substring(equals + 1).trim();
		if (value.startsWith("\"") || value.startsWith("'")) {
			value = value.substring(1, value.length() - 1);
		}
		boolean script = value.replaceAll("[\\s\\x00-\\x1f]", "").toLowerCase().startsWith("javascript:");
		if (htmlTagItem != null && !closing && !name.startsWith("on") && !script) {
			htmlTagItem.addAttribute(name, value);
		}
	}
%}

%%

<YYINITIAL> "<" "/"? [a-zA-Z] [a-zA-Z0-9]*   {
		closing = yytext().startsWith("</");
		String tag = yytext().substring(closing ? 2 : 1).toLowerCase();
		if (TAGS.contains(tag)) {
			htmlTagItem = new HtmlTagItem(tag, closing);
		}
		yybegin(ATTRIBUTES);
	}
<ATTRIBUTES> [a-zA-Z] [a-zA-Z0-9:_\-]* [ \t]* "=" [ \t]* (\" [^\"]* \" | "'" [^']* "'" | [^ \t\"'>]+)   { attribute(); }
<YYINITIAL, ATTRIBUTES> [^]                 { }
