/*
 * Command-line tool that diffs two files and prints the chunk tree depth-first, indenting two
 * spaces per level, then the count of changes.
 */
package org.jalnonor.biki.examples;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jalnonor.biki.BikiParser;
import org.jalnonor.biki.diff.BikiDiff;
import org.jalnonor.biki.diff.CharacterChunk;
import org.jalnonor.biki.diff.DiffChunk;

/** Diff [-w] OLD NEW: prints the change chunks between two UTF-8 files; -w ignores whitespace. */
public class Diff {
	public static void main(String[] args) throws Exception {
		// -w is honoured only as the first of exactly three arguments; the two files are always
		// the last two arguments.
		boolean ignoreWhitespace = args.length == 3 && args[0].equals("-w");
		if (args.length != (ignoreWhitespace ? 3 : 2)) {
			System.err.println("usage: Diff [-w] OLD NEW");
			System.exit(2);
		}
		String old = Files.readString(Path.of(args[args.length - 2]));
		String rev = Files.readString(Path.of(args[args.length - 1]));
		BikiDiff diff = ignoreWhitespace ? new BikiDiff(old, rev, true) : BikiParser.diff(old, rev);
		for (DiffChunk chunk : diff.getChunks()) {
			print(chunk, "");
		}
		System.out.println(diff.getNumChanges() + " changes");
	}

	private static void print(DiffChunk chunk, String indent) {
		// Character chunks are the leaves. Each is printed with its text quoted and newlines shown
		// as \n, so every chunk stays on one line.
		if (chunk instanceof CharacterChunk c) {
			System.out.println(indent + c.getType() + " \"" + c.getText().replace("\n", "\\n") + "\"");
			return;
		}
		System.out.println(indent + chunk.getType());
		for (DiffChunk child : chunk.getChildren()) {
			print(child, indent + "  ");
		}
	}
}
