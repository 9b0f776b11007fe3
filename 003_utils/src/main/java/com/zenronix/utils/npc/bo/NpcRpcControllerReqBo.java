package com.zenronix.utils.npc.bo;

import lombok.Data;

/**
 * 统一RPC接口入参
 */
@Data
public class NpcRpcControllerReqBo {

    /**
     * 服务接口全类名
     */
    private String interClass;

    /**
     * 服务方法名称
     */
    private String method;

    /**
     * 方法入参
     */
    private Object data;
}
