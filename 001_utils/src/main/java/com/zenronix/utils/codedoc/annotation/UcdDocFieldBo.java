/*
 * Mutable serializable holder for documentation data, grouped by its section comments into field
 * annotation entries, a full name, inheritance names, reference lists, request and response JSON
 * strings, and a generic parameter name. It has no logic beyond accessors and object methods, and
 * each setter stores the reference it is given, so collections stay shared with the caller.
 * Equality, hashing and the string form all read the same eleven instance fields, so two instances
 * are equal only when every one of those fields matches under Objects.equals.
 */
package com.zenronix.utils.codedoc.annotation;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class UcdDocFieldBo implements Serializable {

    /**
     * A fixed id stops the JVM from deriving one from the class shape, so serialized data stays
     * readable after recompiling; an incompatible field change still needs a deliberate decision
     * about this value.
     */
    private static final long serialVersionUID = -6961746554185895201L;

    /*------字段注解信息------*/
    private List<UcdDocFieldItemBo> docFieldItemBos;

    private String fieldFullName;

    /*------继承信息------*/
    private String extendsName;

    private String extendsGenericName;

    /*------引用信息------*/
    private List<String> quotedParameterBos;

    //引用接口和对应方法的全路径名
    private Set<String> referencedInterfaces;

    /**
     * Being a List, unlike referencedInterfaces it keeps order and may hold duplicates, and both
     * of these affect equals.
     */
    private List<String> referencedParameterBos;

    /**
     * Boxed, so it is null until set; unboxing it to boolean without a null check throws
     * NullPointerException.
     */
    private Boolean isReferencedParameter;

    /*------请求响应json字符串------*/
    private String reqContent;

    private String rspContent;

    private String parameterGenericName;

    public List<UcdDocFieldItemBo> getDocFieldItemBos() {
        return docFieldItemBos;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to that list change this object,
     * its equals result and its hashCode.
     */
    public void setDocFieldItemBos(List<UcdDocFieldItemBo> docFieldItemBos) {
        this.docFieldItemBos = docFieldItemBos;
    }

    public String getFieldFullName() {
        return fieldFullName;
    }

    public void setFieldFullName(String fieldFullName) {
        this.fieldFullName = fieldFullName;
    }

    public String getExtendsName() {
        return extendsName;
    }

    public void setExtendsName(String extendsName) {
        this.extendsName = extendsName;
    }

    public String getExtendsGenericName() {
        return extendsGenericName;
    }

    public void setExtendsGenericName(String extendsGenericName) {
        this.extendsGenericName = extendsGenericName;
    }

    public List<String> getQuotedParameterBos() {
        return quotedParameterBos;
    }

    public void setQuotedParameterBos(List<String> quotedParameterBos) {
        this.quotedParameterBos = quotedParameterBos;
    }

    public Set<String> getReferencedInterfaces() {
        return referencedInterfaces;
    }

    public void setReferencedInterfaces(Set<String> referencedInterfaces) {
        this.referencedInterfaces = referencedInterfaces;
    }

    public List<String> getReferencedParameterBos() {
        return referencedParameterBos;
    }

    public void setReferencedParameterBos(List<String> referencedParameterBos) {
        this.referencedParameterBos = referencedParameterBos;
    }

    /**
     * Bean-style tools derive the property name referencedParameter from this accessor pair, not
     * the field name isReferencedParameter.
     */
    public Boolean getReferencedParameter() {
        return isReferencedParameter;
    }

    public void setReferencedParameter(Boolean referencedParameter) {
        isReferencedParameter = referencedParameter;
    }

    public String getReqContent() {
        return reqContent;
    }

    public void setReqContent(String reqContent) {
        this.reqContent = reqContent;
    }

    public String getRspContent() {
        return rspContent;
    }

    public void setRspContent(String rspContent) {
        this.rspContent = rspContent;
    }

    public String getParameterGenericName() {
        return parameterGenericName;
    }

    public void setParameterGenericName(String parameterGenericName) {
        this.parameterGenericName = parameterGenericName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // UcdDocFieldBo, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UcdDocFieldBo that = (UcdDocFieldBo) o;
        // Objects.equals treats two nulls as equal and otherwise delegates to each value's equals,
        // so lists compare element by element in order while sets ignore order.
        return Objects.equals(docFieldItemBos, that.docFieldItemBos)
                && Objects.equals(fieldFullName, that.fieldFullName)
                && Objects.equals(extendsName, that.extendsName)
                && Objects.equals(extendsGenericName, that.extendsGenericName)
                && Objects.equals(quotedParameterBos, that.quotedParameterBos)
                && Objects.equals(referencedInterfaces, that.referencedInterfaces)
                && Objects.equals(referencedParameterBos, that.referencedParameterBos)
                && Objects.equals(isReferencedParameter, that.isReferencedParameter)
                && Objects.equals(reqContent, that.reqContent)
                && Objects.equals(rspContent, that.rspContent)
                && Objects.equals(parameterGenericName, that.parameterGenericName);
    }

    @Override
    public int hashCode() {

        // Hashes exactly the fields that equals compares, so equal objects share a hash; mutating
        // any field while the object is a HashSet member or HashMap key leaves it stranded under
        // its old hash.
        return Objects.hash(docFieldItemBos, fieldFullName, extendsName, extendsGenericName, quotedParameterBos,
                referencedInterfaces, referencedParameterBos, isReferencedParameter, reqContent, rspContent,
                parameterGenericName);
    }

    @Override
    public String toString() {
        // A null string field prints inside quotes as 'null', the same as the literal text null.
        return "UcdDocFieldBo{" +
                "docFieldItemBos=" + docFieldItemBos +
                ", fieldFullName='" + fieldFullName + '\'' +
                ", extendsName='" + extendsName + '\'' +
                ", extendsGenericName='" + extendsGenericName + '\'' +
                ", quotedParameterBos=" + quotedParameterBos +
                ", referencedInterfaces=" + referencedInterfaces +
                ", referencedParameterBos=" + referencedParameterBos +
                ", isReferencedParameter=" + isReferencedParameter +
                ", reqContent='" + reqContent + '\'' +
                ", rspContent='" + rspContent + '\'' +
                ", parameterGenericName='" + parameterGenericName + '\'' +
                '}';
    }
}
