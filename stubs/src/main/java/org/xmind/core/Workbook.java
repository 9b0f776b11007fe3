/*
 * Unlike the XMind SDK, where sheets are separate objects, this workbook serves as its own and
 * only sheet. Topic ids come from a per-workbook counter, so the root is topic-1, rather than from
 * generated unique ids.
 */
package org.xmind.core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Stand-in for the XMind SDK's workbook implementation (see {@link Core}): save writes a zip with
 * content.xml, holding the sheet and its topic tree, and META-INF/manifest.xml.
 */
class Workbook implements IWorkbook, ISheet {

    private int topicCount;

    private final Topic rootTopic = new Topic();

    @Override
    public ISheet getPrimarySheet() {
        return this;
    }

    @Override
    public ITopic getRootTopic() {
        return rootTopic;
    }

    @Override
    public ITopic createTopic() {
        return new Topic();
    }

    @Override
    public void save(String path) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            zip.putNextEntry(new ZipEntry("content.xml"));
            XMLStreamWriter xml = start(zip, "xmap-content", "urn:xmind:xmap:xmlns:content:2.0");
            xml.writeAttribute("version", "2.0");
            xml.writeStartElement("sheet");
            xml.writeAttribute("id", "sheet-1");
            rootTopic.write(xml);
            xml.writeStartElement("title");
            xml.writeCharacters("Sheet 1");
            xml.writeEndElement();
            end(xml);
            zip.putNextEntry(new ZipEntry("META-INF/manifest.xml"));
            xml = start(zip, "manifest", "urn:xmind:xmap:xmlns:manifest:1.0");
            for (String entry : new String[]{"content.xml", "META-INF/manifest.xml"}) {
                xml.writeEmptyElement("file-entry");
                xml.writeAttribute("full-path", entry);
                xml.writeAttribute("media-type", "text/xml");
            }
            end(xml);
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    private static XMLStreamWriter start(OutputStream out, String rootName, String namespace) throws XMLStreamException {
        XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
        xml.writeStartDocument("UTF-8", "1.0");
        xml.writeStartElement(rootName);
        xml.writeDefaultNamespace(namespace);
        return xml;
    }

    private static void end(XMLStreamWriter xml) throws XMLStreamException {
        xml.writeEndDocument();
        xml.flush();
    }

    private class Topic implements ITopic {

        private final String id = "topic-" + (++topicCount);

        private String titleText = "";

        private String structureClass;

        private final List<Topic> children = new ArrayList<>();

        @Override
        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }

        @Override
        public void setStructureClass(String structureClass) {
            this.structureClass = structureClass;
        }

        @Override
        public void add(ITopic child) {
            children.add((Topic) child);
        }

        private void write(XMLStreamWriter xml) throws XMLStreamException {
            xml.writeStartElement("topic");
            xml.writeAttribute("id", id);
            if (null != structureClass) {
                xml.writeAttribute("structure-class", structureClass);
            }
            xml.writeStartElement("title");
            xml.writeCharacters(titleText);
            xml.writeEndElement();
            if (!children.isEmpty()) {
                xml.writeStartElement("children");
                xml.writeStartElement("topics");
                xml.writeAttribute("type", "attached");
                for (Topic child : children) {
                    child.write(xml);
                }
                xml.writeEndElement();
                xml.writeEndElement();
            }
            xml.writeEndElement();
        }
    }
}
