/*
 * Opens a pre element for a code block with prettyprint classes. A plain match gets "prettyprint
 * linenums". A line of the form tab, ":::", options and newline builds the class instead from a
 * language option and a line-number option. Characters are then pushed back for the lexer to scan
 * again, and null is returned because the output goes through the tag stack.
 */
package org.jalnonor.biki.parser.tag;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.lexer.BikiLexer;
import org.jalnonor.biki.parser.TagParser;
import org.jalnonor.biki.util.Utilities;

public class CodeBlockTagParser implements TagParser<BikiLexer> {
    private static final List<String> SYNTAXES = Arrays.asList("bsh", "c", "cc", "cpp", "cs", "csh", "cyc", "cv", "htm", "html", "java", "js", "m",
            "mxml", "perl", "pl", "pm", "py", "rb", "sh", "xhtml", "xml", "xsl");
    private static final List<String> OPTION_PATTERNS = Arrays.asList("linenums(:\\d+)?");

    @Override
    public String parse(BikiLexer lexer, String raw, Object... args) throws ParserException {
        //show line numbers by default
        String cssClassAttr = " class=\"prettyprint linenums\"";
        // Without options every character but the first is pushed back; with options only the
        // trailing newline is, since the options line is consumed.
        int pushbacklength = raw.length() - 1;
        if (raw.matches("\\\t:::.*\\\n")) {
            // The four characters of tab plus ":::" are skipped, and all whitespace is removed and
            // the text lowercased before the options are split.
            cssClassAttr = String.format(" class=\"prettyprint %s\"", parseOptions(raw.substring(4).replaceAll("\\s", "").toLowerCase()));
            pushbacklength = 1;
        }
        lexer.pushTag("pre", String.format("<pre%s>", cssClassAttr));
        lexer.yypushback(pushbacklength);
        return null;
    }

    private String parseOptions(String options) {
        StringBuilder result = new StringBuilder();
        Set<String> usedPattern = new HashSet<String>();
        List<String> opts = Utilities.split(options);
        if (opts.size() >= 1) {
            // The first option becomes a "lang-" class only if it is in SYNTAXES; otherwise no
            // language class is added.
            if (SYNTAXES.contains(opts.get(0))) {
                result.append("lang-").append(opts.get(0));
            }
            for (int i = 1; i < opts.size(); i ++) {
                for (String optPattern : OPTION_PATTERNS) {
                    // Each pattern is applied at most once; with options "java" and "linenums:5"
                    // the result is "lang-java linenums:5 linenums".
                    if (!usedPattern.contains(optPattern) && opts.get(i).matches(optPattern)) {
                        usedPattern.add(optPattern);
                        result.append(" ").append(opts.get(i)).append(" linenums");
                    }
                }
            }
        }else {
            // An empty option list gives " linenums"; a non-empty list without a linenums option
            // gives no linenums class, so line numbers are then off.
            result.append(" linenums");
        }
        return result.toString();
    }
}
