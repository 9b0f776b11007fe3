/*
 * Checks an argument object against its @DocField annotations and returns the first violation as a
 * Chinese error message, or null when nothing fails. validateArg reads each required annotated
 * field by reflection and rejects a null or empty value. It recurses into values whose class
 * CodeToDocUtil.isJavaClass rejects. Maps, iterables, iterators and arrays go through isContainer
 * to validateContainer, which calls validateArg on each element, so the two walk nested objects
 * depth first.
 */
package com.zenronix.utils.generatedoc.util;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ClassUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.zenronix.utils.generatedoc.CodeToDocUtil;
import com.zenronix.utils.generatedoc.annotation.DocField;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArgValidator {

    /**
     * Success is signalled by null, and callers here test the result with StrUtil.isEmpty. The
     * first failing field ends the walk, so at most one message comes back.
     */
    public static String validateArg(Object arg) {
        if (arg == null) {
            return "入参对象不能为空";
        }

        // Every message names the runtime class, not the declared field type.
        String className = arg.getClass().getName();
        List<Field> allField = CodeToDocUtil.getAllFields(arg.getClass());
        for (Field field : allField) {
            if (!field.isAnnotationPresent(DocField.class)) {
                continue;
            }
            DocField annotation = field.getAnnotation(DocField.class);
            boolean required = annotation.required();
            // Optional fields are skipped whole, so objects nested under them are never validated.
            if (!required) {
                continue;
            }
            String desc = annotation.value();
            String fieldName = field.getName();
            Object value = ReflectUtil.getFieldValue(arg, field);
            // For example, a null field name with @DocField(value = "名称", required = true) on
            // class a.Req gives "入参对象[a.Req]属性[name:名称]不能为空".
            if (ObjectUtil.isNull(value) || ObjectUtil.isEmpty(value)) {
                return "入参对象[" + className + "]属性[" + fieldName + ":" + desc + "]不能为空";
            }

            // An empty container was already rejected above, so only non-empty ones reach the
            // element checks.
            if (isContainer(value)) {
                String s = validateContainer(field, value);
                if (!StrUtil.isEmpty(s)) {
                    return s;
                }
            } else if (!CodeToDocUtil.isJavaClass(value.getClass())) {
                String s = validateArg(value);
                if (!StrUtil.isEmpty(s)) {
                    return s;
                }
            }

        }

        return null;
    }

    // Validates each non-JDK element of the container; returns the first error found
    private static String validateContainer(Field field, Object value) {
        if (value instanceof Map<?, ?>) {
            Map<?, ?> container = (Map<?, ?>) value;
            for (Object containerValue : container.values()) {
                // Map keys are never validated, only values. A null element is validated as a null
                // object and gives its message.
                if (CodeToDocUtil.isJavaClass(ClassUtil.getClass(containerValue))) {
                    continue;
                }
                String s = validateArg(containerValue);
                if (!StrUtil.isEmpty(s)) {
                    return s;
                }
            }

        } else if (value instanceof Iterable) {
            Iterable<?> container = (Iterable<?>) value;
            for (Object containerValue : container) {
                if (CodeToDocUtil.isJavaClass(ClassUtil.getClass(containerValue))) {
                    continue;
                }
                String s = validateArg(containerValue);
                if (!StrUtil.isEmpty(s)) {
                    return s;
                }
            }

        } else if (value instanceof Iterator) {
            // Walking the iterator consumes it, so the field's iterator is exhausted afterwards.
            Iterator<?> container = (Iterator<?>) value;
            while (container.hasNext()) {
                Object containerValue = container.next();
                if (CodeToDocUtil.isJavaClass(ClassUtil.getClass(containerValue))) {
                    continue;
                }
                String s = validateArg(containerValue);
                if (!StrUtil.isEmpty(s)) {
                    return s;
                }
            }

        } else if (value instanceof Object[]) {
            Object[] container = (Object[]) value;
            for (Object containerValue : container) {
                if (!CodeToDocUtil.isJavaClass(ClassUtil.getClass(containerValue))) {
                    String s = validateArg(containerValue);
                    if (!StrUtil.isEmpty(s)) {
                        return s;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Decides whether validateArg hands a value to validateContainer instead of recursing into it
     * as a single object.
     */
    private static boolean isContainer(Object value) {
        if (value instanceof Map<?, ?>) {
            return true;
        }
        if (value instanceof Iterable) {
            return true;
        }
        if (value instanceof Iterator) {
            return true;
        }
        if (ArrayUtil.isArray(value)) {
            return true;
        }
        return false;
    }
}
