/*
 * Response of the demo services, carrying the id and the built message.
 */
package com.zenronix.demo.npc;

import lombok.Data;

@Data
public class DemoRspBo {

    private Long id;

    private String message;
}
