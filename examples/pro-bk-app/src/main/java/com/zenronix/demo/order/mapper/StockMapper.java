/*
 * Updates stock per skuId; StockServiceImpl passes at most 100 per call.
 */
package com.zenronix.demo.order.mapper;

public interface StockMapper {

    int updateStock(Long skuId, Integer count);
}
