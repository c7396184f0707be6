package org.jalnonor.biki.diff;

import java.util.List;

import org.apache.commons.jrcs.diff.DifferentiationFailedException;

public class LineRanker
{

	/**
	 * Finds the revised line, starting at the given index, that differs least
	 * from the original line.
	 * 
	 * @return the index of that line, or -1 if none is below the threshold
	 * @throws DifferentiationFailedException
	 */
	static int getIndexOfSmallestChange(String origLine, List<String> revdLines,
			int revdStartingIndex) throws DifferentiationFailedException
	{
		int numRevisedLines = revdLines.size();
		// Splits on single spaces, so consecutive spaces yield empty words that count toward the
		// threshold.
		final String[] origWords = origLine.split(WordLevelDiffer.SPACE);
		int minChangeRanking = getChangeRankingThreshold(origWords);
		int minChangeIndex = -1;
		for (int revdLineIndex = revdStartingIndex; revdLineIndex < numRevisedLines; revdLineIndex++)
		{
			String revisedLine = revdLines.get(revdLineIndex);
			final String[] revdWords = revisedLine.split(WordLevelDiffer.SPACE);
			int changeRanking = DeltaRanker.getChangeRanking(origWords, revdWords);
			// A ranking of 0 (the same words) or 1 is taken as the best possible and stops the
			// search at the first such line.
			if (changeRanking <= 1)
			{
				return revdLineIndex;
			}
			else if (changeRanking < minChangeRanking)
			{
				minChangeRanking = changeRanking;
				minChangeIndex = revdLineIndex;
			}
		}
		return minChangeIndex;
	}

	private static int getChangeRankingThreshold(final String[] origWords)
	{
		// if a line changed less than 2/3 of its orig words,
		// it's probably a change, not a delete:
		return 2 * origWords.length / 3;
	}

	/**
	 * Same threshold test as the search above, for a single pair of lines.
	 */
	public static boolean isChangedNotDeleted(String[] origWords,
			String[] revdWords) throws DifferentiationFailedException
	{
		int minChangeRanking = getChangeRankingThreshold(origWords);
		int changeRanking = DeltaRanker.getChangeRanking(origWords, revdWords);
		return (changeRanking < minChangeRanking);
	}

}
