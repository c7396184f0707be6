/*
 * Implements the typed getters and setters of Configurable on top of the string getValue and
 * setValue that a subclass supplies, parsing or formatting each value. Integer and long reads give
 * null for missing or unparseable text.
 */
package org.jalnonor.biki;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConfiguration implements Configurable {

	protected static final Logger logger = LoggerFactory.getLogger(AbstractConfiguration.class);

	public Integer getIntValue(String name) {
		// NumberUtils yields -1 for null or unparseable text, so a stored "-1" also comes back as
		// null.
		Integer v = NumberUtils.toInt(getValue(name), -1);
		if (v == -1) {
			logger.warn("Invalid integer property " + name + " with value "
					+ v);
			return null;
		}
		return v;
	}

	/**
	 * Only a case-insensitive "true" gives true; null or any other text gives false.
	 */
	public Boolean getBooleanValue(String name) {
		// set为空 get为false
		return Boolean.valueOf(getValue(name));
	}

	public Long getLongValue(String name) {
		Long v = NumberUtils.toLong(getValue(name), -1);
		if (v == -1) {
			logger.warn("Invalid long property " + name + " with value " + v);
			return null;
		}
		return v;
	}

	public void setBooleanValue(String name, Boolean value) {
		setValue(name, Boolean.toString(value));
	}

	public void setIntValue(String name, Integer value) {
		setValue(name, Integer.toString(value));
	}

	public void setLongValue(String name, Long value) {
		setValue(name, Long.toString(value));
	}
}
