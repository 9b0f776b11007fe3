/*
 * Marks methods with a required interface name, plus an optional path and optional logic lines,
 * for tools that read the compiled class files.
 */
package com.zenronix.utils.generatedoc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps the annotation in class files but hides it from runtime reflection;
 * logic's single-value default becomes a one-element array.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface DocTestInterface {

    /**
     * 接口名称
     *
     * @return interface name
     */
    String value();

    /**
     * 接口路径
     *
     * @return path
     */
    String path() default "";
    /**
     * 业务逻辑说明
     *
     * @return logic
     */
    String[] logic() default "";

}
