/*
 * Request for the demo services; Lombok @Data generates its accessors.
 */
package com.zenronix.demo.npc;

import lombok.Data;

@Data
public class DemoReqBo {

    private Long id;

    private String name;
}
