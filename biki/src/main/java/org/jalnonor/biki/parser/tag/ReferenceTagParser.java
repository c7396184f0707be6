/*
 * Records a reference and renders its marker. The raw token is parsed into a name and an optional
 * link, added to the References held by the lexer's own parser context, and rendered with
 * ReferenceTag.vm. That shared References object supplies the index and id, so entries accumulate
 * across every reference handled with the same context.
 */
package org.jalnonor.biki.parser.tag;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.lexer.JFlexLexer;
import org.jalnonor.biki.model.Reference;
import org.jalnonor.biki.model.References;
import org.jalnonor.biki.parser.ParserContext;
import org.jalnonor.biki.parser.TagParser;
import org.jalnonor.biki.util.JFlexParserUtil;
import org.jalnonor.biki.util.Utilities;

public class ReferenceTagParser implements TagParser<JFlexLexer<?>> {

    @Override
    public String parse(JFlexLexer<?> lexer, String raw, Object... args) throws ParserException {
        ParserContext parserContext = lexer.getParserContext();
        Reference reference = JFlexParserUtil.parseReference(parserContext, raw);
        String name = reference.getAttribute("name");
        String link = reference.getAttribute("link");
        // A name that is an http or https URL also serves as the link when none is given; name
        // must be non-null.
        if (link == null && (name.startsWith("http://") || name.startsWith("https://"))) {
            link = name;
        }
        References references = parserContext.getReferences();
        references.addEntry(name, link);
        // The index is read after addEntry, so it is the value References reports once this entry
        // has been added.
        int index = references.getCurrentIndex();
        String refsId = references.getId();
        return buildReference(name, link, refsId, index);
    }

    private String buildReference(String name, String link, String refsId, int index) {
        // Only refsId and index reach the template; name and link are not passed to it.
        Map<String, Object> ctx = new HashMap<String, Object>();
        ctx.put("refsId", refsId);
        ctx.put("index", index);
        return Utilities.evaluate(ctx, new InputStreamReader(getClass().getResourceAsStream("ReferenceTag.vm")));
    }
}
