/*
 * Serializable bean holding what is documented about one field: its description, required flag,
 * default value, field name and type name, each set and read through plain getters and setters.
 */
package com.zenronix.utils.codedoc.annotation;

import java.io.Serializable;

/**
 * 字段注解信息，一个带 DocField 的字段一项
 */
public class UcdDocFieldItemBo implements Serializable {

    /**
     * Same value as the Lombok class of this name in the generatedoc package; the two are separate
     * classes.
     */
    private static final long serialVersionUID = 4383618164512541047L;

    private String desc;

    /**
     * Boxed, so it stays null when never set, which is not the same as false.
     */
    private Boolean required;

    private String defaultValue;

    private String fieldName;

    /**
     * DocProcessorsTest expects the simple name here, for example Long for a java.lang.Long field.
     */
    private String fieldTypeName;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldTypeName() {
        return fieldTypeName;
    }

    public void setFieldTypeName(String fieldTypeName) {
        this.fieldTypeName = fieldTypeName;
    }
}
