/*
 * Turns one raw wiki link token into HTML. parse builds a new ParserContext from the lexer's one,
 * has JFlexParserUtil split the token into a BikiLink, and dispatches on the link's type. Raw,
 * page and user links get an href (raw from its own attribute, the others from the context's link
 * builder) and are rendered through the BikiLinkTag.vm template with href, title, target, shown
 * text and a type label. Custom links are built entirely by the link builder, and anchor
 * declarations emit an empty named a element.
 */
package org.jalnonor.biki.parser.tag;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jalnonor.biki.exception.ParserException;
import org.jalnonor.biki.lexer.JFlexLexer;
import org.jalnonor.biki.model.BikiLink;
import org.jalnonor.biki.parser.ParserContext;
import org.jalnonor.biki.parser.TagParser;
import org.jalnonor.biki.util.JFlexParserUtil;
import org.jalnonor.biki.util.LinkUtil;
import org.jalnonor.biki.util.Utilities;

public class BikiLinkTagParser implements TagParser<JFlexLexer<?>> {

    @Override
    public String parse(JFlexLexer<?> lexer, String raw, Object... args) throws ParserException {
        // The link is parsed against this new context, and the same context supplies the default
        // space and topic for page links.
        ParserContext parserContext = new ParserContext(lexer.getParserContext());
        BikiLink wikiURL = JFlexParserUtil.parseBikiLink(parserContext, raw);
        return buildLink(lexer, wikiURL, parserContext);
    }

    private String buildLink(JFlexLexer<?> lexer, BikiLink wikiURL, ParserContext parserContext) {
        switch (wikiURL.getType()) {
            case RAW:
                return buildRawLink(wikiURL); 
            case PAGE:
                return buildPageLink(wikiURL, parserContext);
            case USER:
                return buildUserLink(wikiURL);
            case HASH_ANCHOR:
                return buildAnchorDeclare(lexer, wikiURL);
            case CUSTOM:
                // Custom links skip the template; the link builder receives only the value
                // attribute and its result is returned as is.
                return parserContext.getLinkBuilder().buildCustomLink(wikiURL.getAttribute("value"));
            default:
                // Any other link type yields null rather than markup.
                return null;
        }
    }

    private String buildAnchorDeclare(JFlexLexer<?> lexer, BikiLink wikiURL) {
        String name = wikiURL.getAttribute("name");
        // The name goes through the lexer's HTML escaping because it is placed inside a
        // single-quoted attribute.
        return String.format("<a name='%s'></a>", lexer.escapeHtml(name));
    }

    private String buildUserLink(BikiLink wikiURL) {
        String user = wikiURL.getAttribute("user");
        //-----------------------------------options------------------------------------//
        String value = wikiURL.getAttribute("value");
        String target = wikiURL.getAttribute("target");
        String title = wikiURL.getAttribute("title");
        String href = wikiURL.getParserContext().getLinkBuilder().buildUserLink(user);
        // The shown text falls back to the user name when value is null, empty or only whitespace.
        return buildLink(href, StringUtils.isBlank(value) ? user : value, title, target, "user");
    }

    private String buildPageLink(BikiLink wikiURL, ParserContext parserContext) {
        String href = null;
        String space = wikiURL.getAttribute("space");
        // Space and topic fall back to the current page only when null, so a link giving just an
        // attachment points into the current topic.
        if (space == null) {
            space = parserContext.getSpace();
        }
        String topic = wikiURL.getAttribute("topic");
        if (topic == null) {
            topic = parserContext.getTopicName();
        }
        String attachment = wikiURL.getAttribute("attachment");
        //-----------------------------------options------------------------------------//
        String value = wikiURL.getAttribute("value");
        String title = wikiURL.getAttribute("title");
        String target = wikiURL.getAttribute("target");
        String anchor = wikiURL.getAttribute("anchor");
        // When an attachment is named it takes precedence, and the anchor attribute is ignored.
        if (StringUtils.isNotBlank(attachment)) {
            href = wikiURL.getParserContext().getLinkBuilder().buildAttachmentLink(space, topic, attachment);
            return buildLink(href, StringUtils.isNotBlank(value) ? value : attachment, title, target, "page");
        } else {
            href = wikiURL.getParserContext().getLinkBuilder().buildTopicLink(space, topic, anchor);
            // Shown text is the first non-blank of value, anchor, topic and space; for example,
            // with a blank value and anchor "intro" the text is "intro".
            return buildLink(href, StringUtils.isNotBlank(value) ? value
                            : StringUtils.isNotBlank(anchor) ? anchor : StringUtils.isNotBlank(topic) ? topic : space, title, target, "page");
        }
    }

    private String buildRawLink(BikiLink wikiURL) {
        String href = wikiURL.getAttribute("href");
        String value = wikiURL.getAttribute("value");
        // Only null falls back to the href here, so an empty value stays empty, unlike the blank
        // checks for user and page links.
        if (value == null) {
            value = href;
        }
        return buildLink(href, value, wikiURL.getAttribute("title"), wikiURL.getAttribute("target"), "raw");
    }

    private String buildLink(String href, String value, String title, String target, String type){
        Map<String, Object> ctx = new HashMap<String, Object>();
        // The href must be non-null; it is trimmed before LinkUtil encodes it.
        ctx.put("href", LinkUtil.linkEncode(href.trim()));
        ctx.put("title", title);
        ctx.put("target", target);
        ctx.put("value", value);
        ctx.put("type", type);
        // The template is read from the classpath beside this class on every call.
        return Utilities.evaluate(ctx, new InputStreamReader(getClass().getResourceAsStream("BikiLinkTag.vm")));
    }
}
