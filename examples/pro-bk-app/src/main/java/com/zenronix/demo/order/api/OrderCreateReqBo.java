/*
 * Order request; OrderCreateServiceImpl fills a null count with 1.
 */
package com.zenronix.demo.order.api;

import lombok.Data;

@Data
public class OrderCreateReqBo {

    private Long skuId;

    private Integer count;
}
