/*
 * Carries the generated documentation as two string-keyed maps, one of interface lists and one of
 * field entries, with plain getters and setters and Java serialization support.
 */
package com.zenronix.utils.codedoc.annotation;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 文档生成数据，docJson.json 的内容
 */
public class UcdDocBo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 8895393562529187640L;

    /**
     * 接口总表数据
     */
    private Map<String, List<UcdDocInterfaceBo>> docInterfaceMap;

    /**
     * 各字段表数据
     */
    private Map<String, UcdDocFieldBo> docFieldMap;

    public Map<String, List<UcdDocInterfaceBo>> getDocInterfaceMap() {
        return docInterfaceMap;
    }

    /**
     * Keeps the caller's map reference as given, without copying; null is stored too.
     */
    public void setDocInterfaceMap(Map<String, List<UcdDocInterfaceBo>> docInterfaceMap) {
        this.docInterfaceMap = docInterfaceMap;
    }

    public Map<String, UcdDocFieldBo> getDocFieldMap() {
        return docFieldMap;
    }

    public void setDocFieldMap(Map<String, UcdDocFieldBo> docFieldMap) {
        this.docFieldMap = docFieldMap;
    }
}
