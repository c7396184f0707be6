/*
 * One diff line held as a typed list of word chunks. The public constructor copies the given list,
 * while the unchanged factory wraps the whole line as a single word.
 */
package org.jalnonor.biki.diff;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineChunk implements DiffChunk, Serializable {

	private static final long serialVersionUID = -3257593637628836804L;
	private final List<WordChunk> wordChunks;
    private final DiffType type;

    public LineChunk(DiffType type, List<WordChunk> words) {
        this.type = type;
        wordChunks = new ArrayList<WordChunk>(words);
    }

    public static LineChunk unchangedChunk(String line) {
        return new LineChunk(line);
    }

    private LineChunk(String line) {
        type = DiffType.UNCHANGED;
        // Arrays.asList gives a fixed-size list, so adding or removing words through getChildren
        // on such a chunk throws.
        wordChunks = Arrays.asList(new WordChunk(line));
    }

    @Override
    public DiffType getType() {
        return this.type;
    }

    @Override
    public List<WordChunk> getChildren() {
        return wordChunks;
    }

    @Override
    public String toString() {
        return "LineChunk: " + type + " : " + (wordChunks != null ? wordChunks : "BOOM-BOOM");
    }

    /**
     * Wraps each word string in its own WordChunk, keeping the order; an empty input gives an
     * empty list.
     */
    static List<WordChunk> convertStringsToChunks(List<String> words) {
        List<WordChunk> wordChunks = new ArrayList<WordChunk>();
        for(String word : words) {
            wordChunks.add(new WordChunk(word));
        }
        return wordChunks;
    }    
    
}
