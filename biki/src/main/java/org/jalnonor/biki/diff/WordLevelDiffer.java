/*
 * Diffs one line as a sequence of space-separated words and, for replaced word runs, at the
 * character level. diffLine may strip ignorable whitespace first, then splits with a -1 limit so
 * that empty words from repeated or trailing spaces are kept. diffWords walks the deltas in order
 * and emits unchanged word runs from the gaps between them. For each delta it emits either one
 * CHANGED_WORDS chunk from CharLevelDiffer or separate DELETED_WORDS and ADDED_WORDS chunks.
 */
package org.jalnonor.biki.diff;

import java.util.ArrayList;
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
 * diff utility class that compares lines at the sequence of words, and
 * changed words at the sequence of characters.
 * </p>
 */
public class WordLevelDiffer
{
	static final String SPACE = " ";

	private static final String STARTING_AND_ENDING_WHITESPACE = "^\\s+|\\s+$";
	/**
	 * Unlike LineLevelDiffer.stripWhiteSpace, this absorbs any run of whitespace around the
	 * backslashes, not just one character.
	 */
	private static final String DOUBLE_BACKSLASHES_WITH_OPTIONAL_WHITESPACE = "\\s*[\\\\]{2}\\s*";


	static List<WordChunk> diffLine(String origLine, String revdLine, boolean ignoreWhiteSpace)
			throws DifferentiationFailedException
	{
		if (ignoreWhiteSpace) {
			origLine = stripIgnorableWhitespace(origLine);
			revdLine = stripIgnorableWhitespace(revdLine);			
		}
		String[] origWords = origLine.split(SPACE, -1);
		String[] revdWords = revdLine.split(SPACE, -1);
		return diffWords(origWords, revdWords);
	}

	static String stripIgnorableWhitespace(String line)
	{// replace double backslashes (with surrounding whitespace) by a space, then trim
		line = line.replaceAll( DOUBLE_BACKSLASHES_WITH_OPTIONAL_WHITESPACE, SPACE);
		line = line.replaceAll( STARTING_AND_ENDING_WHITESPACE, "");
		return line;
	}

	static List<WordChunk> diffLine(String origLine, String revdLine)
			throws DifferentiationFailedException
	{
		return diffLine(origLine, revdLine, false);
	}

	public static List<WordChunk> diffWords(String[] originalContent,
			String[] revisedContent) throws DifferentiationFailedException
	{
		List<WordChunk> wordChunks = new ArrayList<WordChunk>();
		// This yields null rather than an empty list; diffLine never gets null, since its split
		// always gives at least one word.
		if (originalContent.length == 0 && revisedContent.length == 0)
			return null;
		Revision revision = new Diff(originalContent).diff(revisedContent);
		Chunk previousOriginalChunk = null;
		int numDeltas = revision.size();
		for (int deltaIndex = 0; deltaIndex < numDeltas; deltaIndex++)
		{
			Delta delta = revision.getDelta(deltaIndex);
			Chunk originalChunk = delta.getOriginal();
			Chunk revisedChunk = delta.getRevised();
			WordChunk unchangedChunk = getUnchangedWordsBetweenChunks(originalContent,
					previousOriginalChunk, originalChunk);
			if (unchangedChunk != null)
			{
				wordChunks.add(unchangedChunk);
			}
			List<String> originalChunkWords = originalChunk.chunk();
			List<String> revisedChunkWords = revisedChunk.chunk();

			List<CharacterChunk> characterChunks = null;
			if (delta instanceof ChangeDelta)
			{
				final String originalText = StringUtils.join(originalChunkWords, SPACE);
				final String revisedText = StringUtils.join(revisedChunkWords, SPACE);
				if (originalText.length() != 1 && revisedText.length() != 1)
				{// no character diff for single-character text
					characterChunks = CharLevelDiffer.getCharacterChunks(originalText,revisedText);
				}

			}
			// If either side is a single character, or CharLevelDiffer returns nothing, the delta
			// falls back to separate deleted and added chunks.
			if (characterChunks != null && !characterChunks.isEmpty())
			{
				wordChunks.add(new WordChunk(DiffType.CHANGED_WORDS,characterChunks));
			}
			else
			{
				// For a ChangeDelta the deleted text is emitted before the added text.
				if (delta instanceof DeleteDelta
						|| delta instanceof ChangeDelta)
				{
					String deletedChunkText = StringUtils.join(originalChunkWords, SPACE);
					if (StringUtils.isEmpty(deletedChunkText))
					{
						// an empty deleted chunk is shown as a single space
						deletedChunkText = SPACE;
					}
					wordChunks.add(new WordChunk(DiffType.DELETED_WORDS,deletedChunkText));
				}
				if (delta instanceof AddDelta
						|| delta instanceof ChangeDelta)
				{
					String addedChunkText = StringUtils.join(revisedChunkWords, SPACE);
					if (StringUtils.isEmpty(addedChunkText))
					{
						// an empty added chunk is shown as a single space
						addedChunkText = SPACE;
					}
					wordChunks.add(new WordChunk(DiffType.ADDED_WORDS,addedChunkText));
				}
			}
			previousOriginalChunk = originalChunk;
		}
		final WordChunk unchangedChunk = getUnchangedWordsBetweenChunks(originalContent,
				previousOriginalChunk, null);
		if (unchangedChunk != null)
		{
			wordChunks.add(unchangedChunk);
		}
		return wordChunks;
	}

	static WordChunk getUnchangedWordsBetweenChunks(String[] originalContent,
			Chunk chunkBefore, Chunk chunkAfter)
	{
		// Same gap rule as at line level; e.g. words [a, b, c, d] with the last delta covering
		// index 1 and nothing after it give "c d".
		int unchangedStart = chunkBefore != null ? (chunkBefore.last() + 1) : 0;
		int unchangedEnd = chunkAfter != null ? chunkAfter.first() : originalContent.length;
		if (unchangedEnd <= unchangedStart) return null;
		String chunkText = StringUtils.join(originalContent, SPACE, unchangedStart,
				unchangedEnd);
		return new WordChunk(DiffType.UNCHANGED, chunkText);
	}

}
