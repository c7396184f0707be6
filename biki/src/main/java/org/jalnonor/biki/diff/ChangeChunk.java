/*
 * A run of diff lines sharing one type. The constructor copies the given lines, so later changes
 * to the caller's list or subList view don't reach the chunk. The type stays settable so
 * ContextSplitter can relabel a chunk as snipped.
 */
package org.jalnonor.biki.diff;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeChunk implements DiffChunk, Serializable {
	private static final long serialVersionUID = 646658560742650048L;
	
	private DiffType type;
    private List<LineChunk> lines;

    public ChangeChunk(final DiffType type, final List<LineChunk> lines) {
        this.type = type;
        this.lines = new ArrayList<LineChunk>(lines);
    }

    public DiffType getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "" + this.type + " : " + this.lines;
    }

    /**
     * Returns the internal copy itself, so callers can alter the lines.
     */
    public List<LineChunk> getChildren() {
        return lines;
    }

    public void setType(DiffType type) {
        this.type = type;
    }

    /**
     * Wraps each string as a single-word UNCHANGED LineChunk, keeping the order.
     */
    static List<LineChunk> convertStringsToChunks(final List<String> lines) {
        List<LineChunk> lineChunks = new ArrayList<LineChunk>();
        for(String line : lines) {
            lineChunks.add(LineChunk.unchangedChunk(line));
        }
        return lineChunks;
    }
}
