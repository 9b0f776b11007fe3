/*
 * Query request described through @DocField: a required order id, and an optional items flag whose
 * default is false.
 */
package com.zenronix.demo.codedoc;

import com.zenronix.utils.codedoc.annotation.DocField;

public class OrderQryReqBo {

    @DocField(value = "订单号", required = true)
    private Long orderId;

    @DocField(value = "查询明细", defaultValue = "false")
    private Boolean withItems;
}
