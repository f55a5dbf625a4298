/*
 * Stand-in for LitePal (org.litepal), written for this project: marks a model field; a field with
 * ignore = true gets no column.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * LitePal also has nullable, unique and defaultValue.
     */
    boolean ignore() default false;
}
