package org.jalnonor.biki.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class Utilities {

	/**
	 * Renders a Velocity template with the map's values, and $esc for HTML escaping
	 * ($esc.escapeHtml(...)). The template reader is closed.
	 */
	public static String evaluate(Map<String, Object> values, Reader template) {
		// The map is copied, so what the template sets doesn't reach the caller's map.
		VelocityContext context = new VelocityContext(new HashMap<String, Object>(values));
		// Put after the values, so an "esc" key in the map is replaced.
		context.put("esc", new StringEscapeUtils());
		StringWriter writer = new StringWriter();
		try (Reader reader = template) {
			Velocity.evaluate(context, writer, "biki", reader);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read template", e);
		}
		return writer.toString();
	}

	/**
	 * Splits on commas, trims each part and drops the empty ones.
	 */
	public static List<String> split(String text) {
		List<String> parts = new ArrayList<String>();
		// String.split drops trailing empty parts, and blank ones are skipped here: " a, ,b ,"
		// gives [a, b].
		for (String part : text.split(",")) {
			if (!part.trim().isEmpty()) {
				parts.add(part.trim());
			}
		}
		return parts;
	}
}
