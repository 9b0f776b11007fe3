/*
 * Two create methods for the generatedoc annotations. createOrder sets a path, the generated flag,
 * a key data change, and sample request and response JSON. createOrderOld gives only a name. Both
 * wrap OrderCreateRspBo in RspBo.
 */
package com.zenronix.demo.generatedoc;

import com.zenronix.utils.generatedoc.annotation.DocInterface;
import com.zenronix.utils.generatedoc.annotation.DocReqJson;
import com.zenronix.utils.generatedoc.annotation.DocRspJson;

public interface OrderCreateService {

    @DocInterface(value = "创建订单", path = "/order/create", generated = true, keyDataChanges = {"t_order:insert"})
    @DocReqJson("{\"userId\":1,\"orderName\":\"书\"}")
    @DocRspJson("{\"code\":\"0\",\"data\":{\"orderId\":1}}")
    RspBo<OrderCreateRspBo> createOrder(OrderCreateReqBo reqBo);

    @DocInterface(value = "旧的创建订单")
    RspBo<OrderCreateRspBo> createOrderOld(OrderCreateReqBo reqBo);
}
