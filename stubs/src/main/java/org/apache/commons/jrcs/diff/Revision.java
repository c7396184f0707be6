// Stand-in for org.apache.commons.jrcs.diff, handing the diffing on to java-diff-utils.
package org.apache.commons.jrcs.diff;

import java.util.List;

public class Revision {
	private final List<Delta> deltas;

	Revision(List<Delta> deltas) {
		this.deltas = deltas;
	}

	public int size() {
		return deltas.size();
	}

	public Delta getDelta(int i) {
		return deltas.get(i);
	}
}
