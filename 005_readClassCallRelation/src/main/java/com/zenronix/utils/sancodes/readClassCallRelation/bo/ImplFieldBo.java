/*
 * One JSON record per scanned source file: its disk path, its class name, at most one interface,
 * and its injected fields.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.bo;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class ImplFieldBo {

    //类文件所在物理磁盘位置
    private String abPath;

    //实现类
    private String implFullClassName;

    //接口全路径
    private String apiFullClassName;

    //实现类中的注入字段
    //key：字段名称    value：字段类名
    private Map<String,String> fieldMap = new HashMap<>();

}
