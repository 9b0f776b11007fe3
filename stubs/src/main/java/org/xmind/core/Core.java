package org.xmind.core;

/**
 * Stand-in for the XMind SDK's entry point, which Maven Central does not serve: it hands out a
 * builder of small workbooks that save as real .xmind files (a zip of content.xml and
 * META-INF/manifest.xml).
 */
public class Core {

    public static IWorkbookBuilder getWorkbookBuilder() {
        return Workbook::new;
    }
}
