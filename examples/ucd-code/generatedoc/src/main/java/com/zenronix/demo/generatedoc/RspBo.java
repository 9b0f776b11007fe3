/*
 * Generic response envelope: a code documented with the default 0:成功, and typed data.
 */
package com.zenronix.demo.generatedoc;

import com.zenronix.utils.generatedoc.annotation.DocField;

public class RspBo<T> {

    @DocField(value = "返回码", defaultValue = "0:成功")
    private String code;

    @DocField("返回数据")
    private T data;
}
