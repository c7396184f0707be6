/*
 * Replaces short typographic notations with HTML character references; the caller passes the
 * NotationType as args[0]. Trademark, arrow, multiplication and ellipsis return their replacement
 * text directly. Acronyms are written into the lexer through its tag stack and return an empty
 * string. Text a handler does not recognise also yields an empty string, so the matched text is
 * dropped.
 */
package org.jalnonor.biki.parser.tag;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.lexer.BikiLexer;
import org.jalnonor.biki.parser.TagParser;

public class QuickNotationTagParser implements TagParser<BikiLexer> {

    public enum NotationType{
        ACRONYM,
        TRADEMARK,
        ARROW,
        MULTIPLICATION,
        ELLIPSIS
    }

    @Override
    public String parse(BikiLexer lexer, String raw, Object... args) throws ParserException {
        // args[0] must be a NotationType; it is cast without a check.
        NotationType type = (NotationType)args[0];
        switch (type) {
            case ACRONYM:
                // The acronym's output has already gone to the lexer, so control falls through to
                // the empty return.
                parseAcronym(lexer, raw);
                break;
            case TRADEMARK:
                return parseTrademark(lexer, raw);
            case ARROW:
                return parseArrow(lexer, raw);
            case MULTIPLICATION:
                return parseMultiplication(lexer, raw);
            case ELLIPSIS:
                return parseEllipsis(lexer, raw);
            default:
                return "";
        }
        return "";
    }

    private String parseEllipsis(BikiLexer lexer, String raw) {
        // Keeps only the first character of the match and replaces the rest with one ellipsis
        // reference.
        return raw.charAt(0) + "&#x22EF;";
    }

    private String parseMultiplication(BikiLexer lexer, String raw) {
        // Splits only on " x " with spaces on both sides, so "3 x 4" becomes "3 &#xD7; 4" while
        // "3x4" is returned unchanged.
        String[] factors = raw.split(" x ");
        return StringUtils.join(factors, " &#xD7; ");
    }

    private String parseArrow(BikiLexer lexer, String raw) {
        // Only these exact six forms are mapped; longer forms are tested as whole strings, so
        // "<=>" is not mistaken for "<=".
        if (raw.equals("<-")) {
            return "&#x2190;";
        } else if (raw.equals("->")) {
            return "&#x2192;";
        } else if (raw.equals("<->")) {
            return "&#x2194;";
        } else if (raw.equals("=>")) {
            return "&#x21D2;";
        } else if (raw.equals("<=")) {
            return "&#x21D0;";
        } else if (raw.equals("<=>")) {
            return "&#x21D4;";
        }
        return "";
    }

    private String parseTrademark(BikiLexer lexer, String raw) {
        // Matching is exact and case-sensitive, so "(r)" yields an empty string.
        if (raw.equals("(R)")) {
            return "&#x00AE;";
        } else if (raw.equals("(TM)")) {
            return "&#x2122;";
        } else if (raw.equals("(C)")) {
            return "&#x00A9;";
        }
        return "";
    }

    private String parseAcronym(BikiLexer lexer, String raw) throws ParserException {
        // raw must contain "((" and end with "))"; for "\"HTML\"((Markup))" the acronym is "HTML"
        // once its surrounding quotes are removed, and the full name is "Markup".
        int dividing = raw.indexOf("((");
        String acronym = raw.substring(0, dividing);
        if (acronym.startsWith("\"") && acronym.endsWith("\"")) {
            acronym = acronym.substring(1, acronym.length() - 1);
        }
        String fullName = raw.substring(dividing + 2, raw.length() - 2);
        // The full name is HTML-escaped for the title attribute, while the acronym text goes
        // through lexer.append.
        lexer.pushTag("acronym", "<acronym title=\"" + StringEscapeUtils.escapeHtml(fullName) + "\" class=\"biki-acronym\">");
        lexer.append(acronym);
        lexer.popTag("acronym");
        return "";
    }
}
