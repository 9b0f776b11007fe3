/*
 * Builds 库存 + name + ： + id × 10, so id 3 and name 书 give 库存书：30. A null id throws on unboxing.
 */
package com.zenronix.demo.npc.hsf;

import com.zenronix.demo.npc.DemoReqBo;
import com.zenronix.demo.npc.DemoRspBo;

public class DemoStockServiceProvider implements DemoStockService {

    @Override
    public DemoRspBo qryStock(DemoReqBo reqBo) {
        DemoRspBo rspBo = new DemoRspBo();
        rspBo.setId(reqBo.getId());
        rspBo.setMessage("库存" + reqBo.getName() + "：" + reqBo.getId() * 10);
        return rspBo;
    }
}
