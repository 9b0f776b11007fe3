package com.zenronix.utils.generatedoc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 注解说明文档 标注在字段上
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DocField {
    /**
     * 对应字段名注解标注
     * name:名称
     **/
    public String value();

    /**
     * 是否是必填项
     * 默认为非必填
     **/
    public boolean required() default false;

    /**
     * 字段或名称对应值说明
     **/
    public String defaultValue() default "";

    /**
     * 标注在字段上，用于在作为真实值的形参字段添加标注
     * 如字段A（String x）上写了两个真实值 a，b
     * 可在x上用@DocField("x")标注
     * 在a字段上用@DocField(value="xa",valArg="x")
     * 在b字段上用@DocField(value="xb",valArg="x")
     **/
    public String valArg() default "";
}
