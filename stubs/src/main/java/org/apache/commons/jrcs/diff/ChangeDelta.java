// Stand-in for org.apache.commons.jrcs.diff, handing the diffing on to java-diff-utils.
package org.apache.commons.jrcs.diff;

public class ChangeDelta extends Delta {
	ChangeDelta(Chunk original, Chunk revised) {
		super(original, revised);
	}
}
