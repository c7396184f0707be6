/*
 * Static helpers that turn raw markup strings into parser results, building a new lexer or
 * JFlexParser for each call so no state is shared between calls. HTML tag text is lexed into an
 * HtmlTagItem, fragments and HTML are rendered to strings through a parser bound to the given
 * ParserContext, and link, image and reference markup is lexed in FRAGMENT mode into model
 * objects.
 */
package org.jalnonor.biki.util;

import java.io.StringReader;

import org.apache.commons.lang.StringUtils;
import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.lexer.BikiImageTagLexer;
import org.jalnonor.biki.lexer.BikiLinkTagLexer;
import org.jalnonor.biki.lexer.HtmlTagItem;
import org.jalnonor.biki.lexer.ReferenceTagLexer;
import org.jalnonor.biki.lexer.WikiHtmlTagLexer;
import org.jalnonor.biki.model.BikiImage;
import org.jalnonor.biki.model.BikiLink;
import org.jalnonor.biki.model.Reference;
import org.jalnonor.biki.parser.JFlexParser;
import org.jalnonor.biki.parser.ParserContext;

/*
 * Util functions for manipulating the JFlexParser.
 */
public class JFlexParserUtil {

	/*
	 * Returns the sanitized bits from the specified HTML tag.
	 */
	public static HtmlTagItem sanitizeHtmlTag(String s) throws ParserException {
		// Null, empty or whitespace-only input yields null rather than an empty item.
		if (StringUtils.isBlank(s)) {
			return null;
		}
		//Replace newlines with spaces
		s = s.replace('\n', ' ');
		WikiHtmlTagLexer lexer = new WikiHtmlTagLexer(new StringReader(s));
		try {
			//ignore values
			while (lexer.yylex() != null);
		} catch (Exception e) {
			// Any lexer failure is rethrown as a ParserException that carries the input text.
			throw new ParserException("Failure while parsing: " + s, e);
		}
		return lexer.getHtmlTagItem();
	}

	public static String parseFragment(ParserContext parserContext, String s) throws ParserException {
		// Blank input is returned as it came, so null stays null and whitespace is not rendered.
		if (StringUtils.isBlank(s)) {
			return s;
		}
		JFlexParser parser = new JFlexParser(parserContext);
		return parser.parseFragment(s);
	}

	public static String parseHTML(ParserContext parserContext, String s) throws ParserException {
		if (StringUtils.isBlank(s)) {
			return s;
		}
		JFlexParser parser = new JFlexParser(parserContext);
		return parser.parseHTML(s);
	}

	public static BikiLink parseBikiLink(ParserContext parserContext, String s) throws ParserException {
		BikiLinkTagLexer lexer = new BikiLinkTagLexer(new StringReader(s));
		lexer.init(parserContext, JFlexParser.ModeType.FRAGMENT);
		// The cast relies on this lexer's lex result being a BikiLink.
		BikiLink wikiURL = (BikiLink) lexer.lex();
		wikiURL.setParserContext(parserContext);
		return wikiURL;
	}	

	public static BikiImage parseBikiImage(ParserContext parserContext, String s) throws ParserException {
		BikiImageTagLexer lexer = new BikiImageTagLexer(new StringReader(s));
		lexer.init(parserContext, JFlexParser.ModeType.FRAGMENT);
		BikiImage bikiImage = (BikiImage) lexer.lex();
		bikiImage.setParserContext(parserContext);
		return bikiImage;
	}	

	public static Reference parseReference(ParserContext parserContext, String s) throws ParserException {
		ReferenceTagLexer lexer = new ReferenceTagLexer(new StringReader(s));
		lexer.init(parserContext, JFlexParser.ModeType.FRAGMENT);
		return (Reference) lexer.lex();
	}	
}
