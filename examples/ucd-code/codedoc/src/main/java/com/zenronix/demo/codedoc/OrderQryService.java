/*
 * One query method, described by @DocInterface with a name, a path and a logic note.
 */
package com.zenronix.demo.codedoc;

import com.zenronix.utils.codedoc.annotation.DocInterface;

public interface OrderQryService {

    @DocInterface(value = "查询订单", path = "/order/qry", logic = {"按订单号查询订单及明细"})
    OrderQryRspBo qryOrder(OrderQryReqBo reqBo);
}
