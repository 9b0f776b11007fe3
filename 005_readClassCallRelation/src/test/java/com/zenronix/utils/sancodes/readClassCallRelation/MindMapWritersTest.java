/*
 * Checks the FreeMind and XMind writers by parsing their XML back with dom4j and flattening each
 * tree into indented lines. tree walks any node tree when given functions for a node's title and
 * its children. printed captures what a runnable writes to standard output, and xmindChildren
 * follows XMind's children, topics and topic nesting. The FreeMind test parses the map that
 * FreemindTest.main prints; the XMind test builds an ImplBo call tree, writes a .xmind file and
 * reads content.xml out of the zip.
 */
package com.zenronix.utils.sancodes.readClassCallRelation;

import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplMethodBo;
import com.zenronix.utils.sancodes.readClassCallRelation.freemind.FreemindTest;
import com.zenronix.utils.sancodes.readClassCallRelation.xmind.XmindUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.zip.ZipFile;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class MindMapWritersTest {

    /**
     * Renders a node tree one node a line, indented by depth.
     */
    static String tree(Element node, Function<Element, String> title, Function<Element, List<Element>> children, String indent) {
        // Each level adds two spaces, so a root with one child that has one child gives lines
        // indented by zero, two and four spaces.
        StringBuilder sb = new StringBuilder(indent).append(title.apply(node)).append("\n");
        for (Element child : children.apply(node)) {
            sb.append(tree(child, title, children, indent + "  "));
        }
        return sb.toString();
    }

    /**
     * What the action prints to standard output.
     */
    static String printed(Runnable action) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush, UTF-8 to match the decoding below.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            action.run();
        } finally {
            // Restored in finally so an action that throws leaves System.out as it was.
            System.setOut(stdout);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static List<Element> xmindChildren(Element topic) {
        // A leaf topic has no children element and gets an empty list; otherwise the child topics
        // sit in the topics element under it.
        Element children = topic.element("children");
        return null == children ? Collections.emptyList() : children.element("topics").elements("topic");
    }

    @Test
    void freemindSamplePrintsTheNestedMap() throws Exception {
        Document map = new SAXReader().read(new StringReader(printed(() -> FreemindTest.main(new String[0]))));
        assertEquals("map", map.getRootElement().getName());
        // The map's first node is the title node, and its first child is the service node, styled
        // as a bubble on the right.
        Element service = map.getRootElement().element("node").element("node");
        assertEquals("bubble", service.attributeValue("STYLE"));
        assertEquals("right", service.attributeValue("POSITION"));
        // batchQueryOrgInfo appears twice, so each call gets its own node even when it repeats.
        assertEquals("服务逻辑整理\n"
                + "  BkUocCreateOrderService.createOrder()：选品下单\n"
                + "    this.verifyParam()\n"
                + "    BkAgrQryMaterialInfoFunction.qryMaterialInfoList()\n"
                + "    this.setPayConfAndQuerySup()\n"
                + "      BkAgrMasterOrgInfoFunction.batchQueryOrgInfo()\n"
                + "      BkAgrMasterOrgInfoFunction.batchQueryOrgInfo()\n"
                + "      BkAgrQryMaterialInfoFunction.qryMaterialInfoList()\n"
                + "      BkUocQryBelongProjectInfoFunction.qryBelongProjectInfo()\n",
                tree(map.getRootElement().element("node"), node -> node.attributeValue("TEXT"), node -> node.elements("node"), ""));
    }

    /**
     * Builds a call node with its direct callees in order; nesting these calls builds a whole call
     * tree.
     */
    private static ImplMethodBo call(String className, String methodName, String desc, ImplMethodBo... calls) {
        ImplMethodBo bo = new ImplMethodBo();
        bo.setClassName(className);
        bo.setMethodName(methodName);
        bo.setMethodFunction(desc);
        for (ImplMethodBo c : calls) {
            bo.getCallMethods().add(c);
        }
        return bo;
    }

    @Test
    void xmindHoldsTheClassItsMethodsAndTheirCalls(@TempDir Path tmp) throws Exception {
        ImplBo implBo = new ImplBo();
        implBo.setClassName("OrderServiceImpl");
        implBo.setClassDesc("订单服务");
        // createOrder calls verify and StockService.deduct; deduct calls this.lock, which calls
        // StockMapper.update.
        implBo.getCallMethod().add(call("this", "createOrder", "创建订单",
                call("this", "verify", ""),
                call("com.demo.StockService", "deduct", "扣库存",
                        call("this", "lock", "", call("com.demo.StockMapper", "update", "更新表:t_stock")))));

        String file = tmp.resolve("OrderServiceImpl.xmind").toString();
        // The first argument becomes the root topic title.
        XmindUtils.printXmindMethod("OrderServiceImpl(订单服务)", file, XmindUtils.readXmindReader(implBo));

        try (ZipFile zip = new ZipFile(file)) {
            // The .xmind zip must hold a manifest as well as content.xml.
            assertNotNull(zip.getEntry("META-INF/manifest.xml"));
            Document content = new SAXReader().read(zip.getInputStream(zip.getEntry("content.xml")));
            Element root = content.getRootElement().element("sheet").element("topic");
            assertEquals("org.xmind.ui.logic.right", root.attributeValue("structure-class"));
            // The given title appears both as the root and as its only child. createOrder, a this
            // call with a description, shows as this.createOrder(desc); other calls drop the
            // package and add ():desc, or just () when desc is empty. this.lock does not appear,
            // and its callee StockMapper.update sits directly under deduct.
            assertEquals("OrderServiceImpl(订单服务)\n"
                            + "  OrderServiceImpl(订单服务)\n"
                            + "    this.createOrder(创建订单)\n"
                            + "      this.verify()\n"
                            + "      StockService.deduct():扣库存\n"
                            + "        StockMapper.update():更新表:t_stock\n",
                    tree(root, topic -> topic.elementText("title"), MindMapWritersTest::xmindChildren, ""));
        }
    }
}
