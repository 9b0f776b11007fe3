/*
 * Holds one method with its class and description, plus the methods it calls, forming a tree of
 * ImplMethodBo nodes.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.bo;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class ImplMethodBo {
    private String className;
    /**
     * Defaults to an empty string rather than null.
     */
    private String fullClassName="";

    //方法名称
    private String methodName;
    //方法描述
    private String methodFunction;

    private List<ImplMethodBo> callMethods=new ArrayList<>();
}
