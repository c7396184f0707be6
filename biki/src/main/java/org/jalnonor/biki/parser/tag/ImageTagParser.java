/*
 * Turns an image token into HTML through the ImageTag.vm template. The token is parsed into a
 * BikiImage; when it has no explicit src, the link builder derives one from space, topic and image
 * name, with a missing space or topic taken from the current page. The alignment becomes a
 * lowercase word or stays null, and the template receives that word and the trimmed src.
 */
package org.jalnonor.biki.parser.tag;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.lexer.JFlexLexer;
import org.jalnonor.biki.model.BikiImage;
import org.jalnonor.biki.parser.TagParser;
import org.jalnonor.biki.util.JFlexParserUtil;
import org.jalnonor.biki.util.Utilities;

public class ImageTagParser implements TagParser<JFlexLexer<?>> {

    @Override
    public String parse(JFlexLexer<?> lexer, String raw, Object... args) throws ParserException {
        BikiImage bikiImage = JFlexParserUtil.parseBikiImage(lexer.getParserContext(), raw);
        String src = bikiImage.getAttribute("src");
        // An explicit src wins, and then space, topic and image are not read.
        if (src == null) {
            String space = bikiImage.getAttribute("space");
            if (space == null) {
                space = lexer.getParserContext().getSpace();
            }
            String topic = bikiImage.getAttribute("topic");
            if (topic == null) {
                topic = lexer.getParserContext().getTopicName();
            }
            String image = bikiImage.getAttribute("image");
            src = bikiImage.getParserContext().getLinkBuilder().buildImageLink(space, topic, image);
        }
        return buildImage(src, bikiImage.getAlign());
    }

    private String buildImage(String src, BikiImage.Alignment alignment) {
        String align = null;
        switch (alignment) {
            case LEFT:
                align = "left";
                break;
            case CENTER:
                align = "center";
                break;
            case RIGHT:
                align = "right";
                break;
            // Any other alignment leaves align null, so the template receives no alignment value.
            default:
                break;
        }
        Map<String, Object> ctx = new HashMap<String, Object>();
        ctx.put("align", align);
        // src must be non-null here because it is trimmed.
        ctx.put("src", src.trim());
        return Utilities.evaluate(ctx, new InputStreamReader(getClass().getResourceAsStream("ImageTag.vm")));
    }
}
