// Stand-in for org.apache.commons.jrcs.diff, handing the diffing on to java-diff-utils.
package org.apache.commons.jrcs.diff;

public class DeleteDelta extends Delta {
	DeleteDelta(Chunk original, Chunk revised) {
		super(original, revised);
	}
}
