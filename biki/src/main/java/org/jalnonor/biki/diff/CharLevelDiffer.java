package org.jalnonor.biki.diff;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.jrcs.diff.Chunk;
import org.apache.commons.jrcs.diff.Delta;
import org.apache.commons.jrcs.diff.Diff;
import org.apache.commons.jrcs.diff.DifferentiationFailedException;
import org.apache.commons.jrcs.diff.Revision;

/**
 * diff utility class that compares a changed group of words at the sequence of characters.
 */
public class CharLevelDiffer
{
	/**
	 * @return unchanged, deleted and added runs in order, or an empty list when the texts have no
	 *         run of characters in common.
	 */
	static List<CharacterChunk> getCharacterChunks(String original, String revised)
			throws DifferentiationFailedException
	{
		List<CharacterChunk> characterChunks = new ArrayList<CharacterChunk>();
		// Diff compares object arrays, so each string is boxed into an array of Character.
		Revision revision = new Diff(original.chars().mapToObj(c -> (char) c).toArray())
				.diff(revised.chars().mapToObj(c -> (char) c).toArray());
		boolean hasCommonRun = false;
		int unchangedStart = 0;
		for (int deltaIndex = 0; deltaIndex < revision.size(); deltaIndex++)
		{
			Delta delta = revision.getDelta(deltaIndex);
			Chunk originalChunk = delta.getOriginal();
			Chunk revisedChunk = delta.getRevised();
			// Only unchanged runs set hasCommonRun; deleted and added runs do not.
			hasCommonRun |= addChunk(characterChunks, DiffType.UNCHANGED, original,
					unchangedStart, originalChunk.first());
			// last() is inclusive; an empty side (as in an add or a delete) adds nothing
			addChunk(characterChunks, DiffType.DELETED_CHARACTERS, original,
					originalChunk.first(), originalChunk.last() + 1);
			addChunk(characterChunks, DiffType.ADDED_CHARACTERS, revised,
					revisedChunk.first(), revisedChunk.last() + 1);
			// For an add delta the original side is empty and last() is first() - 1, so the next
			// run starts at first().
			unchangedStart = originalChunk.last() + 1;
		}
		hasCommonRun |= addChunk(characterChunks, DiffType.UNCHANGED, original,
				unchangedStart, original.length());
		// WordLevelDiffer takes the empty list as no useful character diff and shows the words as
		// a delete and an add instead.
		return hasCommonRun ? characterChunks : new ArrayList<CharacterChunk>();
	}

	private static boolean addChunk(List<CharacterChunk> chunks, DiffType type, String text,
			int start, int end)
	{
		if (end <= start) return false;
		chunks.add(new CharacterChunk(type, text.substring(start, end)));
		return true;
	}
}
