package org.jalnonor.biki.lexer;

import org.jalnonor.biki.model.Reference;

/**
 * Reads [^NAME] or [^NAME|LINK] into a Reference.
 */
%%

%public
%class ReferenceTagLexer
%extends JFlexLexer<Reference>
%type Reference
%unicode

%{
	private final Reference reference = new Reference();
%}

%%

"[^" [^|\]]*                     { reference.setAttribute("name", yytext().substring(2).trim()); }
"|" [^\]]*                       {
		if (!yytext().substring(1).trim().isEmpty()) {
			reference.setAttribute("link", yytext().substring(1).trim());
		}
	}
[^]                              { }
<<EOF>>                          { return reference; }
