/*
 * Builds 订单 + id + ： + name, for example 订单7：书. The tests compare this text exactly, and a null id
 * prints as null.
 */
package com.zenronix.demo.npc.service;

import com.zenronix.demo.npc.DemoReqBo;
import com.zenronix.demo.npc.DemoRspBo;

import org.springframework.stereotype.Service;

@Service
public class DemoOrderServiceImpl implements DemoOrderService {

    @Override
    public DemoRspBo qryOrder(DemoReqBo reqBo) {
        DemoRspBo rspBo = new DemoRspBo();
        rspBo.setId(reqBo.getId());
        rspBo.setMessage("订单" + reqBo.getId() + "：" + reqBo.getName());
        return rspBo;
    }
}
