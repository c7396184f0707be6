/*
 * An immutable leaf of the diff tree pairing a DiffType with a piece of text.
 */
package org.jalnonor.biki.diff;

import java.io.Serializable;
import java.util.List;

public class CharacterChunk implements DiffChunk, Serializable {
	private static final long serialVersionUID = -5835989667605459026L;
	private final DiffType type;
    private final String text;

    public CharacterChunk(DiffType type, String text) {
        this.type = type;
        this.text = text;
    }

    public DiffType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    /**
     * As a leaf it throws instead of returning an empty list, so code walking the tree must not
     * ask a CharacterChunk for children.
     */
    public List<? extends DiffChunk> getChildren() {
        throw new UnsupportedOperationException("Character Chunks do not have any children.");
    }

    @Override
    public String toString() {
        return "" + type + " : " + text;
    }
}
