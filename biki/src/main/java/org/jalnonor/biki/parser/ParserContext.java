package org.jalnonor.biki.parser;

import org.jalnonor.biki.Configurable;
import org.jalnonor.biki.LinkBuilder;
import org.jalnonor.biki.model.References;

public class ParserContext {

	private LinkBuilder linkBuilder;

	/**
	 * Link builder and config are set after construction, and a nested context copies what its
	 * parent holds at that moment, so later setters on the parent don't reach it.
	 */
	private Configurable config;

	private final String topicName;

	private final String space;

	private final References references;

	/**
	 * 0 for the outermost parse, one more for each nested context.
	 */
	private final int depth;

	/**
	 * A top-level context at depth 0 with its own References.
	 */
	public ParserContext(String topicName, String space) {
		this.topicName = topicName;
		this.space = space;
		this.references = new References();
		this.depth = 0;
	}

	/**
	 * A context for a nested parse: it shares everything with its parent and is one level deeper.
	 */
	public ParserContext(ParserContext parent) {
		this.linkBuilder = parent.linkBuilder;
		this.config = parent.config;
		this.topicName = parent.topicName;
		this.space = parent.space;
		// The same References object, so citations in nested parses share one numbering.
		this.references = parent.references;
		this.depth = parent.depth + 1;
	}

	public LinkBuilder getLinkBuilder() {
		return linkBuilder;
	}

	public void setLinkBuilder(LinkBuilder linkBuilder) {
		this.linkBuilder = linkBuilder;
	}

	public Configurable getConfig() {
		return config;
	}

	public void setConfig(Configurable config) {
		this.config = config;
	}

	public String getTopicName() {
		return topicName;
	}

	public String getSpace() {
		return space;
	}

	public References getReferences() {
		return references;
	}

	public int getDepth() {
		return depth;
	}
}
