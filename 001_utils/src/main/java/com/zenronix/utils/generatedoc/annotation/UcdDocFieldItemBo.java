/*
 * Lombok @Data bean with the same five field-documentation properties and serialVersionUID as the
 * codedoc class of this name.
 */
package com.zenronix.utils.generatedoc.annotation;

import lombok.Data;

import java.io.Serializable;

/**
 * 字段注解信息，一个带 DocField 的字段一项
 */
@Data
public class UcdDocFieldItemBo implements Serializable {

    private static final long serialVersionUID = 4383618164512541047L;

    private String desc;

    private Boolean required;

    private String defaultValue;

    private String fieldName;

    private String fieldTypeName;

}
