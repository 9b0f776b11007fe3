/*
 * Holds scan results in static collections shared across the program: interface entries both in a
 * list and keyed by full class name, parsed mapper contents, implementation entries and field
 * entries. The class only declares them, so filling and reading them is left to callers.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.utils;

import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplFieldBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.InterfaceBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.MapperBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadCodeCache {

    /**
     * 缓存fullClassName 到api实体的map
     */
    public static final Map<String, InterfaceBo> apiFullClassNameMap = new HashMap<>();

    // fullClassName 到 mapper xml内容的缓存
    public static Map<String, MapperBo> daoMapperMap = new HashMap<>();

    // 函数实现缓存
    public static List<ImplBo> implServiceList = new ArrayList<>();

    // 属性成员缓存
    public static Map<String, ImplFieldBo> implFieldMap = new HashMap<>();

    // 函数接口缓存
    public static List<InterfaceBo> apiList = new ArrayList<>();

}
