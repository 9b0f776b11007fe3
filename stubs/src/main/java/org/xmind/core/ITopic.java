package org.xmind.core;

/**
 * Stand-in for the XMind SDK's topic (see {@link Core}).
 */
public interface ITopic {

    void setTitleText(String titleText);

    void setStructureClass(String structureClass);

    void add(ITopic child);
}
