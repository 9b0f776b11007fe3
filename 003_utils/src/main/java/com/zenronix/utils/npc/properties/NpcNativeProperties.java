package com.zenronix.utils.npc.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @Description 配置类  yml配置：npc.native 开头的配置
 */
@Data
@ConfigurationProperties(prefix = "npc.native")
public class NpcNativeProperties {
    private Boolean isCall = false; // 是否进行 本地RPC调用
    private String pointcutPackage = "com.zenronix.utils.npc.aaa"; // 切面代理包名
    private String serverAddress = "http://127.0.0.1:11050";
    private String urlSuffix = "/deploy/federate/noauth/rpc";

    /**
     * Plain concatenation: serverAddress must not end with a slash, and urlSuffix must start with
     * one.
     */
    public String getRpcCallUrl() {
        return serverAddress + urlSuffix;
    }
}
