// Stand-in for org.apache.commons.jrcs.diff, handing the diffing on to java-diff-utils.
package org.apache.commons.jrcs.diff;

import java.util.List;
import java.util.stream.Collectors;

public class Chunk {
	private final int first;
	private final List<?> items;

	Chunk(int first, List<?> items) {
		this.first = first;
		this.items = items;
	}

	public int first() {
		return first;
	}

	/** Inclusive: first() - 1 for an empty chunk. */
	public int last() {
		return first + items.size() - 1;
	}

	public int size() {
		return items.size();
	}

	@SuppressWarnings("rawtypes")
	public List chunk() {
		return items;
	}

	@Override
	public String toString() {
		return items.stream().map(String::valueOf).collect(Collectors.joining("\n"));
	}
}
