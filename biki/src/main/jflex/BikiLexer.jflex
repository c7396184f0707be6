package org.jalnonor.biki.lexer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.jalnonor.biki.Configurable;
import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.model.References;
import org.jalnonor.biki.parser.JFlexParser;
import org.jalnonor.biki.parser.ParserContext;
import org.jalnonor.biki.parser.TagParser;
import org.jalnonor.biki.parser.tag.BikiLinkTagParser;
import org.jalnonor.biki.parser.tag.BlockQuoteTagParser;
import org.jalnonor.biki.parser.tag.CodeBlockTagParser;
import org.jalnonor.biki.parser.tag.EffectTextTagParser;
import org.jalnonor.biki.parser.tag.ImageTagParser;
import org.jalnonor.biki.parser.tag.QuickNotationTagParser;
import org.jalnonor.biki.parser.tag.QuickNotationTagParser.NotationType;
import org.jalnonor.biki.parser.tag.ReferenceTagParser;
import org.jalnonor.biki.util.JFlexParserUtil;
import org.jalnonor.biki.util.LinkUtil;

/**
 * The main Biki lexer: blocks (HTML mode) and inline markup (both modes), written into a stack of
 * open tags whose bottom holds the output.
 */
%%

%public
%class BikiLexer
%extends JFlexLexer<String>
%type String
%unicode
%yylexthrow ParserException

%xstate NEWLINE, PRE, SPAN, B, I, EM, CITE, DEL, U, SUP, SUB, CODE

%{
	public static class TagItem {
		private final String tagType;
		private final String openingHtml;
		private final StringBuilder tagContent = new StringBuilder();
		/** The markup that opened an effect, written back if the effect is left open. */
		private String notation;

		TagItem(String tagType, String openingHtml) {
			this.tagType = tagType;
			this.openingHtml = openingHtml;
		}

		public String getTagType() {
			return tagType;
		}

		public StringBuilder getTagContent() {
			return tagContent;
		}
	}

	private static final EffectTextTagParser effectParser = new EffectTextTagParser();
	private static final QuickNotationTagParser notationParser = new QuickNotationTagParser();
	private static final BlockQuoteTagParser blockQuoteParser = new BlockQuoteTagParser();
	private static final CodeBlockTagParser codeBlockParser = new CodeBlockTagParser();
	private static final BikiLinkTagParser linkParser = new BikiLinkTagParser();
	private static final ImageTagParser imageParser = new ImageTagParser();
	private static final ReferenceTagParser referenceParser = new ReferenceTagParser();

	private final Deque<TagItem> tags = new ArrayDeque<TagItem>(List.of(new TagItem("", "")));
	private final Deque<Integer> states = new ArrayDeque<Integer>();
	private final List<TagItem> headings = new ArrayList<TagItem>();

	@Override
	public void init(ParserContext parserContext, JFlexParser.ModeType mode) {
		super.init(parserContext, mode);
		if (mode == JFlexParser.ModeType.HTML) {
			yybegin(NEWLINE);
		}
	}

	public void pushTag(String tagType, String openingHtml) {
		tags.push(new TagItem(tagType, openingHtml));
	}

	/** Closes the innermost open tag into the one around it. */
	public void popTag(String tagType) {
		TagItem tag = tags.pop();
		write(tag.openingHtml + tag.tagContent + "</" + tagType + ">");
	}

	public TagItem peekTag() {
		return tags.peek();
	}

	/** Appends text, escaped. */
	public void append(String text) {
		write(escapeHtml(text));
	}

	private void write(String html) {
		tags.peek().tagContent.append(html);
	}

	public void beginState(int state) {
		states.push(yystate());
		yybegin(state);
	}

	public void endState() {
		yybegin(states.pop());
	}

	private boolean isSet(String name) {
		return parserContext.getConfig().getBooleanValue(name);
	}

	private void parse(TagParser<? super BikiLexer> parser, String raw, Object... args) throws ParserException {
		String html = parser.parse(this, raw, args);
		if (html != null) {
			write(html);
		}
	}

	private void openEffect(String tagType, int state) throws ParserException {
		parse(effectParser, yytext(), tagType, state);
		peekTag().notation = EffectTextTagParser.getNotation(tagType, yylength() > 2 ? yytext().substring(1, yylength() - 1) : null);
	}

	/** An effect left open is written back as its notation and its text. */
	private void closeEffect() {
		TagItem tag = tags.pop();
		endState();
		write(tag.notation);
		append(tag.tagContent.toString());
	}

	private void closeBlocks() {
		while (tags.size() > 1) {
			TagItem tag = tags.peek();
			if (tag.tagType.matches("h[1-6]")) {
				headings.add(tag);
			}
			popTag(tag.tagType);
			write("\n");
		}
	}

	private void newline() {
		if (peekTag().tagType.matches("h[1-6]")) {
			closeBlocks();
		} else {
			write("\n");
		}
		if (mode == JFlexParser.ModeType.HTML) {
			yybegin(NEWLINE);
		}
	}

	private void paragraph() {
		if (!peekTag().tagType.equals("p")) {
			closeBlocks();
			pushTag("p", "<p>");
		}
		yybegin(YYINITIAL);
	}

	private void heading(int level) {
		closeBlocks();
		pushTag("h" + level, "<h" + level + " id=\"biki-h-" + (headings.size() + 1) + "\">");
		yybegin(YYINITIAL);
	}

	/** The first line of a quote or code block opens it, the next lines continue it. */
	private void block(TagParser<BikiLexer> parser, boolean continued, int state) throws ParserException {
		if (continued) {
			yypushback(yylength() - 1);
		} else {
			closeBlocks();
			parse(parser, yytext());
		}
		yybegin(state);
	}

	private void htmlTag() throws ParserException {
		HtmlTagItem item = isSet(Configurable.PROP_PARSER_ESCAPE_HTML) ? null : JFlexParserUtil.sanitizeHtmlTag(yytext());
		if (item == null) {
			append(yytext());
		} else {
			write(item.toString());
		}
	}

	private String finish() {
		while (!states.isEmpty()) {
			closeEffect();
		}
		closeBlocks();
		String body = peekTag().tagContent.toString();
		if (mode == JFlexParser.ModeType.FRAGMENT || parserContext.getDepth() > 0) {
			return body;
		}
		return toc() + body + references();
	}

	private String toc() {
		Configurable config = parserContext.getConfig();
		if (headings.isEmpty() || !config.getBooleanValue(Configurable.PROP_PARSER_TOC_ENABLE)) {
			return "";
		}
		String list = config.getBooleanValue(Configurable.PROP_PARSER_TOC_NUMERICAL) ? "ol" : "ul";
		int depth = config.getIntValue(Configurable.PROP_PARSER_TOC_DEPTH);
		StringBuilder toc = new StringBuilder("<div class=\"biki-toc\"><" + list + ">");
		for (int i = 0; i < headings.size(); i++) {
			TagItem heading = headings.get(i);
			if (heading.tagType.charAt(1) - '0' <= depth) {
				toc.append("<li><a href=\"#biki-h-" + (i + 1) + "\">").append(heading.tagContent).append("</a></li>");
			}
		}
		return toc.append("</" + list + "></div>\n").toString();
	}

	private String references() {
		References references = parserContext.getReferences();
		if (references.getEntries().isEmpty()) {
			return "";
		}
		StringBuilder html = new StringBuilder("<ol id=\"" + references.getId() + "\" class=\"biki-refs\">");
		int index = 0;
		for (Map.Entry<String, String> entry : references.getEntries().entrySet()) {
			String name = escapeHtml(entry.getKey());
			html.append("<li id=\"" + references.getId() + "-" + ++index + "\">");
			html.append(entry.getValue() == null ? name : "<a href=\"" + LinkUtil.linkEncode(entry.getValue()) + "\">" + name + "</a>");
			html.append("</li>");
		}
		return html.append("</ol>\n").toString();
	}
%}

alnum = [:letter:] | [:digit:]
color = "#" [0-9a-fA-F]+ | aqua | black | blue | fuchsia | gray | green | lime | maroon | navy | olive | orange | purple | red | silver | teal | white | yellow
number = [0-9]+ ("." [0-9]+)?
url = ("http://" | "https://") [^ \t\r\n]+

%%

<NEWLINE> {
	" "* \n                                  { closeBlocks(); }
	">" [^\n]* \n?                           { String type = peekTag().tagType; block(blockQuoteParser, type.equals("blockquote") || type.equals("div"), YYINITIAL); }
	\t [^\n]* \n?                            { block(codeBlockParser, peekTag().tagType.equals("pre"), PRE); }
	"#"{1,6} " "                             { heading(yylength() - 1); }
	[^]                                      { yypushback(1); paragraph(); }
}

<PRE> {
	[^\n]+                                   { append(yytext()); }
	\n                                       { write("\n"); yybegin(NEWLINE); }
}

<YYINITIAL> {
	\n                                       { newline(); }
	"\\\\"                                   { write(isSet(Configurable.PROP_PARSER_XHTML_COMPATIBLE) ? "<br />" : "<br>"); }
	"!!" | "!" {color} "!"                   { openEffect("span", SPAN); }
	"**" | "*" {color} "*"                   { openEffect("b", B); }
	"//" | "/" {color} "/"                   { openEffect("i", I); }
	"++" | "+" {color} "+"                   { openEffect("em", EM); }
	"??" | "?" {color} "?"                   { openEffect("cite", CITE); }
	"--" | "-" {color} "-"                   { openEffect("del", DEL); }
	"__" | "_" {color} "_"                   { openEffect("u", U); }
	"^^" | "^" {color} "^"                   { openEffect("sup", SUP); }
	"~~" | "~" {color} "~"                   { openEffect("sub", SUB); }
	"``" | "`" {color} "`"                   { openEffect("code", CODE); }
	({alnum}+ | \" [^\"\n]+ \") "((" [^)\n]+ "))" { parse(notationParser, yytext(), NotationType.ACRONYM); }
	"(R)" | "(TM)" | "(C)"                   { parse(notationParser, yytext(), NotationType.TRADEMARK); }
	"<-" | "->" | "<->" | "=>" | "<=" | "<=>" { parse(notationParser, yytext(), NotationType.ARROW); }
	{number} (" x " {number})+               { parse(notationParser, yytext(), NotationType.MULTIPLICATION); }
	{alnum}* [^ \t\n.<>&\"] "..."            { append(yytext().substring(0, yylength() - 4)); parse(notationParser, yytext().substring(yylength() - 4), NotationType.ELLIPSIS); }
	"[[" [^\]\n]+ "]]" | {url}               { parse(linkParser, yytext()); }
	"{{" [^}\n]+ "}}"                        { parse(imageParser, yytext()); }
	"[^" [^\]\n]+ "]"                        { parse(referenceParser, yytext()); }
	"<" "/"? [a-zA-Z] [^<>]* ">"             { htmlTag(); }
	{alnum}+ | [^]                           { append(yytext()); }
}

<SPAN> "!!"                                  { parse(effectParser, yytext(), "span", SPAN); }
<B> "**"                                     { parse(effectParser, yytext(), "b", B); }
<I> "//"                                     { parse(effectParser, yytext(), "i", I); }
<EM> "++"                                    { parse(effectParser, yytext(), "em", EM); }
<CITE> "??"                                  { parse(effectParser, yytext(), "cite", CITE); }
<DEL> "--"                                   { parse(effectParser, yytext(), "del", DEL); }
<U> "__"                                     { parse(effectParser, yytext(), "u", U); }
<SUP> "^^"                                   { parse(effectParser, yytext(), "sup", SUP); }
<SUB> "~~"                                   { parse(effectParser, yytext(), "sub", SUB); }
<CODE> "``"                                  { parse(effectParser, yytext(), "code", CODE); }

<SPAN, B, I, EM, CITE, DEL, U, SUP, SUB, CODE> {
	\n                                       { yypushback(1); closeEffect(); }
	[^]                                      { write(yytext()); }
}

<<EOF>>                                      { return finish(); }
