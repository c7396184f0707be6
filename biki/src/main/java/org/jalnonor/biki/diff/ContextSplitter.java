/*
 * Trims unchanged regions of a diff down to the context shown around changes. makeContextChunks
 * walks the chunks in order, passing changed ones through and handing each UNCHANGED one to
 * splitIntoContextChunks. That method keeps linesOfContext lines next to each neighbouring change
 * and marks the middle as SNIPPED_LINES. A value of -1 returns the input unaltered, and 0 snips
 * every unchanged chunk whole.
 */
package org.jalnonor.biki.diff;

import java.util.ArrayList;
import java.util.List;

class ContextSplitter {
	
    static List<ChangeChunk> makeContextChunks(final List<ChangeChunk> changeChunks, final int linesOfContext) {
        List<ChangeChunk> contextualChunks = new ArrayList<>();
        // -1 means show everything; the same list object is returned, not a copy.
        if (linesOfContext == -1) {
           return changeChunks;
        }
       
        int numChangeChunks = changeChunks.size();
        for (int chunkIndex = 0; chunkIndex < numChangeChunks; chunkIndex++) {
            ChangeChunk changeChunk = changeChunks.get(chunkIndex);
            if (changeChunk.getType() == DiffType.UNCHANGED) {
                if (linesOfContext > 0) {
                    // The first chunk has no change before it and the last none after, so context
                    // is kept only on sides that border a change.
                    boolean isFirstChunk = chunkIndex == 0;
                    boolean isLastChunk = chunkIndex == numChangeChunks - 1;
                    List<ChangeChunk> splitChunks = splitIntoContextChunks(changeChunk, linesOfContext,
                                                                           isFirstChunk,
                                                                           isLastChunk);
                    contextualChunks.addAll(splitChunks);
                }
                else
                {
                    // With zero context the chunk object itself is relabelled, so the caller's
                    // list sees the new type too.
                    changeChunk.setType(DiffType.SNIPPED_LINES);
                    contextualChunks.add(changeChunk);
                }
            } else {
                contextualChunks.add(changeChunk);
            }
        }
        return contextualChunks;
    }
    
    static List<ChangeChunk> splitIntoContextChunks(ChangeChunk chunk, int linesOfContext,
                                                     boolean isFirstChunk, boolean isLastChunk)
    {
        List<ChangeChunk> contextChunks = new ArrayList<>();
        List<LineChunk> chunkLines = chunk.getChildren();

        int chunkSize = chunkLines.size();
        int snipStartIndex = isFirstChunk ? 0 : linesOfContext;
        int snipEndIndex = isLastChunk ? chunkSize : chunkSize - linesOfContext;

        // When the kept context would meet or overlap, e.g. 5 lines with 3 on each side giving
        // start 3 and end 2, nothing is snipped and the chunk stays whole.
        if (snipEndIndex > snipStartIndex) {

            if (!isFirstChunk){
                // starting context chunk
                ChangeChunk startingContextChunk = new ChangeChunk(DiffType.UNCHANGED,
                                                                   chunkLines.subList(0, snipStartIndex));
                contextChunks.add(startingContextChunk);
            }
            
            // the lines between the context chunks are "snipped"
            ChangeChunk snippedChunk =  new ChangeChunk(DiffType.SNIPPED_LINES, 
                                                        chunkLines.subList(snipStartIndex, snipEndIndex));
            contextChunks.add(snippedChunk);

            if (!isLastChunk){
                // ending context chunk
                ChangeChunk endingContextChunk = new ChangeChunk(DiffType.UNCHANGED, 
                                                                 chunkLines.subList(snipEndIndex, chunkSize));
                contextChunks.add(endingContextChunk);
            }
        } else {
            // nothing really to snip. Just treat as an unchanged chunk
            contextChunks.add(chunk);
        }
        
        return contextChunks;
    }
}
