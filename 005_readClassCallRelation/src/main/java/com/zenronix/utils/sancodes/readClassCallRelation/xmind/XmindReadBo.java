/*
 * Tree node for an XMind topic: a title and child nodes that start as an empty list and grow
 * through addChild.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.xmind;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * xmind 节点：标题及其子节点
 */
@Data
public class XmindReadBo {

    private String title;

    private List<XmindReadBo> children = new ArrayList<>();

    public XmindReadBo(String title) {
        this.title = title;
    }

    public void addChild(XmindReadBo child) {
        children.add(child);
    }
}
