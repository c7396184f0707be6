/*
 * Scores how much two word arrays differ. JRCS Diff produces deltas, each delta gets a weight from
 * its type and size, and the weights are combined into one revision score. Deletions count every
 * word, additions a tenth rounded down, and changes their larger side unless both sides join to
 * the same text.
 */
package org.jalnonor.biki.diff;

import org.apache.commons.jrcs.diff.AddDelta;
import org.apache.commons.jrcs.diff.ChangeDelta;
import org.apache.commons.jrcs.diff.DeleteDelta;
import org.apache.commons.jrcs.diff.Delta;
import org.apache.commons.jrcs.diff.Diff;
import org.apache.commons.jrcs.diff.DifferentiationFailedException;
import org.apache.commons.jrcs.diff.Revision;
import org.apache.commons.lang.StringUtils;

/**
 * 差异详情
 *
 */
public class DeltaRanker {
	
    static int getChangeRanking(final String[] origWords, final String[] revdWords) throws DifferentiationFailedException {
        // Two arrays of at most one word each score 1 without running the diff.
        if ((origWords.length <= 1) && (revdWords.length <= 1)) {
            return 1;
            }
        
        Revision rev = Diff.diff(origWords, revdWords);
        int revSize = rev.size();       
        float[] deltaChangeRankings = new float[revSize];
       
        // Loop over all of the deltas to compute a score for each.
        for (int deltaIndex = 0; deltaIndex < revSize; deltaIndex++) {
            Delta revDelta = rev.getDelta(deltaIndex);
            deltaChangeRankings[deltaIndex] = getDeltaChangeRanking(revDelta);
        }

        return getRevisionChangeRanking(deltaChangeRankings);
    }
   
    static int getRevisionChangeRanking(final float[] deltaChangeRankings) {
        // Now compute the revision change ranking based upon the relative
        // delta change rankings
        int result = 0;
        for (float deltaChangeRanking : deltaChangeRankings) {
            result += deltaChangeRanking;
        }
        // The sum is multiplied by the number of deltas, so several scattered edits rank above one
        // edit of the same total size; e.g. weights 2 and 3 give (2+3)*2 = 10, and no deltas give
        // 0.
        return result * deltaChangeRankings.length;
    }
   
    static float getDeltaChangeRanking(Delta delta) {
        int deltaChanges = 0;

        if (delta instanceof DeleteDelta) {
            deltaChanges += delta.getOriginal().size();
        } else if (delta instanceof AddDelta) {
            // Integer division: adding up to 9 words weighs 0, and 10 to 19 words weigh 1.
            deltaChanges += (delta.getRevised().size() / 10);
        } else if (delta instanceof ChangeDelta) {
            // Compare the joined text of both sides and only count real differences
            String strippedOrig = StringUtils.join(delta.getOriginal().chunk(), "");
            String strippedRevd = StringUtils.join(delta.getRevised().chunk(), "");
            // Joining with no separator makes sides that differ only in how the text is split into
            // words compare equal, so such a change weighs 0.
            if (!strippedOrig.equals(strippedRevd)){
                deltaChanges += Math.max(delta.getRevised().size(), delta.getOriginal().size());
            }
        }
        return deltaChanges;
    }
}
