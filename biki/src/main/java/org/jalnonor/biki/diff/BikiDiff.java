/*
 * Holds the result of a line-level diff of two texts. The constructor gets the change chunks from
 * LineLevelDiffer and counts the real changes once, so the count is not recomputed later. The
 * two-argument form keeps whitespace differences.
 */
package org.jalnonor.biki.diff;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.jrcs.diff.DifferentiationFailedException;

public class BikiDiff implements Serializable {

	private static final long serialVersionUID = -6631873729962554454L;
	
	private final List<ChangeChunk> chunks;

    private final int numChanges;
    
    public BikiDiff(String originalContent, String revisedContent, boolean ignoreWhitespace)
            throws DifferentiationFailedException {
    	chunks = LineLevelDiffer.diff(originalContent, revisedContent, ignoreWhitespace);
        numChanges = countChanges(chunks);
    }
    


	public BikiDiff(String originalContent, String revisedContent)
            throws DifferentiationFailedException {
    	this(originalContent,revisedContent,false);
    }
 

    /**
     * Counts every chunk except UNCHANGED and SNIPPED_LINES ones; e.g. UNCHANGED, a changed chunk,
     * SNIPPED_LINES and another changed chunk count as 2.
     */
    private static int countChanges(List<ChangeChunk> chunks) {
        int numChanges = 0;
        for(ChangeChunk chunk : chunks) {
            if (chunk.getType() != DiffType.UNCHANGED &&
                    chunk.getType() != DiffType.SNIPPED_LINES) {
                numChanges++;
            }
        }
        return numChanges;
    }

    /**
     * Callers get the held list itself, and changes made to it are not reflected in numChanges.
     */
    public List<ChangeChunk> getChunks() {
        return chunks;
    }

    public int getNumChanges() {
        return numChanges;
    }
}
