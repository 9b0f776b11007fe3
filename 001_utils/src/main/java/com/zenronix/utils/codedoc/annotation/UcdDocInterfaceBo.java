/*
 * Mutable serializable holder for interface documentation: a description value, a logic list, a
 * path, and four names for the service, method, request and response. Its value, path and logic
 * fields share names with the DocInterface elements, where logic is a String array rather than a
 * List. Equality, hashing and toString all cover the same seven instance fields.
 */
package com.zenronix.utils.codedoc.annotation;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class UcdDocInterfaceBo implements Serializable {

    /**
     * A fixed serialization id, so the JVM does not derive one from the class shape and serialized
     * data stays readable after recompiling.
     */
    private static final long serialVersionUID = 1987550201995597512L;

    private String value;

    /**
     * Compared with List.equals, so two logic lists holding the same entries in a different order
     * make the instances unequal.
     */
    private List<String> logic;

    private String path;

    private String interfaceServiceName;

    private String interfaceMethodName;

    private String interfaceReqName;

    private String interfaceRspName;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getLogic() {
        return logic;
    }

    /**
     * Stores the caller's list rather than a copy, so outside edits to that list change the equals
     * and hashCode results.
     */
    public void setLogic(List<String> logic) {
        this.logic = logic;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getInterfaceServiceName() {
        return interfaceServiceName;
    }

    public void setInterfaceServiceName(String interfaceServiceName) {
        this.interfaceServiceName = interfaceServiceName;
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
        if (this == o) {
            return true;
        }
        // The getClass check keeps subclass instances from ever equalling this class, so equals
        // stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UcdDocInterfaceBo that = (UcdDocInterfaceBo) o;
        return Objects.equals(value, that.value)
                && Objects.equals(logic, that.logic)
                && Objects.equals(path, that.path)
                && Objects.equals(interfaceServiceName, that.interfaceServiceName)
                && Objects.equals(interfaceMethodName, that.interfaceMethodName)
                && Objects.equals(interfaceReqName, that.interfaceReqName)
                && Objects.equals(interfaceRspName, that.interfaceRspName);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares; changing any of them after using the
        // object as a hash key strands it under its old hash.
        return Objects.hash(value, logic, path, interfaceServiceName, interfaceMethodName, interfaceReqName, interfaceRspName);
    }

    @Override
    public String toString() {
        // A null string field prints as 'null' in quotes, the same as the literal text null.
        return "UcdDocInterfaceBo{" +
                "value='" + value + '\'' +
                ", logic=" + logic +
                ", path='" + path + '\'' +
                ", interfaceServiceName='" + interfaceServiceName + '\'' +
                ", interfaceMethodName='" + interfaceMethodName + '\'' +
                ", interfaceReqName='" + interfaceReqName + '\'' +
                ", interfaceRspName='" + interfaceRspName + '\'' +
                '}';
    }
}
