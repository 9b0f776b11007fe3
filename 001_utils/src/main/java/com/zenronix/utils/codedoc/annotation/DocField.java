/*
 * Marks fields with a description, a required flag and default text; CLASS retention keeps it in
 * bytecode but hides it from runtime reflection.
 */
package com.zenronix.utils.codedoc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    文档的传参对象注释
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface DocField {

    String value();

    boolean required() default false;

    String defaultValue() default "";
}
