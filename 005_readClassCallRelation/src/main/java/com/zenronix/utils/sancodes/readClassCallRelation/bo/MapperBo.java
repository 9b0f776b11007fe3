/*
 * Records a mapper class and its method names, each mapped to one description; a repeated name
 * overwrites the earlier one.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.bo;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class MapperBo {
    private String className;
    private String fullClassName;

    //Mapper里面的方法对应的名称和描述
    private Map<String,String> methodDescMap=new HashMap<>();
}
