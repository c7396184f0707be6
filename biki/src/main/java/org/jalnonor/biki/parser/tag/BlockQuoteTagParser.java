/*
 * Opens either a labelled alert box or a plain blockquote when the lexer matches the start of a
 * quote. A line of the form ">:::options" followed by a newline produces an alert div, a label
 * span holding the title or type, and an inner content div. Any other match opens a blockquote.
 * Characters are then pushed back so the lexer scans them again, and the empty return means all
 * output goes through the lexer's tag stack.
 */
package org.jalnonor.biki.parser.tag;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.lexer.BikiLexer;
import org.jalnonor.biki.parser.TagParser;
import org.jalnonor.biki.util.Utilities;

public class BlockQuoteTagParser implements TagParser<BikiLexer> {
    private static final List<String> TYPES = Arrays.asList("note", "warning", "info", "tip");
    private static final String TITLE_PATTERN = "title\\[.*\\]";

    private static class Options{
        public String type = "note";
        public String title;
    }

    @Override
    public String parse(BikiLexer lexer, String raw, Object... args) throws ParserException {
        // By default every character but the first is handed back to the lexer; for the alert form
        // only the trailing newline is, because the options line is consumed here.
        int pushbacklength = raw.length() - 1;
        if (raw.matches(">:::.*\\\n")) {
            pushbacklength = 1;
            // substring(4) removes the leading ">:::" before the options are read.
            Options options = parseOption(raw.substring(4).trim());
            lexer.pushTag("div", String.format("<div class=\"biki-alert %s\">", options.type));
            lexer.pushTag("span", String.format("<span class=\"biki-label biki-label-%s\">", options.type));
            if (StringUtils.isNotBlank(options.title)) {
                lexer.append(options.title);
            }else{
                lexer.append(options.type);
            }
            lexer.popTag("span");
            // The outer alert div and the content div are left open on the tag stack for the lexer
            // to close later.
            lexer.pushTag("div", "<div class=\"content\">");
        }else {
            lexer.pushTag("blockquote", "<blockquote class=\"biki-bq\">");
        }
        lexer.yypushback(pushbacklength);
        return "";
    }

    private Options parseOption(String options) {
        Options result = new Options();
        List<String> opts = Utilities.split(options);

        if (opts.size() >= 1) {
            // An unknown first option leaves the type at "note"; matching ignores case.
            if (TYPES.contains(opts.get(0).toLowerCase())) {
                result.type = opts.get(0).toLowerCase();
            }
            for (int i = 1; i < opts.size(); i ++) {
                //array list contains method does not support regex
                if(opts.get(i).matches(TITLE_PATTERN)) {
                    // Removes "title[" and the closing "]", so "title[Careful]" gives "Careful";
                    // if several options match, the last one wins.
                    result.title = opts.get(i).substring(6, opts.get(i).length() - 1);
                }
            }
        }
        return result;
    }

}
