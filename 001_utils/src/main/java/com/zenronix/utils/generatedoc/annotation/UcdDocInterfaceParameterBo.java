/*
 * Serializable Lombok @Data bean describing one method parameter: its variable name, full type
 * name, parent-class data and a list of referenced names.
 */
package com.zenronix.utils.generatedoc.annotation;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @Description: Method Meta信息包括参数类和其可能存在的引用类
 */
@Data
public class UcdDocInterfaceParameterBo implements Serializable {
    private static final long serialVersionUID = 5781258899206138185L;
    private String interfaceReqVariableName;
    /**
     * 父类文件
     */
    private UcdDocFieldExtendsBo extendsBo;
    private String fieldFullName;
    /**
     * 字段文件
     */
    private List<String> quotedParameterBos;
}
