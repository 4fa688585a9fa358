package xml;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Parses an XML document and builds the given model type from its root element; the type has a
 * public constructor taking that element. Malformed XML and a root the model rejects both throw.
 */
public final class XmlParser {

    private XmlParser() {
    }

    public static <T> T parse(String xml, Class<T> type) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        try {
            return type.getConstructor(Element.class).newInstance(root);
        } catch (InvocationTargetException e) {
            // The model's own rejection of the document is thrown as it is.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
