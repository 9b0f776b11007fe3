/*
 * Lombok bean for a unified RPC reply: a status code string, a message and a payload.
 */
package com.zenronix.utils.npc.bo;

import lombok.Data;

/**
 * 统一RPC接口出参
 */
@Data
public class NpcRpcControllerRspBo {

    /**
     * 0：成功，1：失败
     */
    private String code;

    private String message;

    private Object data;
}
