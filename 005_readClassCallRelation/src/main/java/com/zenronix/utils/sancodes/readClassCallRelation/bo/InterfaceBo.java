/*
 * Describes an interface by its names, file path and description, holding its methods as MethodBo
 * entries in a list that starts empty.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.bo;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class InterfaceBo {
    private String className;
    private String fullClassName;
    //接口的具体路径
    private String absolutePath;

    //接口的描述
    private String interfaceDesc;
    //方法列表
    private List<MethodBo> methods=new ArrayList<>();
}
