/*
 * Adds a required order name to the user id inherited from BaseReqBo.
 */
package com.zenronix.demo.generatedoc;

import com.zenronix.utils.generatedoc.annotation.DocField;

public class OrderCreateReqBo extends BaseReqBo {

    @DocField(value = "订单名称", required = true)
    private String orderName;
}
