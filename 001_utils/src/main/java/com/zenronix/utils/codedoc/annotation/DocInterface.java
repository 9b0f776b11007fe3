package com.zenronix.utils.codedoc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 生成接口文档注释
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface DocInterface {

    /**
     * 方法description字段
     * @return
     */
    String value();

    /**
     * 请求路径path
     * @return
     */
    String path() default "";

    /**
     * 使用该接口的业务场景
     * @return
     */
    String[] logic() default {""};
}
