/*
 * A typed diff node that may expose finer child chunks.
 */
package org.jalnonor.biki.diff;

import java.util.List;

public interface DiffChunk {
    DiffType getType();

    List<? extends DiffChunk> getChildren();
}
