/*
 * Handles inline effect markers such as bold, italic or strikethrough as open and close pairs on
 * the lexer's tag stack. An opening marker pushes a tag with a "biki-" class and an optional
 * colour style and enters the lexer state the caller passes. A closing marker is recognised when
 * the top tag has the same type; the collected content is then parsed again as wiki text, written
 * back, the tag is popped and the state ended. getNotation gives the wiki notation for a tag type,
 * with the colour placed at %s.
 */
package org.jalnonor.biki.parser.tag;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.lexer.BikiLexer;
import org.jalnonor.biki.parser.ParserContext;
import org.jalnonor.biki.parser.TagParser;
import org.jalnonor.biki.util.JFlexParserUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EffectTextTagParser implements TagParser<BikiLexer> {
    protected static final Logger logger = LoggerFactory.getLogger(EffectTextTagParser.class);

    private static final Map<String, String> TAG_NOTATION_MAP;
    static {
        TAG_NOTATION_MAP = new HashMap<String, String>();
        TAG_NOTATION_MAP.put("span", "!%s!");
        TAG_NOTATION_MAP.put("b", "*%s*");
        TAG_NOTATION_MAP.put("i", "/%s/");
        TAG_NOTATION_MAP.put("em", "+%s+");
        TAG_NOTATION_MAP.put("cite", "?%s?");
        TAG_NOTATION_MAP.put("del", "-%s-");
        TAG_NOTATION_MAP.put("u", "_%s_");
        TAG_NOTATION_MAP.put("sup", "^%s^");
        TAG_NOTATION_MAP.put("sub", "~%s~");
        TAG_NOTATION_MAP.put("code", "`%s`");
    }
    /**
     * A null colour becomes empty, so ("b", "red") gives "*red*" and ("b", null) gives "**"; a tag
     * type missing from the map gives a null format, which String.format rejects with a
     * NullPointerException.
     */
    public static String getNotation(String tagType, String color) {
        if (color == null) {
            color = "";
        }
        return String.format(TAG_NOTATION_MAP.get(tagType), color);
    }

    @Override
    public String parse(BikiLexer lexer, String raw, Object... args) throws ParserException {
        if (logger.isTraceEnabled()) {
            logger.trace("effect text: " + raw + " (" + lexer.yystate() + ")");
        }
        // args[0] must be the tag type String and args[1] the Integer lexer state; args[1] is read
        // as well, so callers must pass both.
        if (args.length == 0) {
            throw new IllegalArgumentException("Must pass tagType to EffectTextTagParser.parse");
        }
        try {
            processEffectText(lexer, (String)args[0], parseColor(raw), (Integer)args[1]);
        } catch (ParserException e) {
            logger.info("Failure while parsing: " + raw, e);
            return raw;
        }
        return "";
    }

    private String parseColor(String raw) {
        // A two-character token carries no colour; otherwise the first and last characters are
        // dropped and the rest is the colour.
        if (raw.length() == 2) {
            return null;
        }
        return raw.substring(1, raw.length() - 1);
    }

    private void processEffectText(BikiLexer lexer, String tagType, String color, int state) throws ParserException {
        if (lexer.peekTag().getTagType().equals(tagType)) {
            StringBuilder tagContent = lexer.peekTag().getTagContent();
            // The tag's collected content is parsed as a fragment with a new context and replaced
            // in the same buffer before popping, so the popped tag holds HTML.
            String parsedContent = JFlexParserUtil.parseFragment(new ParserContext(lexer.getParserContext()), tagContent.toString());
            tagContent.replace(0, tagContent.length(), parsedContent);
            lexer.popTag(tagType);
            lexer.endState();
        } else {
            lexer.pushTag(tagType, "<" + tagType + " class='biki-" + tagType + (color == null ? "'>" : "' style='color:" + escapeAttribute(color) + ";'>"));
            lexer.beginState(state);
        }
    }

    private static String escapeAttribute(String value) {
        // After HTML escaping, single quotes are encoded as well, because the style attribute is
        // single-quoted.
        return StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
    }

}
