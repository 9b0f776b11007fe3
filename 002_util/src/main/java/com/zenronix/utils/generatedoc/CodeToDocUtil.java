/*
 * Reflection helpers: one gathers the fields declared on a class and on each of its superclasses
 * up to, but not including, Object; the other tells JDK classes apart by their null bootstrap
 * class loader.
 */
package com.zenronix.utils.generatedoc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 代码文档反射工具
 */
public class CodeToDocUtil {

    /**
     * 类及其所有父类声明的字段
     */
    public static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Subclass fields come first, then each superclass's in turn; a null argument gives an
        // empty list.
        for (Class<?> type = clazz; null != type && Object.class != type; type = type.getSuperclass()) {
            fields.addAll(Arrays.asList(type.getDeclaredFields()));
        }
        return fields;
    }

    /**
     * 是否JDK自带的类（String、Integer、集合等），JDK的类由启动类加载器加载
     */
    public static boolean isJavaClass(Class<?> clazz) {
        // Null gives false.
        return null != clazz && null == clazz.getClassLoader();
    }
}
