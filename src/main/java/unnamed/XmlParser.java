package unnamed;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads an XML document with the JDK's DOM parser. DtdResolver answers every entity, so the
 * document type never goes to the network.
 */
public class XmlParser {

    public InputStream in;

    public XmlParser(InputStream in) {
        this.in = in;
    }

    public Element parse() throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        builder.setEntityResolver(new DtdResolver());
        return builder.parse(in).getDocumentElement();
    }
}
