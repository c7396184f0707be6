package org.jalnonor.biki.lexer;

import org.jalnonor.biki.model.BikiImage;

/**
 * Reads {{IMAGE}} or {{IMAGE|ALIGN}} into a BikiImage.
 */
%%

%public
%class BikiImageTagLexer
%extends JFlexLexer<BikiImage>
%type BikiImage
%unicode
%caseless

%state NAME

%{
	private final BikiImage image = new BikiImage();

	private void set(String name, String value) {
		if (!value.trim().isEmpty()) {
			image.setAttribute(name, value.trim());
		}
	}
%}

part = [^:\^|}]+
space = [ \t]*

%%

<YYINITIAL> {
	"{{" ("http://" | "https://") [^|}]*   { set("src", yytext().substring(2)); }
	"{{"                         { yybegin(NAME); }
}
<NAME> {
	{part}? ":"                  { set("space", yytext().substring(0, yylength() - 1)); }
	{part}? "^"                  { set("topic", yytext().substring(0, yylength() - 1)); }
	{part}                       { set("image", yytext()); }
}
"|" {space} ("left" | "center" | "right") {space} / "}}"   {
		image.setAlign(BikiImage.Alignment.valueOf(yytext().substring(1).trim().toUpperCase()));
	}
"|" [^}]*                        { }
[^]                              { }
<<EOF>>                          { return image; }
