/*
 * Boots the demo on a random port and posts bodies holding interClass, method and raw JSON data to
 * the RPC path, then checks each reply's code, message and data. A success needs code 0. Each
 * failure needs code 1, an exact message and no data. A second context started with
 * npc.native.is-open-rpc=false must not map the path at all.
 */
package com.zenronix.demo.npc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import lombok.extern.ohaotian.TempServiceInfo;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class NpcRpcEndpointTest {

    /**
     * NpcRpcForwardTest builds the client's npc.rpc.url from this constant, so both tests track
     * the same path.
     */
    static final String RPC_PATH = "/deploy/federate/noauth/rpc";

    /**
     * An interface without @TempServiceInfo, with a bean.
     */
    public interface EchoService {
        /**
         * answersErrorsWithCodeOne expects the endpoint to refuse this interface even though
         * EchoConfig gives it a bean.
         */
        DemoRspBo echo(DemoReqBo reqBo);
    }

    /**
     * A SpringCloud interface without a bean.
     */
    @TempServiceInfo(invokeTypes = TempServiceInfo.InvokeType.SpringCloud)
    public interface UnboundService {
        /**
         * NpcRpcForwardTest also proxies this interface, to see the not-found reply thrown on the
         * client.
         */
        DemoRspBo call(DemoReqBo reqBo);
    }

    /**
     * Nested in the test class, so it adds to the application's configuration instead of replacing
     * it.
     */
    @TestConfiguration
    static class EchoConfig {
        @Bean
        EchoService echoService() {
            return reqBo -> {
                DemoRspBo rspBo = new DemoRspBo();
                rspBo.setMessage("echo " + reqBo.getName());
                return rspBo;
            };
        }
    }

    @Autowired
    TestRestTemplate rest;

    /**
     * Concatenates the body, so data goes in as raw JSON, and interClass or method must hold no
     * quote.
     */
    private JSONObject call(String interClass, String method, String data) {
        String body = "{\"interClass\":\"" + interClass + "\",\"method\":\"" + method + "\",\"data\":" + data + "}";
        return JSON.parseObject(rest.postForObject(RPC_PATH, json(body), String.class));
    }

    static HttpEntity<String> json(String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, headers);
    }

    @Test
    void callsTheBeanOfASpringCloudInterface() {
        // 订单 + id + ： + name gives 订单7：书. Data is read as text, so the key order, id then message,
        // matters.
        JSONObject rsp = call("com.zenronix.demo.npc.service.DemoOrderService", "qryOrder", "{\"id\":7,\"name\":\"书\"}");
        assertEquals("0", rsp.getString("code"));
        assertEquals("成功", rsp.getString("message"));
        assertEquals("{\"id\":7,\"message\":\"订单7：书\"}", rsp.getString("data"));
    }

    @Test
    void callsAnHsfInterfaceThroughTheGenericCall() {
        // Id 3 times 10 gives 库存书：30. The unknown remark field must be tolerated, and the reply
        // must not hold a class key.
        JSONObject rsp = call("com.zenronix.demo.npc.hsf.DemoStockService", "qryStock", "{\"id\":3,\"name\":\"书\",\"remark\":\"\"}");
        assertEquals("0", rsp.getString("code"));
        JSONObject data = rsp.getJSONObject("data");
        assertEquals("库存书：30", data.getString("message"));
        assertEquals(3, data.getIntValue("id"));
        assertFalse(data.containsKey("class"));
    }

    @Test
    void answersErrorsWithCodeOne() {
        // One case per check, in this order: blank interClass, blank method, unknown class,
        // unknown method, no bean, and a bean without @TempServiceInfo.
        assertError("入参对象属性[interClass]不能为空", call("", "qryOrder", "{}"));
        assertError("入参对象属性[method]不能为空", call("com.zenronix.demo.npc.service.DemoOrderService", "", "{}"));
        assertError("该class(com.zenronix.demo.npc.Missing)不存在，请检查该maven依赖", call("com.zenronix.demo.npc.Missing", "x", "{}"));
        assertError("该服务(com.zenronix.demo.npc.service.DemoOrderService)的方法(x)不存在",
                call("com.zenronix.demo.npc.service.DemoOrderService", "x", "{}"));
        assertError("该服务(" + UnboundService.class.getName() + ")不存在", call(UnboundService.class.getName(), "call", "{}"));
        assertError("该服务(" + EchoService.class.getName() + ")不支持RPC调用", call(EchoService.class.getName(), "echo", "{\"name\":\"a\"}"));
    }

    private static void assertError(String message, JSONObject rsp) {
        assertEquals("1", rsp.getString("code"));
        assertEquals(message, rsp.getString("message"));
        assertNull(rsp.get("data"));
    }

    @Test
    void endpointIsClosedWithoutTheSwitch() {
        try (ConfigurableApplicationContext closed = new SpringApplicationBuilder(NpcDemoApplication.class)
                .run("--server.port=0", "--npc.native.is-open-rpc=false")) {
            // Spring Boot sets local.server.port to the real port it picked for server.port=0.
            String url = "http://localhost:" + closed.getEnvironment().getProperty("local.server.port") + RPC_PATH;
            ResponseEntity<String> rsp = new TestRestTemplate().postForEntity(url, json("{}"), String.class);
            assertEquals(404, rsp.getStatusCodeValue());
        }
    }
}
