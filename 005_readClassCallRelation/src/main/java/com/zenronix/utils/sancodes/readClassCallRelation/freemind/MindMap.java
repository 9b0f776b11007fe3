/*
 * Holds one root MindNode and renders its text between a <map> line and a closing </map>. With no
 * root, the output is just those two tags.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.freemind;

import cn.hutool.core.util.ObjectUtil;
import lombok.Data;

@Data
public class MindMap {

    private MindNode mindNode;

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("<map>").append("\n");
        if(ObjectUtil.isNotEmpty(mindNode)){
            sb.append(mindNode.toString());
        }
        sb.append("</map>");
        return sb.toString();
    }
}
