/*
 * Checks the diff at three levels: lines, words within changed lines, and characters within
 * changed words. It reaches them through BikiParser.diff, BikiDiff and WordLevelDiffer.
 */
package org.jalnonor.biki.diff;

import static org.jalnonor.biki.diff.DiffType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.jalnonor.biki.BikiParser;
import org.junit.jupiter.api.Test;

class BikiDiffTest {

	/**
	 * Reduces chunks to their types so whole sequences can be compared at once.
	 */
	private static List<DiffType> types(List<? extends DiffChunk> chunks) {
		return chunks.stream().map(DiffChunk::getType).collect(Collectors.toList());
	}

	@Test
	void diffsLinesWordsAndCharacters() throws Exception {
		BikiDiff diff = BikiParser.diff("a\nb\nc\nThe fox jumps high\nd\ne\nf\ng\nh\ngone line\ni\nj\nWe changed a few words here\nk",
				"a\nb\nc\nThe fox jumped high\nd\ne\nf\ng\nh\ni\nnew line\nj\nWe changed several words here\nk");
		List<ChangeChunk> chunks = diff.getChunks();
		// Long unchanged runs away from a change become SNIPPED_LINES. The count of 4 covers two
		// changed lines, one deleted and one added.
		assertEquals(List.of(SNIPPED_LINES, UNCHANGED, CHANGED_LINES, UNCHANGED, SNIPPED_LINES, UNCHANGED, DELETED_LINES,
				UNCHANGED, ADDED_LINES, UNCHANGED, CHANGED_LINES, UNCHANGED), types(chunks));
		// Walks from the first changed line down to the word pair jumps/jumped, whose common
		// prefix stays as an unchanged character chunk.
		WordChunk word = chunks.get(2).getChildren().get(0).getChildren().get(1);
		assertEquals("[UNCHANGED : jump, DELETED_CHARACTERS : s, ADDED_CHARACTERS : ed]", word.getChildren().toString());
		assertEquals(4, diff.getNumChanges());
	}

	@Test
	void ignoresOuterSpacesAndDoubleBackslashes() throws Exception {
		// Passing true makes outer spaces and a double backslash count as no change.
		BikiDiff diff = new BikiDiff("a\nLine six\nLine seven\nc", "a\n  Line six \nLine \\\\ seven\nc", true);
		assertEquals(0, diff.getNumChanges());
		List<ChangeChunk> chunks = new BikiDiff(" Alpha beta gamma\nzzz qqq\nThe quick brown fox", "Alpha beta gamma\nThe quick brown cat", true).getChunks();
		assertEquals(List.of(UNCHANGED, DELETED_LINES, CHANGED_LINES), types(chunks));
	}

	@Test
	void wordsWithNoCommonCharacterAreDeletedAndAdded() throws Exception {
		// fox and cat share no run of characters, so they come out as a deleted and an added word
		// rather than as character chunks.
		assertEquals(List.of(UNCHANGED, DELETED_WORDS, ADDED_WORDS, UNCHANGED),
				types(WordLevelDiffer.diffLine("the fox ran", "the cat ran")));
	}

	@Test
	void linesAddedAtBothEnds() throws Exception {
		List<ChangeChunk> chunks = new BikiDiff("b\nc", "a\nb\nc\nd").getChunks();
		assertEquals(List.of(ADDED_LINES, UNCHANGED, ADDED_LINES), types(chunks));
		// The middle unchanged chunk holds both shared lines, b and c.
		assertEquals(2, chunks.get(1).getChildren().size());
	}
}
