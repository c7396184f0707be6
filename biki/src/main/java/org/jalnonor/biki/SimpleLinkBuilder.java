/*
 * Builds protocol-relative link strings by filling format templates with the configured host and
 * the given names, using "localhost" when no host is given. Custom links instead become a full
 * HTML anchor whose href and text are the HTML-escaped link.
 */
package org.jalnonor.biki;

import org.apache.commons.lang.StringEscapeUtils;

public class SimpleLinkBuilder implements LinkBuilder {
	private String host;
 
    /**
     * The %s slots take the host first and then the method's arguments in order, e.g. host "h",
     * web "W", topic "T", anchor "a" gives "//h/W/T#a".
     */
    private static String TOPIC_TPL="//%s/%s/%s#%s";
    private static String ATTACHMENT_TPL="//%s/%s/%s/attachments/%s";
    private static String IMAGE_TPL="//%s/%s/%s/images/%s";
    private static String USER_TPL="//%s/users/%s";
    
    public SimpleLinkBuilder() {
    	this("localhost");
    }
    public SimpleLinkBuilder(String host) {
    	this.host = host;
    }
    
	@Override
	public String buildTopicLink(String webName, String topicName, String anchor) {
		// Arguments go in unescaped; with no anchor the link ends in "#".
		return String.format(TOPIC_TPL, host,webName, topicName, anchor == null ? "" : anchor);
	}

	@Override
	public String buildAttachmentLink(String webName, String topicName, String attachmentName) {
		return String.format(ATTACHMENT_TPL, host,webName, topicName, attachmentName);
	}
	
	@Override
	public String buildImageLink(String webName, String topicName, String imgName) {
		return String.format(IMAGE_TPL,host, webName, topicName, imgName);
	}

	@Override
	public String buildUserLink(String userName) {
		return String.format(USER_TPL,host, userName);
	}
	@Override
	public String buildCustomLink(String link) {
		// The same escaped value is used for both href and visible text, and escaped quotes cannot
		// end the href attribute.
		String escaped = StringEscapeUtils.escapeHtml(link);
		return "<a href=\"" + escaped + "\" class=\"biki-link\">" + escaped + "</a>";
	}

}
