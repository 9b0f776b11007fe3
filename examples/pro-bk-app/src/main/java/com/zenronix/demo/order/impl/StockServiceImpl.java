/*
 * Caps each stock update at MAX_BATCH and sends the rest back through self, the injected
 * StockService.
 */
package com.zenronix.demo.order.impl;

import com.zenronix.demo.order.api.StockService;
import com.zenronix.demo.order.mapper.StockMapper;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StockServiceImpl extends BaseServiceImpl implements StockService {

    private static final int MAX_BATCH = 100;

    @Resource
    private StockMapper stockMapper;

    /**
     * 本服务的代理，超出一批的部分经它再扣减
     */
    @Autowired
    private StockService self;

    @Override
    public void deductStock(Long skuId, Integer count) {
        this.checkCount(count);
        if (count > MAX_BATCH) {
            // Example: 250 calls self with 150, which calls self with 50. The updates then run 50,
            // 100, 100, innermost first, and each call checks its own count.
            self.deductStock(skuId, count - MAX_BATCH);
            count = MAX_BATCH;
        }
        stockMapper.updateStock(skuId, count);
    }
}
