/*
 * Exists only when npc.rpc.call is exactly true. The fixed input of id 7 and name 书 gives the
 * message 订单7：书 from DemoOrderServiceImpl. NpcRpcForwardTest matches the printed line word for
 * word, so changing the values or the prefix breaks that test.
 */
package com.zenronix.demo.npc;

import com.alibaba.fastjson.JSON;
import com.zenronix.demo.npc.service.DemoOrderService;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * 客户端启动时调用一次 DemoOrderService，经 npc.rpc.url 的RPC接口转发，并打印结果
 */
@Component
@ConditionalOnProperty(name = "npc.rpc.call", havingValue = "true")
public class DemoRpcCallRunner implements CommandLineRunner {

    private final DemoOrderService demoOrderService;

    public DemoRpcCallRunner(DemoOrderService demoOrderService) {
        this.demoOrderService = demoOrderService;
    }

    @Override
    public void run(String... args) {
        DemoReqBo reqBo = new DemoReqBo();
        reqBo.setId(7L);
        reqBo.setName("书");
        System.out.println("RPC调用结果：" + JSON.toJSONString(demoOrderService.qryOrder(reqBo)));
    }
}
