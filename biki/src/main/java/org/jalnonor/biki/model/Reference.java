/*
 * A reference tag's parts, held only as the inherited named attributes.
 */
package org.jalnonor.biki.model;

public class Reference extends AttributedModel {
}
