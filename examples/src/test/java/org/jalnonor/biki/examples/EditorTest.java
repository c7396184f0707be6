/*
 * Runs Editor on a view written to a temporary directory and checks three things: the JSON, the
 * preview file, and the rejection of an undeclared event.
 */
package org.jalnonor.biki.examples;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorTest {
	@TempDir
	Path dir;

	String run(String attributes, String event, Path preview) throws Exception {
		Path view = dir.resolve("view.xml");
		// The attributes argument is spliced inside the BikiEditor tag, so it must start with a
		// space.
		Files.writeString(view, "<View><BikiEditor text='Some **bold** text' helpPath='/help.html'" + attributes + ">"
				+ "<Action name='save'><ClientEvent name='" + event + "'>save()</ClientEvent></Action>"
				+ "<Action name='help'/></BikiEditor></View>");
		return Editor.run(view.toString(), preview.toString());
	}

	@Test
	void hostsTheEditor() throws Exception {
		Path preview = dir.resolve("preview.html");
		// All whitespace is removed before matching, which is why the expected text reads
		// Some**bold**text.
		String json = run("", "onExecute", preview).replaceAll("\\s", "");
		assertTrue(json.contains("\"$type\":\"BikiEditor\""), json);
		assertTrue(json.contains("\"text\":\"Some**bold**text\""), json);
		assertTrue(json.contains("\"helpPath\":\"/help.html\""), json);
		assertTrue(json.contains("{\"name\":\"save\",\"listener\":{\"onExecute\":[\"save()\"]}},{\"name\":\"help\"}"), json);
		// Properties left at their defaults stay out of the JSON.
		assertFalse(json.contains("supportsPreview") || json.contains("previewParser"), json);
		assertTrue(Files.readString(preview).contains("bold</b>"));

		Path none = dir.resolve("none.html");
		// Set to false, supportsPreview differs from its default and appears in the JSON, and no
		// preview file is written.
		assertTrue(run(" supportsPreview='false'", "onExecute", none).contains("\"supportsPreview\" : false"));
		assertFalse(Files.exists(none));

		// onClick is not among Action's declared events, so run throws and the message names it.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> run("", "onClick", none)).getMessage()
				.contains("onClick"));
	}
}
