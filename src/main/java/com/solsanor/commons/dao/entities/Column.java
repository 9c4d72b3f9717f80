/*
 * Annotation for a field or local variable giving an optional name, empty by default, and three
 * flags for select, insert and update, each true by default.
 */
package com.solsanor.commons.dao.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name() default "";
	boolean isSelect() default true;
	boolean isInsert() default true;
	boolean isUpdate() default true;
}
