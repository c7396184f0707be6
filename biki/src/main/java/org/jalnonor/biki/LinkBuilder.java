package org.jalnonor.biki;

/**
 * 实现一个接口完成适配
 */
public interface LinkBuilder {

	/**
	 * \\WebName#2
	 * 
	 * @param webName
	 * @param topicName
	 * @return
	 */
	String buildTopicLink(String webName, String topicName, String anchor);

	/**
	 * 附件
	 * 
	 * @param webName
	 * @param topicName
	 * @param attachmentName
	 * @return
	 */
	String buildAttachmentLink(String webName, String topicName, String attachmentName);
	
	/**
	 * Builds the link for a named image of a topic in the given web.
	 */
	String buildImageLink(String webName, String topicName, String imgName);
	
	/**
	 * Builds the link for the named user.
	 */
	String buildUserLink(String userName);

	/**
	 * http://webname/
	 * @param link
	 * @return
	 */
	String buildCustomLink(String link);
	
}
