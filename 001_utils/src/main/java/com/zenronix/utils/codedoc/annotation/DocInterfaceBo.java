/*
 * Serializable value object that holds the documentation of one annotated method: the annotation's
 * text and logic lines, the method's simple name, and its parameter and return type strings.
 * DocProcessor fills it through the setters, one instance per annotated method. Equality and
 * hashing compare content, including the logic array element by element.
 */
package com.zenronix.utils.codedoc.annotation;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * @description 接口文档依赖类
 */
public class DocInterfaceBo implements Serializable {
    private static final long serialVersionUID = 1987550201995597512L;
    /**
     * Copied from the annotation's value().
     */
    private String value;
    /**
     * Copied from the annotation's logic(); because this is an array, equals, hashCode and
     * toString go through Arrays helpers.
     */
    private String[] logic;
    private String interfaceMethodName;
    /**
     * Parameter list text of the method type with the opening parenthesis removed, for example
     * "java.lang.String,int", or an empty string for a method with no parameters.
     */
    private String interfaceReqName;
    /**
     * Return type text that follows the closing parenthesis of the method type, for example
     * "java.lang.Integer".
     */
    private String interfaceRspName;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String[] getLogic() {
        return logic;
    }

    public void setLogic(String[] logic) {
        this.logic = logic;
    }

    public String getInterfaceMethodName() {
        return interfaceMethodName;
    }

    public void setInterfaceMethodName(String interfaceMethodName) {
        this.interfaceMethodName = interfaceMethodName;
    }

    public String getInterfaceReqName() {
        return interfaceReqName;
    }

    public void setInterfaceReqName(String interfaceReqName) {
        this.interfaceReqName = interfaceReqName;
    }

    public String getInterfaceRspName() {
        return interfaceRspName;
    }

    public void setInterfaceRspName(String interfaceRspName) {
        this.interfaceRspName = interfaceRspName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        DocInterfaceBo that = (DocInterfaceBo) o;
        // Arrays.equals compares logic element by element, where plain array equals would compare
        // references; two null arrays count as equal.
        return Objects.equals(value, that.value) &&
                Arrays.equals(logic, that.logic) &&
                Objects.equals(interfaceMethodName, that.interfaceMethodName) &&
                Objects.equals(interfaceReqName, that.interfaceReqName) &&
                Objects.equals(interfaceRspName, that.interfaceRspName);
    }

    @Override
    public int hashCode() {
        // The logic array is kept out of Objects.hash, which would hash the array reference, and
        // is mixed in next with Arrays.hashCode, so equal objects by equals get equal hashes.
        int result = Objects.hash(value, interfaceMethodName, interfaceReqName, interfaceRspName);
        result = 31 * result + Arrays.hashCode(logic);
        return result;
    }

    @Override
    public String toString() {
        return "DocInterfaceBo{" +
                "value='" + value + '\'' +
                ", logic=" + Arrays.toString(logic) +
                ", interfaceMethodName='" + interfaceMethodName + '\'' +
                ", interfaceReqName='" + interfaceReqName + '\'' +
                ", interfaceRspName='" + interfaceRspName + '\'' +
                '}';
    }
}
