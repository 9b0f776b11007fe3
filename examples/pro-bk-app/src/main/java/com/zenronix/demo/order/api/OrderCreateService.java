package com.zenronix.demo.order.api;

/**
 * @description 订单创建服务
 */
public interface OrderCreateService {

    /**
     * 描述：创建订单
     */
    OrderCreateRspBo createOrder(OrderCreateReqBo reqBo);
}
