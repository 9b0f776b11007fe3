/*
 * Holds the metadata collected for one service interface method as a serializable Lombok @Data
 * bean with generated accessors, equals and hashCode. It groups the annotation values, the request
 * and response parameters and fields, and the key data change entries.
 */
package com.zenronix.utils.generatedoc.annotation;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 服务接口注解到Meta信息中时的类
 */
@Data
public class UcdDocInterfaceBo implements Serializable {
    private static final long serialVersionUID = 1987550201995597512L;
    /**
     * 接口注解的值
     */
    private String value;
    /**
     * 待处理的服务接口注解值
     */
    private String oldValue;
    /**
     * 注解上填写的逻辑描述
     */
    private List<String> logic;
    /**
     * 内容写入的地址
     */
    private String path;
    /**
     * 是否处理过
     */
    private Boolean generated;
    /**
     * Every collection field starts as null because Lombok adds no defaults, so readers must check
     * for null before iterating.
     */
    private List<UcdDocInterfaceKeyDataChangeBo> keyDataChanges;
    private String reqJson;
    private String accountName;
    private String rspJson;
    private String interfaceServiceName;
    private String interfaceMethodName;
    /**
     * Requests are kept as a list, while the response below is a single object.
     */
    private List<UcdDocInterfaceParameterBo> interfaceReqBos;
    private UcdDocInterfaceParameterBo interfaceRspBo;
    private List<UcdDocFieldBo> fieldReqBos;
    private List<UcdDocFieldBo> fieldRspBos;
    private String interfaceServiceFullName;
    private String moduleDirectory;

}
