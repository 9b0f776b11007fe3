/*
 * Carries one object's extended field data for documentation: its items, names, inherited types
 * with their generic parameters, and the interfaces that reference it. No field has an
 * initializer, so the lists, the set and both Boolean flags start as null, and unboxing a flag
 * before it is set throws.
 */
package com.zenronix.utils.generatedoc.annotation;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 字段扩展信息
 */
@Data
public class UcdDocFieldBo implements Serializable {

    private static final long serialVersionUID = -6961746554185895201L;


    private List<UcdDocFieldItemBo> docFieldItemBos;


    private String fieldFullName;

    private String fieldCustomGenericName;

    /**
     * 继承扩展信息
     * BO或DTO继承的对象
     */
    private List<UcdDocFieldExtendsBo> extendsBos;

    private List<String> quotedParameterBos;

    /**
     * 包含在的接口中
     */
    private Set<String> referencedInterfaces;

    /**
     * 接口中引用的对象
     */
    private List<String> referencedParameterBos;

    /**
     * 此对象是否是接口中引用的对象
     */
    private Boolean isReferencedParameter;

    /**
     * 此对象是否是接口中引用的对象继承的对象集合
     */
    private List<UcdDocFieldExtendsGenericBo> extendsGenericBos;


    private String parameterName;

    /**
     * 此对象是否是接口中引用的对象继承的对象是否是此类名称
     */
    private Boolean isExtendsParameter;

}
