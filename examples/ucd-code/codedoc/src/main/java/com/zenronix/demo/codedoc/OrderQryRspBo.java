/*
 * Query response described through @DocField, nesting a list of OrderItemBo lines.
 */
package com.zenronix.demo.codedoc;

import com.zenronix.utils.codedoc.annotation.DocField;

import java.util.List;

public class OrderQryRspBo {

    @DocField("订单状态")
    private String status;

    @DocField("订单明细")
    private List<OrderItemBo> items;
}
