// Stand-in for Dorado 7's @ClientObject annotation.
package com.bstek.dorado.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ClientObject {
	String prototype();

	String shortTypeName() default "";
}
