/*
 * Produces a nested diff of two texts. The string entry points drop carriage returns and split the
 * text on newlines. The array form then runs a line-level diff and turns each delta, in order,
 * into unchanged, deleted, added or changed-line chunks, rebuilding the unchanged runs from the
 * gaps between deltas. Replaced line runs are paired line by line through LineRanker, and each
 * matched pair is diffed by WordLevelDiffer. When whitespace is ignored, blank-only additions are
 * relabelled and equal-typed neighbours are merged before ContextSplitter cuts the result into
 * context chunks.
 */
package org.jalnonor.biki.diff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.jrcs.diff.AddDelta;
import org.apache.commons.jrcs.diff.ChangeDelta;
import org.apache.commons.jrcs.diff.Chunk;
import org.apache.commons.jrcs.diff.DeleteDelta;
import org.apache.commons.jrcs.diff.Delta;
import org.apache.commons.jrcs.diff.Diff;
import org.apache.commons.jrcs.diff.DifferentiationFailedException;
import org.apache.commons.jrcs.diff.Revision;
import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * diff utility class that compares two strings of text and returns the
 * differences between the original and revised text.
 * </p>
 * <p>
 * Differentiation works at the sequences of lines level, then within each line,
 * at the sequence of words, then within each word, at the sequence of
 * characters.
 * </p>
 */
public class LineLevelDiffer
{
	/**
	 * Lines of context used by the String overloads that take no context count.
	 */
	static final int DEFAULT_LINES_OF_CONTEXT = 2;

	/**
	 * Line separator used when splitting content and joining lines back
	 * together.
	 */
	final static String NEWLINE = "\n";

	/**
	 * Compares the original and revised lines and returns the differences as
	 * chunks, split into context chunks.
	 * 
	 * @param originalContent
	 *            The original lines.
	 * @param revisedContent
	 *            The revised lines.
	 * @param linesContext
	 *            The number of lines of context passed to the context
	 *            splitter.
	 * @param ignoreWhiteSpace
	 *            Flag to ignore whitespace-only differences
	 * @return the list of change chunks, or null if both inputs are empty.
	 * @throws DifferentiationFailedException
	 */
	public static List<ChangeChunk> diff(String[] originalContent,
			String[] revisedContent, int linesContext, boolean ignoreWhiteSpace)
			throws DifferentiationFailedException
	{
		// The result is null rather than an empty list here. The String overloads never reach
		// this, since splitting even an empty string yields one empty line.
		if (originalContent.length == 0 && revisedContent.length == 0)
			return null;
		// Set only when a blank-only addition is relabelled UNCHANGED, which can leave two
		// UNCHANGED chunks side by side; it triggers the merge pass below.
		boolean ignoredDiffChunkSetToUnchanged = false;
		Revision revision = new Diff(originalContent).diff(revisedContent);
		List<ChangeChunk> diffChunks = new ArrayList<ChangeChunk>();
		Chunk previousOriginalChunk = null;
		int numDeltas = revision.size();
		for (int deltaIndex = 0; deltaIndex < numDeltas; deltaIndex++)
		{
			Delta delta = revision.getDelta(deltaIndex);
			Chunk originalChunk = delta.getOriginal();
			Chunk revisedChunk = delta.getRevised();
			ChangeChunk unchangedChunk = getUnchangedLinesBetweenChunks(originalContent, previousOriginalChunk, originalChunk);
			if (unchangedChunk != null)
			{
				diffChunks.add(unchangedChunk);
			}
			List<String> originalChunkLines = originalChunk.chunk();
			List<String> revisedChunkLines = revisedChunk.chunk();
			// When whitespace is ignored, a deletion whose text (taken from the chunk's toString)
			// is blank is left out of the result altogether.
			if (delta instanceof DeleteDelta &&
					(!ignoreWhiteSpace || StringUtils.isNotBlank(delta.getOriginal().toString())))
			{
				diffChunks.add(new ChangeChunk(DiffType.DELETED_LINES, ChangeChunk
						.convertStringsToChunks(originalChunkLines)));
			}
			if (delta instanceof AddDelta)
			{
				DiffType diffType = DiffType.ADDED_LINES;
				// With whitespace ignored, an addition made only of blank lines is still emitted,
				// but labelled UNCHANGED.
				if (ignoreWhiteSpace)
				{
					boolean allChangedLinesBlank = true;
					for (String changedLine : revisedChunkLines)
					{
						if (StringUtils.isNotBlank(changedLine))
						{
							allChangedLinesBlank = false;
							break;
						}
					}
					if (allChangedLinesBlank)
					{
						diffType = DiffType.UNCHANGED;
						ignoredDiffChunkSetToUnchanged = true;
					}
				}
				diffChunks.add(new ChangeChunk(diffType, ChangeChunk
						.convertStringsToChunks(revisedChunkLines)));
			}
			// Replaced runs are matched line by line instead of being shown as one whole deletion
			// plus one whole addition.
			if (delta instanceof ChangeDelta)
			{
				// original nuanced text change:
				List<ChangeChunk> changedChangeChunks = getChunksForChangedLines(
						originalChunkLines, revisedChunkLines, ignoreWhiteSpace);
				diffChunks.addAll(changedChangeChunks);
			}
			// Remembered so the next gap of unchanged lines starts right after this delta's
			// original range.
			previousOriginalChunk = originalChunk;
		}
		// Trailing unchanged lines from the last delta to the end of the original; with no deltas
		// at all this covers the whole original.
		ChangeChunk unchangedChunk = getUnchangedLinesBetweenChunks(originalContent, previousOriginalChunk, null);
		if (unchangedChunk != null)
		{
			diffChunks.add(unchangedChunk);
		}
		if (ignoredDiffChunkSetToUnchanged)
		{
			// merge neighbouring chunks of the same type
			ChangeChunk prevChunk = null;
			for (int i = 0; i < diffChunks.size(); i++)
			{
				ChangeChunk chunk = diffChunks.get(i);
				// An equal-typed chunk is folded into the previous one and removed; i is
				// decremented so the element shifted into position i is not skipped. E.g.
				// UNCHANGED, relabelled blank addition, UNCHANGED collapses into one chunk.
				if (prevChunk != null && chunk.getType() == prevChunk.getType())
				{
					prevChunk.getChildren().addAll(chunk.getChildren());
					diffChunks.remove(chunk);
					i--;
				}
				else
				{
					prevChunk = chunk;
				}
			}
		}
		return ContextSplitter.makeContextChunks(diffChunks, linesContext);
	}

	static ChangeChunk getUnchangedLinesBetweenChunks(String[] originalContent,
			Chunk chunkBefore, Chunk chunkAfter)
	{
		// The gap is [last of chunkBefore + 1, first of chunkAfter); a null chunkBefore means the
		// start of the text and a null chunkAfter means its end.
		int unchangedStart = chunkBefore != null ? chunkBefore.last() + 1 : 0;
		int unchangedEnd = chunkAfter != null ? chunkAfter.first() : originalContent.length;
		if (unchangedEnd <= unchangedStart)
		{
			return null;
		}
		List<LineChunk> lineChunks = new ArrayList<LineChunk>();
		for (int index = unchangedStart; index < unchangedEnd; index++)
		{
			LineChunk line = LineChunk.unchangedChunk(originalContent[index]);
			lineChunks.add(line);
		}
		return new ChangeChunk(DiffType.UNCHANGED, lineChunks);
	}

	static void stripWhiteSpace(String[] lines)
	{
		for (int i = 0; i < lines.length; i++)
		{
			lines[i] = stripWhiteSpace(lines[i]);
		}
	}

	static void stripWhiteSpace(List<String> lines)
	{
		for (int i = 0; i < lines.size(); i++)
		{
			lines.set(i, stripWhiteSpace(lines.get(i)));
		}
	}

	static String stripWhiteSpace(String line)
	{
		// Two backslashes with at most one whitespace character on each side become a single
		// space, then the ends are trimmed; e.g. "a " + two backslashes + " b " becomes "a b".
		String strippedLine = line.replaceAll("\\s?[\\\\]{2}\\s?", " ");
		strippedLine = strippedLine.replaceAll("^\\s+|\\s+$", "");
		return strippedLine;
	}

	/**
	 * Walks the original lines in order and matches each to the least-changed revised line at or
	 * after the last match, so matches never cross. Unmatched original lines queue as deletions
	 * and skipped revised lines as additions. E.g. original [A, B] against revised [X, A']: A
	 * matches index 1, so X is added and A/A' is a changed line; B then finds nothing and is
	 * deleted at the end.
	 */
	static List<ChangeChunk> getChunksForChangedLines(List<String> origLines,
			List<String> revisedLines, boolean ignoreWhiteSpace)
			throws DifferentiationFailedException
	{
		List<ChangeChunk> changedChunks = new ArrayList<ChangeChunk>();
		List<String> addeds = new ArrayList<String>();
		List<String> deleteds = new ArrayList<String>();
		int revisedLineIndex = 0;
		int numOriginalLines = origLines.size();
		// Matching uses converted lines, while every emitted chunk uses the raw lines.
		List<String> convertedOrigLines = convertLines(origLines, ignoreWhiteSpace);
		List<String> convertedRevdLines = convertLines(revisedLines, ignoreWhiteSpace);
		List<String> unchangedLines = new ArrayList<String>();
		for (int originalLineIndex = 0; originalLineIndex < numOriginalLines; originalLineIndex++)
		{
			String origLine = origLines.get(originalLineIndex);
			String origConvertedLine = convertedOrigLines.get(originalLineIndex);
			int minChangeIndex = LineRanker.getIndexOfSmallestChange(
					origConvertedLine, convertedRevdLines, revisedLineIndex);
			// -1 means no revised line from revisedLineIndex onward is close enough; the line
			// waits in deleteds until the next match or the end.
			if (minChangeIndex == -1)
			{
				deleteds.add(origLine);
				continue;
			}
			// Revised lines skipped over before the match become additions, flushed together with
			// pending deletions ahead of the matched line, and after any ignored lines before them.
			addeds.addAll(revisedLines.subList(revisedLineIndex, minChangeIndex));
			if (!addeds.isEmpty() || !deleteds.isEmpty())
			{
				flushIgnoredLines(changedChunks, unchangedLines);
			}
			flushLineReplacements(changedChunks, addeds, deleteds);
			String revisedLine = revisedLines.get(minChangeIndex);
			boolean lineIgnored = false;
			if (ignoreWhiteSpace)
			{
				// Lines equal after conversion are queued so that consecutive ones join into one
				// UNCHANGED chunk; a real change flushes the queue first to keep output in order.
				if (origConvertedLine.equals(convertedRevdLines.get(minChangeIndex)))
				{
					unchangedLines.add(revisedLine);
					lineIgnored = true;
				}
				else
				{
					flushIgnoredLines(changedChunks, unchangedLines);
				}
			}
			if (!lineIgnored)
			{
				List<WordChunk> wordChunks = WordLevelDiffer.diffLine(origLine,
						revisedLine, ignoreWhiteSpace);
				LineChunk changedLine = new LineChunk(DiffType.UNCHANGED,
						wordChunks);
				changedChunks.add(new ChangeChunk(DiffType.CHANGED_LINES,
						Arrays.asList(changedLine)));
			}
			// The next search starts after the match, so each revised line is used at most once.
			revisedLineIndex = minChangeIndex + 1;
		}
		if (ignoreWhiteSpace)
		{
			flushIgnoredLines(changedChunks, unchangedLines);
		}
		// Revised lines after the last match become additions, flushed together with any trailing
		// deletions.
		addeds.addAll(revisedLines.subList(revisedLineIndex, revisedLines.size()));
		flushLineReplacements(changedChunks, addeds, deleteds);
		return changedChunks;
	}

	static List<String> convertLines(List<String> lines, boolean ignoreWhiteSpace)
	{
		List<String> convertedLines = new ArrayList<String>();
		for (String line : lines)
		{
			convertedLines.add(convertLine(line, ignoreWhiteSpace));
		}
		return convertedLines;
	}

	/**
	 * Bracket and pipe characters, with at most one whitespace character on each side, become a
	 * space; e.g. "[x]" becomes " x ", and becomes "x" when whitespace is stripped too.
	 */
	static String convertLine(String line, boolean ignoreWhiteSpace)
	{
		// ignore '[' and '|' and ']'
		String convertedLine = line.replaceAll("\\s?[\\[\\|\\]]\\s?", " ");
		if (ignoreWhiteSpace)
		{
			convertedLine = stripWhiteSpace(convertedLine);
		}
		return convertedLine;
	}

	private static void flushIgnoredLines(List<ChangeChunk> changedChunks,
			List<String> unchangedLines)
	{
		if (unchangedLines.isEmpty())
			return;
		// All queued lines go into a single LineChunk joined by newline characters, not one chunk
		// per line; the queue is cleared so no line is emitted twice.
		LineChunk unchangedChunk = LineChunk.unchangedChunk(StringUtils.join(
				unchangedLines, NEWLINE.charAt(0)));
		List<LineChunk> kindaUnchangedLines = new ArrayList<LineChunk>();
		unchangedLines.clear();
		kindaUnchangedLines.add(unchangedChunk);
		changedChunks.add(new ChangeChunk(DiffType.UNCHANGED, kindaUnchangedLines));
	}

	/**
	 * Deletions are emitted before additions; both lists are cleared after use, so the caller
	 * keeps reusing the same lists.
	 */
	private static void flushLineReplacements(List<ChangeChunk> changedChunks,
			List<String> addeds, List<String> deleteds)
	{
		if (!deleteds.isEmpty())
		{
			changedChunks.add(new ChangeChunk(DiffType.DELETED_LINES,
					ChangeChunk.convertStringsToChunks(deleteds)));
			deleteds.clear();
		}
		if (addeds.isEmpty())
			return;
		changedChunks.add(new ChangeChunk(DiffType.ADDED_LINES, ChangeChunk
				.convertStringsToChunks(addeds)));
		addeds.clear();
	}

	public static List<ChangeChunk> diffLines(String[] origLines,
			String[] revdLines, int linesOfContext)
			throws DifferentiationFailedException
	{
		return diff(origLines, revdLines, linesOfContext,false);
	}

	public static List<ChangeChunk> diff(String origContent, String revdContent)
			throws DifferentiationFailedException
	{
		return diff(origContent, revdContent, DEFAULT_LINES_OF_CONTEXT,false);
	}

	public static List<ChangeChunk> diff(String[] originalContent,
			String[] revisedContent, int linesOfContext)
			throws DifferentiationFailedException
	{
		return diff(originalContent, revisedContent, linesOfContext,false);
	}

	public static List<ChangeChunk> diff(String origContent, String revdContent,
			boolean ignoreWhiteSpace) throws DifferentiationFailedException
	{
		return diff(origContent, revdContent, DEFAULT_LINES_OF_CONTEXT, ignoreWhiteSpace);
	}

	/**
	 * Removing every carriage return makes CRLF text split like LF text; a lone CR is removed
	 * rather than treated as a break. String.split also drops trailing empty strings, so final
	 * newlines add no empty lines.
	 */
	public static List<ChangeChunk> diff(String origContent, String revdContent,
			int linesContext, boolean ignoreWhiteSpace)
			throws DifferentiationFailedException
	{
		origContent = origContent.replaceAll("\r", "");
		revdContent = revdContent.replaceAll("\r", "");
		String[] origlines = origContent.split(NEWLINE);
		String[] revdlines = revdContent.split(NEWLINE);
		return diff(origlines, revdlines, linesContext, ignoreWhiteSpace);
	}
}
