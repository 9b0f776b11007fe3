/*
 * Boots the demo; the tests start it both as an RPC server and as a forwarding client.
 */
package com.zenronix.demo.npc;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class NpcDemoApplication {

    public static void main(String[] args) {
        SpringApplication.run(NpcDemoApplication.class, args);
    }
}
