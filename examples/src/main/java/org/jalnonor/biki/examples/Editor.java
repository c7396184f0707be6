/*
 * Reads the first BikiEditor element of an XML view and builds the editor and its Action children
 * as beans from their attributes. It attaches each action's declared client event scripts and
 * returns the editor as pretty JSON. When the editor supports preview, it also parses the editor
 * text to HTML and renders the preview template into a file.
 */
package org.jalnonor.biki.examples;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jalnonor.biki.BikiParser;
import org.jalnonor.biki.SimpleLinkBuilder;
import org.jalnonor.biki.editor.BikiEditor;
import org.jalnonor.biki.editor.BikiEditor.Action;
import org.jalnonor.biki.util.Utilities;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.bstek.dorado.annotation.ClientEvent;
import com.bstek.dorado.annotation.ClientEvents;
import com.bstek.dorado.annotation.ClientObject;
import com.bstek.dorado.annotation.ClientProperty;
import com.bstek.dorado.annotation.XmlNode;
import com.bstek.dorado.common.event.ClientEventSupportedObject;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Editor VIEW.xml [PREVIEW.html]: does a Dorado host's part for the view's BikiEditor. */
public class Editor {
	public static void main(String[] args) throws Exception {
		try {
			// The preview file defaults to preview.html, resolved against the working directory.
			System.out.println(run(args[0], args.length > 1 ? args[1] : "preview.html"));
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	static String run(String view, String preview) throws Exception {
		// The element names come from each class's XmlNode annotation, and only the first
		// BikiEditor element in the document is used.
		Element node = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(view))
				.getElementsByTagName(BikiEditor.class.getAnnotation(XmlNode.class).nodeName()).item(0);
		BikiEditor editor = make(BikiEditor.class, node);
		// The event names an Action may carry are those in its ClientEvents annotation; any other
		// name in the view makes run throw.
		List<String> declared = Arrays.stream(Action.class.getAnnotation(ClientEvents.class).value())
				.map(ClientEvent::name).toList();
		List<Action> actions = new ArrayList<>();
		for (Element child : children(node, Action.class.getAnnotation(XmlNode.class).nodeName())) {
			Action action = make(Action.class, child);
			for (Element event : children(child, "ClientEvent")) {
				String name = event.getAttribute("name");
				if (!declared.contains(name)) {
					throw new IllegalArgumentException("Action declares no client event " + name);
				}
				action.addClientEventListener(name, event.getTextContent().trim());
			}
			actions.add(action);
		}
		// Actions are set only after every one is built, so an undeclared event leaves no output
		// at all.
		editor.setActions(actions);
		String out = new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(client(editor));
		if (editor.isSupportsPreview()) {
			Map<String, Object> values = new HashMap<>();
			// The text is parsed with default settings and stored under the variable name the
			// editor gives, for the template to read.
			values.put(editor.getPreviewParserVar(), new BikiParser(new SimpleLinkBuilder()).parse(editor.getText()));
			// With ~/ removed, getResourceAsStream resolves the rest relative to BikiEditor's
			// package, unless it starts with /.
			String template = editor.getPreviewParserPath().replaceFirst("^~/", "");
			Path path = Path.of(preview).toAbsolutePath();
			// Utilities.evaluate closes the reader once the template is rendered.
			Files.writeString(path, Utilities.evaluate(values,
					new InputStreamReader(BikiEditor.class.getResourceAsStream(template), StandardCharsets.UTF_8)));
			out += "\nWrote the preview to " + path;
		}
		return out;
	}

	static <T> T make(Class<T> type, Element element) throws Exception {
		// The type needs an accessible no-argument constructor.
		T bean = type.getDeclaredConstructor().newInstance();
		for (PropertyDescriptor p : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
			// Only writable properties with a matching attribute are set. Boolean ones go through
			// Boolean.valueOf, so any text but true (ignoring case) is false. Every other type
			// gets the attribute string as it is.
			if (p.getWriteMethod() != null && element.hasAttribute(p.getName())) {
				String value = element.getAttribute(p.getName());
				p.getWriteMethod().invoke(bean, p.getPropertyType() == boolean.class ? Boolean.valueOf(value) : value);
			}
		}
		return bean;
	}

	static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<>();
		// Looks at direct children only, in document order.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element e && e.getTagName().equals(name)) children.add(e);
		}
		return children;
	}

	static Map<String, Object> client(Object bean) throws Exception {
		Map<String, Object> json = new LinkedHashMap<>();
		// Every bean converted, nested ones included, must carry ClientObject. An empty short type
		// name leaves $type out.
		String type = bean.getClass().getAnnotation(ClientObject.class).shortTypeName();
		if (!type.isEmpty()) json.put("$type", type);
		for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
			Method getter = p.getReadMethod();
			// Only getters marked ClientProperty are read; the others give null and are skipped.
			ClientProperty property = getter == null ? null : getter.getAnnotation(ClientProperty.class);
			Object value = property == null ? null : getter.invoke(bean);
			// Collections are converted item by item, recursively, so nested beans become maps
			// too.
			if (value instanceof Collection<?> items) {
				List<Object> list = new ArrayList<>();
				for (Object item : items) list.add(client(item));
				value = list;
			}
			// Nulls are left out, and so is a value whose string form equals the property's
			// escapeValue. That is how defaults stay out of the JSON.
			if (value != null && !String.valueOf(value).equals(property.escapeValue())) {
				json.put(p.getName(), value);
			}
		}
		// The listener map is written only when at least one listener is registered.
		if (bean instanceof ClientEventSupportedObject o && !o.getClientEventListeners().isEmpty()) {
			json.put("listener", o.getClientEventListeners());
		}
		return json;
	}
}
