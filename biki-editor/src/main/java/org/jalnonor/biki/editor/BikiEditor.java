/*
 * Defines the server-side side of a Dorado view widget named BikiEditor and publishes its settings
 * as client properties of the dorado.widget.BikiEditor browser prototype. The editor holds preview
 * settings, a help path, its text and a collection of nested Action entries. Each Action carries a
 * name, a class name, an icon and onCreate/onExecute client events. Values are plain state with no
 * logic, set from the view XML or from code before rendering.
 */
package org.jalnonor.biki.editor;

import com.bstek.dorado.annotation.ClientEvent;
import com.bstek.dorado.annotation.ClientEvents;
import com.bstek.dorado.annotation.ClientObject;
import com.bstek.dorado.annotation.ClientProperty;
import com.bstek.dorado.annotation.XmlNode;
import com.bstek.dorado.annotation.XmlSubNode;
import com.bstek.dorado.common.event.ClientEventSupportedObject;
import com.bstek.dorado.view.annotation.Widget;
import com.bstek.dorado.view.widget.Control;

import java.util.Collection;

@Widget(name = "BikiEditor", category = "Advance", dependsPackage = "biki-editor")
@ClientObject(prototype = "dorado.widget.BikiEditor", shortTypeName = "BikiEditor")
@XmlNode(nodeName = "BikiEditor")
public class BikiEditor extends Control {
	private boolean supportsPreview;
	private String previewParserPath;
	private String previewParserVar;
	private String helpPath;
	private Collection<Action> actions;
	private String text;
	
	public BikiEditor(){
		supportsPreview = true;
		previewParserPath = "~/templates/preview.html";
		previewParserVar = "data";
		text = "";
	}
	
	@ClientProperty(escapeValue = "true")
	public boolean isSupportsPreview() {
		return supportsPreview;
	}

	public void setSupportsPreview(boolean supportsPreview) {
		this.supportsPreview = supportsPreview;
	}

	@ClientProperty(escapeValue = "~/templates/preview.html")
	public String getPreviewParserPath() {
		return previewParserPath;
	}

	public void setPreviewParserPath(String previewParserPath) {
		this.previewParserPath = previewParserPath;
	}

	@ClientProperty(escapeValue = "data")
	public String getPreviewParserVar() {
		return previewParserVar;
	}

	public void setPreviewParserVar(String previewParserVar) {
		this.previewParserVar = previewParserVar;
	}

	@ClientProperty
	public String getHelpPath() {
		return helpPath;
	}

	public void setHelpPath(String helpPath) {
		this.helpPath = helpPath;
	}

	@ClientProperty
	@XmlSubNode
	public Collection<Action> getActions() {
		return actions;
	}

	public void setActions(Collection<Action> actions) {
		this.actions = actions;
	}

	@ClientProperty
	public String getText() {
		return text;
	}

	/**
	 * Null is accepted and replaces the empty-string default.
	 */
	public void setText(String text) {
		this.text = text;
	}

	@ClientObject(prototype = "dorado.widget.BikiEditor.Action")
	@XmlNode(nodeName = "Action")
	@ClientEvents({ 
		@ClientEvent(name = "onCreate"),
		@ClientEvent(name = "onExecute")})
	public static class Action extends ClientEventSupportedObject {
		private String name;
		private String className;
		private String icon;
		
		@ClientProperty
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
		@ClientProperty
		public String getClassName() {
			return className;
		}
		public void setClassName(String className) {
			this.className = className;
		}
		
		@ClientProperty
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		
	}
}
