/*
 * Validates the request, inserts the order by skuId, then deducts stock through the injected
 * StockService. It returns a response whose orderId stays unset.
 */
package com.zenronix.demo.order.impl;

import com.zenronix.demo.order.api.OrderCreateReqBo;
import com.zenronix.demo.order.api.OrderCreateRspBo;
import com.zenronix.demo.order.api.OrderCreateService;
import com.zenronix.demo.order.api.StockService;
import com.zenronix.demo.order.mapper.OrderMapper;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderCreateServiceImpl implements OrderCreateService {

    @Autowired
    private StockService stockService;

    @Resource
    private OrderMapper orderMapper;

    @Override
    public OrderCreateRspBo createOrder(OrderCreateReqBo reqBo) {
        verifyParam(reqBo);
        orderMapper.insertOrder(reqBo.getSkuId());
        stockService.deductStock(reqBo.getSkuId(), reqBo.getCount());
        return new OrderCreateRspBo();
    }

    private void verifyParam(OrderCreateReqBo reqBo) {
        if (null == reqBo.getSkuId()) {
            throw new IllegalArgumentException("skuId");
        }
        verifyCount(reqBo);
    }

    /**
     * A null count becomes 1 on the caller's own object, and verifyParam runs again. That pass
     * sees 1 and stops, so the recursion goes one level deep. Counts of zero or less pass here;
     * StockServiceImpl's checkCount rejects them.
     */
    private void verifyCount(OrderCreateReqBo reqBo) {
        // 未填数量时按 1 件下单，再校验一次
        if (null == reqBo.getCount()) {
            reqBo.setCount(1);
            verifyParam(reqBo);
        }
    }
}
