/*
 * Pairs a generic name with a generic variable name for an inherited type, and Lombok generates
 * the accessors and equality.
 */
package com.zenronix.utils.generatedoc.annotation;

import lombok.Data;

import java.io.Serializable;

/**
 * 字段扩展信息
 * 主要针对：继承扩展信息 BO或DTO继承的对象
 */
@Data
public class UcdDocFieldExtendsGenericBo implements Serializable {

    private static final long serialVersionUID = 5599069800538384957L;


    private String extendsGenericName;

    private String extendsGenericVariableName;

}
