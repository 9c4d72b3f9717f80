/*
 * Annotation for a field or local variable that carries one required string value, with runtime
 * retention.
 */
package com.solsanor.commons.dao.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AtInsert {
	String value();
}
