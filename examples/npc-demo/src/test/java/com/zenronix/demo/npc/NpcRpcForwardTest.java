/*
 * Runs the demo twice: once as a server, and once as a client whose DemoOrderService calls,
 * limited by npc.pointcut.package, are expected to reach the server's RPC path over HTTP. It
 * checks the startup runner's printed reply, a later call through a JDK proxy, and an error reply
 * that must surface as a RuntimeException. Two more cases show that without the package setting,
 * or without npc.rpc.call, the bean stays an unproxied local object.
 */
package com.zenronix.demo.npc;

import com.zenronix.demo.npc.service.DemoOrderService;
import com.zenronix.utils.aop.NpcNativeRpcCallAdvice;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@ExtendWith(OutputCaptureExtension.class)
class NpcRpcForwardTest {

    /**
     * The local and the remote path both run DemoOrderServiceImpl, so 9 and 笔 give 订单9：笔.
     */
    private static DemoReqBo reqBo() {
        DemoReqBo reqBo = new DemoReqBo();
        reqBo.setId(9L);
        reqBo.setName("笔");
        return reqBo;
    }

    @Test
    void clientForwardsTempServiceCallsToTheEndpoint(CapturedOutput output) {
        // The server starts first because the client's url needs its port.
        // proxy-target-class=false asks for the interface proxy that isJdkDynamicProxy checks. The
        // resources close in reverse order, so the client closes first.
        try (ConfigurableApplicationContext server = new SpringApplicationBuilder(NpcDemoApplication.class).run("--server.port=0");
             ConfigurableApplicationContext client = new SpringApplicationBuilder(NpcDemoApplication.class).run(
                     "--server.port=0", "--npc.rpc.call=true",
                     "--npc.pointcut.package=com.zenronix.demo.npc.service",
                     "--npc.rpc.url=http://localhost:" + server.getEnvironment().getProperty("local.server.port") + NpcRpcEndpointTest.RPC_PATH,
                     "--spring.aop.proxy-target-class=false")) {
            // DemoRpcCallRunner ran during client startup, so its line is already captured.
            // Passing the output as the message shows it on failure.
            assertTrue(output.getOut().contains("RPC调用结果：{\"id\":7,\"message\":\"订单7：书\"}"), output.getOut());

            DemoOrderService service = client.getBean(DemoOrderService.class);
            assertTrue(AopUtils.isJdkDynamicProxy(service));
            assertEquals("订单9：笔", service.qryOrder(reqBo()).getMessage());
            assertTrue(output.getOut().contains("RPC调用服务入参：{\"id\":9,\"name\":\"笔\"}"));

            // a failure answered by the endpoint is thrown, not returned as null
            NpcNativeRpcCallAdvice advice = new NpcNativeRpcCallAdvice(true, client.getEnvironment().getProperty("npc.rpc.url"));
            // Built by hand over UnboundService, which the server has no bean for, so the reply is
            // an error. The error's message is expected after the prefix RPC调用失败：.
            NpcRpcEndpointTest.UnboundService unbound = (NpcRpcEndpointTest.UnboundService)
                    new ProxyFactory(NpcRpcEndpointTest.UnboundService.class, advice).getProxy();
            RuntimeException failure = assertThrows(RuntimeException.class, () -> unbound.call(reqBo()));
            assertEquals("RPC调用失败：该服务(" + NpcRpcEndpointTest.UnboundService.class.getName() + ")不存在", failure.getMessage());
        }
    }

    @Test
    void withRpcCallButNoPackageTheAppStartsAndCallsLocally() {
        try (ConfigurableApplicationContext app = new SpringApplicationBuilder(NpcDemoApplication.class).run("--server.port=0", "--npc.rpc.call=true")) {
            DemoOrderService service = app.getBean(DemoOrderService.class);
            assertFalse(AopUtils.isAopProxy(service));
            assertEquals("订单9：笔", service.qryOrder(reqBo()).getMessage());
        }
    }

    @Test
    void withoutRpcCallTheAppStartsAndCallsLocally(CapturedOutput output) {
        try (ConfigurableApplicationContext app = new SpringApplicationBuilder(NpcDemoApplication.class).run("--server.port=0")) {
            DemoOrderService service = app.getBean(DemoOrderService.class);
            // Without npc.rpc.call the runner's condition fails, so no line containing RPC调用 may
            // appear.
            assertFalse(AopUtils.isAopProxy(service));
            assertEquals("订单9：笔", service.qryOrder(reqBo()).getMessage());
            assertFalse(output.getOut().contains("RPC调用"));
        }
    }
}
