/*
 * Order response; OrderCreateServiceImpl returns it with orderId unset.
 */
package com.zenronix.demo.order.api;

import lombok.Data;

@Data
public class OrderCreateRspBo {

    private Long orderId;
}
