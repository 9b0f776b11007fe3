/*
 * Holds path settings as plain properties, and Lombok @Data generates the accessors, equals,
 * hashCode and toString. Nothing here reads or checks the values, so callers must fill in the
 * directories and output paths they need.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.bo;

import lombok.Data;

import java.util.List;

@Data
public class BaseConfigBo {
    //接口、实现类、远程类、MQConsumer所在的基础路径清单
    private String projectBaseDirectoryPath;

    //工程及子工程根目录
    private String projectDirectoryStr;

    //工程及子工程根目录清单
    private List<String> projectDirectoryList;

    //实现类类字段结果文件路径
    private String implFiledDependencySaveDirectoryPath;

    private String mapperSavePath;

    private String apiSaveDirectoryPath;

    private String implSavePath;

    private String implSavePathWhole;

    private String printServiceOutPathTxt;

    private String printServiceOutPathFreeMindPath;

    private String printServiceOutPathXmindBasePath;

}
