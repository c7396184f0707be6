// Stand-in for Dorado 7's @Widget annotation.
package com.bstek.dorado.view.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Widget {
	String name();

	String category();

	String dependsPackage();
}
