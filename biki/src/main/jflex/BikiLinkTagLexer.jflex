package org.jalnonor.biki.lexer;

import org.jalnonor.biki.Configurable;
import org.jalnonor.biki.model.BikiLink;
import org.jalnonor.biki.model.BikiLink.Type;

/**
 * Reads [[LINK|TEXT|TITLE|TARGET]] or a bare URL into a BikiLink.
 */
%%

%public
%class BikiLinkTagLexer
%extends JFlexLexer<BikiLink>
%type BikiLink
%unicode

%state PAGE, OPTIONS

%{
	private static final String[] OPTION_NAMES = {"value", "title", "target"};
	private final BikiLink link = new BikiLink();
	private int option = -1;

	private void set(Type type, String name, String value) {
		if (type != null) {
			link.setType(type);
		}
		if (!value.trim().isEmpty()) {
			link.setAttribute(name, value.trim());
		}
	}
%}

part = [^|\]]*
name = [^:#\^|\]]+

%%

<YYINITIAL> {
	"[[" ("http://" | "https://" | "ftp://" | "mailto:") {part}   { set(Type.RAW, "href", yytext().substring(2)); }
	"[[~" {part}                 { set(Type.USER, "user", yytext().substring(3)); }
	"[[#" {part} / "]]"          { set(Type.HASH_ANCHOR, "name", yytext().substring(3)); }
	"[["                         { link.setType(Type.PAGE); yybegin(PAGE); }
	"http" "s"? "://" [^]*       { set(Type.CUSTOM, "value", yytext()); }
}
<PAGE> {
	{name}? ":"                  { set(null, "space", yytext().substring(0, yylength() - 1)); }
	{name}                       { set(null, "topic", yytext()); }
	"#" {part}                   { set(null, "anchor", yytext().substring(1)); }
	"^" {part}                   { set(null, "attachment", yytext().substring(1)); }
}
<OPTIONS> [^|\]]+                { if (option < OPTION_NAMES.length) set(null, OPTION_NAMES[option], yytext()); }
"|"                              { option++; yybegin(OPTIONS); }
[^]                              { }
<<EOF>>                          {
		if (link.getType() == Type.RAW && link.getAttribute("target") == null && parserContext.getConfig()
				.getBooleanValue(Configurable.PROP_PARSER_EXTERNAL_LINK_NEW_WINDOW)) {
			link.setAttribute("target", "_blank");
		}
		return link;
	}
