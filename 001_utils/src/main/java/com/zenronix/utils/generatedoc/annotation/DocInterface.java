package com.zenronix.utils.generatedoc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 接口业务描述注解
 * 用于标注在接口上，以注明该接口的业务描述
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DocInterface {
    //接口描述
    String value();

    /**
     * 原描述
     * 接口修改后被复制的说明
     */
    String oldValue() default "";

    /**
     * 接口路径
     **/
    String path() default "";

    /**
     * 接口处理逻辑
     */
    String[] logic() default {""};

    /**
     * 影响的核心数据
     **/
    String[] keyDataChanges() default {""};

    /**
     * 用来标识改接口方法是否是该注解生成
     **/
    boolean generated() default false;
}
