/*
 * Scans every .java file under the working directory, loads each as a class through the thread's
 * context class loader, and records its @Autowired or @Resource fields with one implemented
 * interface. readImplFieldSingle walks the files and derives each fully qualified name from the
 * path under src/main/java. It uses hasEffectiveAnnotations to filter fields, and
 * unEffectiveIterface supplies interface names that are never recorded. Each source file yields
 * one ImplFieldBo, even when loading fails, and the list is written as one UTF-8 JSON array.
 */
package com.zenronix.utils.sancodes.readClassCallRelation;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import com.alibaba.fastjson.JSON;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplFieldBo;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 读取工程下对应的接口和实现类
 * 读取工程下所有接口和实现类在本工程下面的注入字段清单
 */
public class ReadImplFieldDependency {

    public static void readImplFieldSingle(String outJsonDirectoryPath) {
        // The project directory is the JVM's working directory, so for /work/demo and an output
        // directory /tmp the result goes to /tmp/demo.json.
        String projectPath = FileUtil.getAbsolutePath(new File(""));
        System.out.println("当前工程目录为：" + projectPath);
        // The output file is named after the last path segment of the project directory.
        String jsonOutPath = outJsonDirectoryPath + File.separator + projectPath.substring(projectPath.lastIndexOf(File.separator) + 1) + ".json";

        System.out.println("读取结果保存到文件：" + jsonOutPath);
        // Lists files recursively, so every file in all subdirectories is visited and filtered
        // below.
        List<File> files = FileUtil.loopFiles(projectPath);
        List<ImplFieldBo> implFieldBoList = new ArrayList<>();

        // Only sources whose compiled classes are on this thread's classpath load; the rest take
        // the ClassNotFoundException branch.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        for (File file : files) {
            String absolutePath = file.getAbsolutePath();


            // Skips non-source files and package-info.java, which declares no loadable class.
            if (!absolutePath.endsWith(".java") || absolutePath.contains("package-info")) {
                continue;
            }

            // Assumes a path containing src/main/java; the offset 14 skips that 13-character segment
            // plus the following separator. A path without it yields index -1 and a wrong class name.
            String fullClassName = absolutePath.substring(absolutePath.indexOf("src" + File.separator + "main" + File.separator + "java") + 14, absolutePath.indexOf(".java")).replace(File.separator, ".");

            // For example, .../src/main/java/com/a/Foo.java becomes com.a.Foo.
            ImplFieldBo implBo = new ImplFieldBo();
            implBo.setImplFullClassName(fullClassName);
            implBo.setAbPath(absolutePath);

            try {
                Class<?> aClass = classLoader.loadClass(fullClassName);
                Field[] fields = ReflectUtil.getFields(aClass);
                for (Field field : fields) {
                    // Only injected fields are kept; the map is keyed by field name, so each name
                    // appears once.
                    if(hasEffectiveAnnotations(field)) {
                        String fieldName = field.getName();
                        String fieldValueClassName = field.getType().getName();
                        implBo.getFieldMap().put(fieldName, fieldValueClassName);
                    }
                }

                // The record is added before its interface is set, and the later setter call still
                // shows in the output because the list holds the same object.
                implFieldBoList.add(implBo);

                Class<?>[] interfaces = aClass.getInterfaces();
                if (ObjectUtil.isNotEmpty(interfaces)) {
                    for (Class<?> anInterface : interfaces) {
                        String apiFullClassName = anInterface.getName();
                        // At most one interface is kept: when several pass this check, the last
                        // one returned by getInterfaces overwrites earlier ones. A class with only
                        // excluded interfaces keeps a null apiFullClassName.
                        if (!unEffectiveIterface().contains(apiFullClassName)) {
                            implBo.setApiFullClassName(apiFullClassName);
                        }
                    }
                }

            } catch (ClassNotFoundException e) {
                // A class that cannot be loaded is still recorded, with its path and derived name
                // but an empty field map and no interface.
                implFieldBoList.add(implBo);
                System.out.println("有类读取错误：" + absolutePath + " -- " + fullClassName);
            }

        }

        // When no source files were found, no output file is written.
        if (ObjectUtil.isNotEmpty(implFieldBoList)) {
            FileUtil.writeUtf8String(JSON.toJSONString(implFieldBoList), jsonOutPath);
        }

    }

    /**
     * 有注解的字段才可以收集
     * @param field
     * @return
     */
    private static boolean hasEffectiveAnnotations(Field field) {
        Annotation[] annotations = field.getAnnotations();
        if (ObjectUtil.isNotEmpty(annotations)) {
            for (Annotation annotation : annotations) {
                String annoClassName = annotation.annotationType().getName();
                // Matching uses the fully qualified annotation name, so the annotation types are
                // never referenced directly; the first match returns true.
                if (effectiveAnnotations().contains(annoClassName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 有效的注解
     * @return
     */
    private static Set<String> effectiveAnnotations() {
        // A new set is built on every call, and either annotation alone qualifies a field.
        Set<String> set = new HashSet<>();
        set.add("org.springframework.beans.factory.annotation.Autowired");
        set.add("javax.annotation.Resource");
        return set;
    }

    /**
     * 不作为相关接口的接口清单
     * @return
     */
    private static Set<String> unEffectiveIterface() {
        // Interfaces named here are never chosen as a class's apiFullClassName.
        Set<String> set = new HashSet<>();
        set.add("java.io.Serializable");
        set.add("com.ohaotian.plugin.mq.proxy.ProxyMessageConsumer");
        return set;
    }

}
