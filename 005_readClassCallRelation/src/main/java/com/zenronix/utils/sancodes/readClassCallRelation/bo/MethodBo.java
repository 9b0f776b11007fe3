/*
 * Pairs a method name and description with the InterfaceBo records it calls, in a list that starts
 * empty.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.bo;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class MethodBo {
    private String methodName;
    private String methodDesc;

    private List<InterfaceBo> callInterface=new ArrayList<>();
}
