/*
 * Turns an ImplBo call tree into a tree of XmindReadBo nodes, then writes that tree as an XMind
 * mind map saved to a file. readXmindReader makes a node for the class and one child per directly
 * called method, and appendMethodNew walks deeper calls recursively, folding calls made through
 * "this" into their caller's node. printXmindMethod then creates a workbook whose root topic holds
 * the given title, and addTopicsRecursively copies the node tree into topics below it before
 * saving.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.xmind;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;

import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplMethodBo;

import java.util.ArrayList;
import java.util.List;

import org.xmind.core.Core;
import org.xmind.core.ISheet;
import org.xmind.core.ITopic;
import org.xmind.core.IWorkbook;
import org.xmind.core.IWorkbookBuilder;

public class XmindUtils {

    /**
     * Separator that printSplit repeats.
     */
    private static String split = "----";

    public static List<XmindReadBo> readXmindReader(ImplBo implBo) {

        List<XmindReadBo> list = new ArrayList<>();

        // The returned list holds only this class node, with every method tree beneath it.
        XmindReadBo parentBo = new XmindReadBo(implBo.getClassName() + "(" + implBo.getClassDesc() + ")");

        list.add(parentBo);

        // 第一个方法调用的方法列表
        List<ImplMethodBo> firstMethodList = implBo.getCallMethod();
        if (ObjectUtil.isNotEmpty(firstMethodList)) {
            // 第一个方法集合，不是嵌套的，是一个集合
            for (ImplMethodBo implMethodBo : firstMethodList) {
                XmindReadBo methodBo = new XmindReadBo(implMethodBo.getClassName() + "." + implMethodBo.getMethodName() + "(" + implMethodBo.getMethodFunction() + ")");

                parentBo.addChild(methodBo);
                if (ObjectUtil.isNotEmpty(implMethodBo.getCallMethods())) {
                    for (ImplMethodBo callMethod : implMethodBo.getCallMethods()) {
                        // Each top-level method is passed as the caller, so its own class name
                        // decides how its callees are folded.
                        appendMethodNew(implMethodBo, callMethod, methodBo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * A new node is added only when the callee is not "this", or when both sides are "this". A
     * "this" callee of a non-"this" caller gets no node of its own; if it has calls, they attach
     * directly to parentBo, and if it has none, nothing is added.
     */
    private static void appendMethodNew(ImplMethodBo theCallMethod, ImplMethodBo callMethod, XmindReadBo parentBo) {

        String methodDesc = callMethod.getMethodFunction();
        if (ObjectUtil.isNotEmpty(methodDesc)) {
            // For example, "save order" gives the title "Foo.bar():save order"; an empty
            // description leaves no colon.
            methodDesc = ":" + methodDesc;
        } else {
            methodDesc = "";
        }

        XmindReadBo childBo = null;
        String meDescStr = getSimpleClassName(callMethod.getClassName()) + "." + callMethod.getMethodName() + "()" + methodDesc;

        // 如果被调用方和调用方都是this，则添加该方法节点
        if (callMethod.getClassName().equals("this") && theCallMethod.getClassName().equals("this")) {
            childBo = new XmindReadBo(meDescStr);
            parentBo.addChild(childBo);
        }
        // 如果被调用方不是this，则添加一个方法下探
        else if (!callMethod.getClassName().equals("this")) {
            childBo = new XmindReadBo(meDescStr);
            parentBo.addChild(childBo);
        }

        if (ObjectUtil.isNotEmpty(callMethod.getCallMethods())) {
            // 如果调用方不是this，被调用方是this，将下一个的父变为上一个的父，方法同级且.this
            if (!theCallMethod.getClassName().equals("this") && callMethod.getClassName().equals("this")) {
                // childBo is still null here, so parentBo must replace it before the recursion
                // adds children.
                childBo = parentBo;
            }
            for (ImplMethodBo method : callMethod.getCallMethods()) {
                appendMethodNew(callMethod, method, childBo);
            }
        }
    }

    /**
     * Returns the separator repeated count times, so count 2 gives "--------"; zero or a negative
     * count gives "".
     */
    private static String printSplit(int count) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < count; k++) {
            sb.append(split);
        }
        return sb.toString();
    }

    private static String getSimpleClassName(String apiFullClassName) {
        // "com.a.Foo" gives "Foo"; with no dot, lastIndexOf returns -1, so a name like "this" is
        // kept whole.
        return apiFullClassName.substring(apiFullClassName.lastIndexOf(".") + 1);
    }


    public static void printXmindMethod(String title, String exportPath, List<XmindReadBo> xmindReadBos) {
        // 创建一个新的XMind文档
        IWorkbookBuilder workbookBuilder = Core.getWorkbookBuilder();
        IWorkbook workbook = workbookBuilder.createWorkbook();

        // 获取画布
        ISheet primarySheet = workbook.getPrimarySheet();
        // 获取中心主题
        ITopic rootTopic = primarySheet.getRootTopic();
        // 设置标题
        rootTopic.setTitleText(title);
        // 设置树状图
        rootTopic.setStructureClass("org.xmind.ui.logic.right");

        // The XmindReadBo list hangs under the titled root, so the class node becomes its child.
        addTopicsRecursively(rootTopic, xmindReadBos, workbook);

        try {
            workbook.save(exportPath);
        } catch (Exception e) {
            // The failure is logged with the title, then rethrown unchecked so the caller still
            // sees it.
            System.out.println("xmind保存失败，服务：" + title);
            throw new RuntimeException(e);
        }
    }

    /**
     * Depth-first, keeping list order; recursion depth equals the node tree's depth.
     */
    private static void addTopicsRecursively(ITopic parentTopic, List<XmindReadBo> xmindReadBos, IWorkbook workbook) {
        for (XmindReadBo xmindReadBo : xmindReadBos) {
            ITopic topic = workbook.createTopic();
            topic.setTitleText(xmindReadBo.getTitle());
            parentTopic.add(topic);
            if (CollectionUtil.isNotEmpty(xmindReadBo.getChildren())) {
                addTopicsRecursively(topic, xmindReadBo.getChildren(), workbook);
            }
        }
    }


}
