/*
 * One order line inside OrderQryRspBo, with its name marked required by @DocField.
 */
package com.zenronix.demo.codedoc;

import com.zenronix.utils.codedoc.annotation.DocField;

public class OrderItemBo {

    @DocField(value = "商品名称", required = true)
    private String skuName;
}
