/*
 * Marked SpringCloud, so the endpoint tests expect the RPC path to serve it through its Spring
 * bean.
 */
package com.zenronix.demo.npc.service;

import com.zenronix.demo.npc.DemoReqBo;
import com.zenronix.demo.npc.DemoRspBo;

import lombok.extern.ohaotian.TempServiceInfo;

@TempServiceInfo(invokeTypes = TempServiceInfo.InvokeType.SpringCloud)
public interface DemoOrderService {

    DemoRspBo qryOrder(DemoReqBo reqBo);
}
