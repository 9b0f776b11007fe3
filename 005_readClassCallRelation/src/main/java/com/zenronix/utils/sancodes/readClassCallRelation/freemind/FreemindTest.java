/*
 * Builds a small sample tree of MindNode objects under a MindMap and prints the map, so the output
 * is the map's text form from MindMap.toString. The root node is set on the map first, and child
 * nodes are then attached to their parents with addMindNode, two levels deep under the root.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.freemind;

public class FreemindTest {


    public static void main(String[] args) {
        MindMap mindMap = new MindMap();

        MindNode mindNode = new MindNode("服务逻辑整理");
        mindMap.setMindNode(mindNode);

        // Unlike the other nodes, this one is built with two extra string arguments besides its
        // label.
        MindNode createOrder = new MindNode("BkUocCreateOrderService.createOrder()：选品下单", "bubble","right");
        mindNode.addMindNode(createOrder);
        createOrder.addMindNode(new MindNode("this.verifyParam()"));
        createOrder.addMindNode(new MindNode("BkAgrQryMaterialInfoFunction.qryMaterialInfoList()"));


        MindNode setPayConfAndQuerySup = new MindNode("this.setPayConfAndQuerySup()");
        createOrder.addMindNode(setPayConfAndQuerySup);
        setPayConfAndQuerySup.addMindNode(new MindNode("BkAgrMasterOrgInfoFunction.batchQueryOrgInfo()"));
        setPayConfAndQuerySup.addMindNode(new MindNode("BkAgrMasterOrgInfoFunction.batchQueryOrgInfo()"));
        setPayConfAndQuerySup.addMindNode(new MindNode("BkAgrQryMaterialInfoFunction.qryMaterialInfoList()"));
        setPayConfAndQuerySup.addMindNode(new MindNode("BkUocQryBelongProjectInfoFunction.qryBelongProjectInfo()"));

        System.out.println(mindMap);
    }
}
