// Stand-in for org.apache.commons.jrcs.diff, handing the diffing on to java-diff-utils.
package org.apache.commons.jrcs.diff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;

public class Diff {
	private final Object[] original;

	public Diff(Object[] original) {
		this.original = original;
	}

	public static Revision diff(Object[] original, Object[] revised) throws DifferentiationFailedException {
		return new Diff(original).diff(revised);
	}

	public Revision diff(Object[] revised) throws DifferentiationFailedException {
		List<Delta> deltas = new ArrayList<>();
		// Unlike the library's own diff algorithms, this stub hands the diff to java-diff-utils
		// and copies each delta's source and target positions into Chunks.
		for (AbstractDelta<Object> d : DiffUtils.diff(Arrays.asList(original), Arrays.asList(revised)).getDeltas()) {
			Chunk o = new Chunk(d.getSource().getPosition(), d.getSource().getLines());
			Chunk r = new Chunk(d.getTarget().getPosition(), d.getTarget().getLines());
			switch (d.getType()) {
			case INSERT: deltas.add(new AddDelta(o, r)); break;
			case DELETE: deltas.add(new DeleteDelta(o, r)); break;
			default: deltas.add(new ChangeDelta(o, r));
			}
		}
		return new Revision(deltas);
	}
}
