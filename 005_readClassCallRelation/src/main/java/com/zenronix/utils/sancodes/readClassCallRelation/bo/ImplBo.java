/*
 * Describes one implementation class: its location, names, interface and description. Its method
 * list starts empty rather than null, so callers can add to it directly.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.bo;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class ImplBo {

    //实现类绝对路径
    private String absolutePath;

    //实现类名
    private String className;

    //实现类全路径
    private String fullClassName;

    //接口全路径
    private String apiFullClassName;

    //类描述
    private String classDesc;

    //实现类中的方法
    private List<ImplMethodBo> callMethod = new ArrayList<>();

}
