/*
 * Stock deduction contract whose method is labelled through @DocInterface; StockServiceImpl
 * implements it.
 */
package com.zenronix.demo.order.api;

import com.zenronix.utils.generatedoc.annotation.DocInterface;

/**
 * 库存服务
 */
public interface StockService {

    @DocInterface(value = "扣减库存")
    void deductStock(Long skuId, Integer count);
}
