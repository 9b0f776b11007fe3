/*
 * Inserts an order by skuId; OrderCreateServiceImpl calls it before deducting stock.
 */
package com.zenronix.demo.order.mapper;

public interface OrderMapper {

    int insertOrder(Long skuId);
}
