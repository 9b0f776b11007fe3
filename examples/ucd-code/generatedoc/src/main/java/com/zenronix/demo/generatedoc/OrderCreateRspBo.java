/*
 * Create-order payload with one documented orderId field, wrapped in RspBo.
 */
package com.zenronix.demo.generatedoc;

import com.zenronix.utils.generatedoc.annotation.DocField;

public class OrderCreateRspBo {

    @DocField("订单ID")
    private Long orderId;
}
