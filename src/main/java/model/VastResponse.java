package model;

import org.w3c.dom.Element;

/**
 * A parsed VAST response. Built by XmlParser from the document's root element, which must be VAST.
 */
public class VastResponse {

    public VastResponse(Element root) {
        if (!"VAST".equals(root.getTagName())) {
            throw new IllegalArgumentException("Not a VAST document: " + root.getTagName());
        }
    }
}
