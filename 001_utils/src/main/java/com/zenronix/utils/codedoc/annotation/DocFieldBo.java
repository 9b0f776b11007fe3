/*
 * Serializable holder for one field's description text and whether that field is required.
 */
package com.zenronix.utils.codedoc.annotation;

import java.io.Serializable;

/**
 * @description 字段文档依赖类
 */
public class DocFieldBo implements Serializable {

    private static final long serialVersionUID = -6961746554185895201L;
    private String desc;
    private Boolean required;

}
