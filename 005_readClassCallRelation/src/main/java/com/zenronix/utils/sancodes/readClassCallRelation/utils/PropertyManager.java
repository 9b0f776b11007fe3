/*
 * Reads a classpath properties file into one shared static Properties object and turns its entries
 * into a BaseConfigBo and lists of ProjejctBo. loadProperties must run first, because every other
 * lookup reads that shared object. The three list methods each rebuild the config and pair every
 * project folder with a JSON name taken from the folder's last path segment.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.utils;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import com.alibaba.fastjson.JSON;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.BaseConfigBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ProjejctBo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 属性配置文件读取工具类
 *
 */
public class PropertyManager {
    private static Map<String, String> cacheMap = new ConcurrentHashMap<>();
    private static Properties prop = new Properties();

    /**
     * 加载指定配置文件
     *
     * @param path 配置文件名称
     */
    public static void loadProperties(String path) {
        ClassLoader classLoader = PropertyManager.class.getClassLoader();
        InputStream inputStream = null;
        if (ObjectUtil.isEmpty(path)) {
            inputStream = classLoader.getResourceAsStream("application.properties");
        } else {
            inputStream = classLoader.getResourceAsStream(path);
        }
        try {
            // Loading again adds to the same Properties, so keys from a later file replace earlier
            // ones while the other keys stay.
            prop.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("PropertyManager加载配置文件异常:" + e.getMessage());
        } finally {
            IoUtil.close(inputStream);
        }
    }

    /**
     * 获取指定key的属性值
     */
    public static String getProperty(String name) {
        return prop.getProperty(name);
    }

    /**
     * 获取整个配置类
     */
    public static BaseConfigBo getBaseConfigBo() {
        BaseConfigBo configBo = new BaseConfigBo();
        // Each field name of BaseConfigBo is used as a property key. A blank or absent value
        // leaves that field at its default.
        Map<String, Field> fieldMap = ReflectUtil.getFieldMap(BaseConfigBo.class);
        for (String fieldKey : fieldMap.keySet()) {
            String property = getProperty(fieldKey);
            if (ObjectUtil.isNotEmpty(property)) {
                ReflectUtil.setFieldValue(configBo, fieldKey, property);
            }
        }
        if (ObjectUtil.isNotEmpty(configBo.getProjectDirectoryStr())) {
            // String.split drops trailing empty parts, so a value of "," gives an empty array and
            // the list stays unset, while "a,b" gives [a, b]. Entries are not trimmed.
            String[] split = configBo.getProjectDirectoryStr().split(",");
            if (ObjectUtil.isNotEmpty(split)) {
                configBo.setProjectDirectoryList(Arrays.asList(split));
            }

        }
        return configBo;
    }

    /**
     * 获取多个工程文件夹路径集合
     */
    public static List<ProjejctBo> getMapperProjectList() {
        // Needs projectDirectoryStr to be configured, since the loop reads this list directly. The
        // result holds only a file name, with no output folder.
        List<String> pList = getBaseConfigBo().getProjectDirectoryList();
        List<ProjejctBo> list = new ArrayList<>();
        for (String projectPath : pList) {
            // Takes the last path segment, e.g. "/x/pro-bk-app" gives "pro-bk-app.json".
            String projectName = projectPath.substring(projectPath.lastIndexOf(File.separator) + 1);
            list.add(new ProjejctBo(projectPath, projectName + ".json"));
        }
        return list;
    }

    /**
     * 获取多个工程文件夹
     */
    public static List<ProjejctBo> getApiProjectList() {
        List<String> pList = getBaseConfigBo().getProjectDirectoryList();
        List<ProjejctBo> list = new ArrayList<>();
        // The config is built again here from the same properties, and apiSaveDirectoryPath must
        // be set.
        String outParent = getBaseConfigBo().getApiSaveDirectoryPath();
        // Adds a trailing separator so the file name is not glued onto the last folder name.
        if (!outParent.endsWith(File.separator)) {
            outParent = outParent + File.separator;
        }
        for (String projectPath : pList) {
            // A path without File.separator has lastIndexOf -1, so the whole path becomes the
            // name.
            String projectName = projectPath.substring(projectPath.lastIndexOf(File.separator) + 1);
            list.add(new ProjejctBo(projectPath, outParent + projectName + ".json"));
        }
        return list;
    }

    /**
     * 获取多个工程文件夹
     */
    public static List<ProjejctBo> getImplProjectList() {
        List<String> pList = getBaseConfigBo().getProjectDirectoryList();
        List<ProjejctBo> list = new ArrayList<>();
        // No separator is added here, so implSavePath must end with one itself: "/out" with folder
        // "app" gives "/outapp.json".
        String outParent = getBaseConfigBo().getImplSavePath();
        for (String projectPath : pList) {
            String projectName = projectPath.substring(projectPath.lastIndexOf(File.separator) + 1);
            list.add(new ProjejctBo(projectPath, outParent + projectName + ".json"));
        }
        return list;
    }


    /**
     * Loads the default file and prints the resulting config as JSON, to check which properties
     * land in which fields.
     */
    public static void main(String[] args) {
        PropertyManager.loadProperties("application.properties");
        System.out.println(JSON.toJSONString(PropertyManager.getBaseConfigBo()));
    }
}
