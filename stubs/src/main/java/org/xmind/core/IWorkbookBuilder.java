package org.xmind.core;

/**
 * Stand-in for the XMind SDK's workbook builder (see {@link Core}).
 */
public interface IWorkbookBuilder {

    IWorkbook createWorkbook();
}
