/*
 * Command-line tool that reads options in pairs until one isn't recognised, then parses the single
 * remaining argument as a file and prints its HTML.
 */
package org.jalnonor.biki.examples;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jalnonor.biki.BikiParser;
import org.jalnonor.biki.DefaultConfiguration;
import org.jalnonor.biki.SimpleLinkBuilder;

/**
 * Prints the HTML of a Biki file: Parse [-t TOPIC] [-s SPACE] [-D key=value]... FILE
 */
public class Parse {

	public static void main(String[] args) throws Exception {
		String topic = "";
		String space = "";
		DefaultConfiguration config = new DefaultConfiguration();
		int i = 0;
		// Stops before the last argument, so the file is never taken as an option value.
		for (; i < args.length - 1; i += 2) {
			if (args[i].equals("-t")) {
				topic = args[i + 1];
			} else if (args[i].equals("-s")) {
				space = args[i + 1];
			} else if (args[i].equals("-D")) {
				String[] setting = args[i + 1].split("=", 2);
				// Only the first = splits, so the value part may contain = itself.
				config.setValue(setting[0], setting[1]);
			} else {
				break;
			}
		}
		// Also catches an empty argument list and an option pair that used up the file, as in -t
		// X.
		if (i != args.length - 1) {
			System.err.println("usage: Parse [-t TOPIC] [-s SPACE] [-D key=value]... FILE");
			System.exit(2);
		}
		String raw = Files.readString(Path.of(args[i]));
		System.out.println(new BikiParser(new SimpleLinkBuilder(), config).parse(topic, space, raw));
	}
}
