package org.xmind.core;

/**
 * Stand-in for the XMind SDK's sheet (see {@link Core}).
 */
public interface ISheet {

    ITopic getRootTopic();
}
