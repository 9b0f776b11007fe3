/*
 * Serializable Lombok @Data bean that pairs a table name with a change description.
 */
package com.zenronix.utils.generatedoc.annotation;

import java.io.Serializable;

import lombok.Data;

/**
 * 注解的Meta信息中描述数据变更类
 */
@Data
public class UcdDocInterfaceKeyDataChangeBo implements Serializable {
    private static final long serialVersionUID = 6899032125771496838L;
    private String tableName;
    private String changeDesc;

}
