/*
 * Bundles the documentation data: one map from string keys to lists of interface entries, and one
 * map from string keys to a single field entry each.
 */
package com.zenronix.utils.generatedoc.annotation;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 文档生成数据
 */
@Data
public class UcdDocBo implements Serializable {

    private static final long serialVersionUID = 8895393562529187640L;


    /**
     * 接口总表数据
     */
    private Map<String, List<UcdDocInterfaceBo>> docInterfaceMap;


    /**
     * 各字段表数据
     */
    private Map<String, UcdDocFieldBo> docFieldMap;

}
