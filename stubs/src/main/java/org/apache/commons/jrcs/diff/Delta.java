// Stand-in for org.apache.commons.jrcs.diff, handing the diffing on to java-diff-utils.
package org.apache.commons.jrcs.diff;

public abstract class Delta {
	private final Chunk original, revised;

	Delta(Chunk original, Chunk revised) {
		this.original = original;
		this.revised = revised;
	}

	public Chunk getOriginal() {
		return original;
	}

	public Chunk getRevised() {
		return revised;
	}
}
