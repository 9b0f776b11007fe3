package com.zenronix.demo.order.impl;

import com.zenronix.demo.order.api.StockService;
import com.zenronix.demo.order.mapper.StockMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class StockServiceImpl implements StockService {

    @Resource
    private StockMapper stockMapper;

    @Override
    public void deductStock(Long skuId, Integer count) {
        stockMapper.updateStock(skuId, count);
    }
}
