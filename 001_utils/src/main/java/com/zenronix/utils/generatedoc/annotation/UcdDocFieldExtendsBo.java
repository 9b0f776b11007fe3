/*
 * Describes one type that a BO or DTO inherits from, as its name plus the list of generic
 * parameters given to it.
 */
package com.zenronix.utils.generatedoc.annotation;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 字段扩展信息
 * 主要针对：继承扩展信息 BO或DTO继承的对象
 */
@Data
public class UcdDocFieldExtendsBo implements Serializable {

    private static final long serialVersionUID = 3316108214596998197L;


    private String extendsName;

    /**
     * 继承的对象是否有范型
     */
    private List<UcdDocFieldExtendsGenericBo> extendsGenericBos;

}
