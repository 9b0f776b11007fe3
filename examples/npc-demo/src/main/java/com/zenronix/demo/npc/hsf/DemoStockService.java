package com.zenronix.demo.npc.hsf;

import com.zenronix.demo.npc.DemoReqBo;
import com.zenronix.demo.npc.DemoRspBo;

import lombok.extern.ohaotian.TempServiceInfo;

/**
 * An HSF service: its provider is declared in META-INF/services for the HSF stand-in.
 */
@TempServiceInfo(invokeTypes = TempServiceInfo.InvokeType.HSF)
public interface DemoStockService {

    /**
     * The generic call finds this method by its name and parameter types.
     */
    DemoRspBo qryStock(DemoReqBo reqBo);
}
