/*
 * Shared guard that throws IllegalArgumentException("count") when count is null or not positive.
 */
package com.zenronix.demo.order.impl;

/**
 * 服务实现的公共校验
 */
public abstract class BaseServiceImpl {

    protected void checkCount(Integer count) {
        if (null == count || count <= 0) {
            throw new IllegalArgumentException("count");
        }
    }
}
