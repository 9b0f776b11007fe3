/*
 * Declares a method annotation holding a sample response JSON, kept only in source and discarded
 * by the compiler.
 */
package com.zenronix.utils.generatedoc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description rspJson
 * 注意是SOURCE级别注解。
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface DocRspJson {
    // Defaults to the text of an empty JSON object.
    String value() default "{}";
}
