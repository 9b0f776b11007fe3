/*
 * Node of a FreeMind map that renders itself. toString writes a node element with an XML-escaped
 * TEXT attribute, adds STYLE and POSITION only when they are non-empty, then the toString of each
 * child in insertion order, then the closing tag, one element per line. Children start as an empty
 * list and are added only through addMindNode, so a tree is built top down and rendered with one
 * call on its root.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.freemind;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.XmlUtil;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * FreeMind 节点，toString 输出 node 元素及其子节点
 */
@Data
public class MindNode {

    private String text;

    private String style;

    private String position;

    private List<MindNode> mindNodes = new ArrayList<>();

    public MindNode(String text) {
        this.text = text;
    }

    public MindNode(String text, String style, String position) {
        this.text = text;
        this.style = style;
        this.position = position;
    }

    public void addMindNode(MindNode mindNode) {
        mindNodes.add(mindNode);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<node TEXT=\"").append(XmlUtil.escape(text)).append("\"");
        // A node made with the one-argument constructor has neither attribute, so it gets TEXT
        // alone.
        if (ObjectUtil.isNotEmpty(style)) {
            sb.append(" STYLE=\"").append(XmlUtil.escape(style)).append("\"");
        }
        if (ObjectUtil.isNotEmpty(position)) {
            sb.append(" POSITION=\"").append(XmlUtil.escape(position)).append("\"");
        }
        sb.append(">").append("\n");
        for (MindNode mindNode : mindNodes) {
            sb.append(mindNode.toString());
        }
        sb.append("</node>").append("\n");
        return sb.toString();
    }
}
