package org.xmind.core;

import java.io.IOException;

/**
 * Stand-in for the XMind SDK's workbook (see {@link Core}): one sheet, topics, saved as .xmind.
 */
public interface IWorkbook {

    ISheet getPrimarySheet();

    ITopic createTopic();

    void save(String path) throws IOException;
}
