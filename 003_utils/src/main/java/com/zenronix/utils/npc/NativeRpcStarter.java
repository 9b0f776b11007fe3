package com.zenronix.utils.npc;

import org.springframework.context.annotation.ComponentScan;

/**
 * @Description 本项目starter
 */
@ComponentScan(basePackages = {"com.zenronix.utils.npc"})
public class NativeRpcStarter {
}
