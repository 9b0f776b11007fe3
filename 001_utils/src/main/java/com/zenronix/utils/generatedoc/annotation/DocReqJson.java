package com.zenronix.utils.generatedoc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description reqJson
 * 注意是SOURCE级别注解。
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface DocReqJson {
    /*请求内容*/
    String value() default "{}";
    /*账号名称*/
    String accountName() default "";
}
