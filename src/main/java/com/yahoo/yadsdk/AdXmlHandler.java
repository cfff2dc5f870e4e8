/*
 * A SAX handler that fills a caller-supplied map whose keys name the tags to capture. When an
 * element matching a key opens, its text is buffered until a matching close, then appended as one
 * string to that key's list. For "envelope" and "ads" elements, the attributes are also flattened
 * into a string and added. startDocument must run before any other callback because it creates the
 * buffer.
 */
package com.yahoo.yadsdk;

import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class extends DefaultHandler and is used for the purpose of retrieving
 * the required values from the XML response received from the ad server.
 */
public final class AdXmlHandler extends DefaultHandler {

    /**
     * Text is only buffered while this is true.
     */
    boolean isCapturing = false;
    /**
     * Overwritten by any nested matching element, so with keys a and b, <a>x<b>y</b></a> stores
     * "xy" under b and nothing under a.
     */
    String currentKey = null;
    Map results = null;
    StringBuilder textBuffer = null;

    /**
     * Public constuctor for this class.
     */
    public AdXmlHandler(Map results) {
        this.results = results;
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {

        super.characters(ch, start, length);
        if (isCapturing) {
            // The parser may deliver one element's text in several chunks, so they are
            // concatenated here.
            textBuffer.append(ch, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String tagName) throws SAXException {

        super.endElement(uri, localName, tagName);
        // Closing "ads" discards the buffered text, so an "ads" entry holds only the attribute
        // strings added on opening.
        if (localName.equalsIgnoreCase("ads")) {
            textBuffer.delete(0, textBuffer.length());
            isCapturing = false;
            currentKey = null;
        } else if (localName.equalsIgnoreCase(currentKey) || tagName.equalsIgnoreCase(currentKey)) {
            if (results.containsKey(currentKey)) {
                ArrayList list = (ArrayList) results.get(currentKey);
                // A null value means the key was seeded without a list; the first capture creates
                // a list, and repeated tags append in document order.
                if (list != null) {
                    list.add(textBuffer.toString());
                } else {
                    list = new ArrayList(1);
                    list.add(textBuffer.toString());
                    results.put(currentKey, list);
                }
            } else {
                ArrayList list = new ArrayList(1);
                list.add(textBuffer.toString());
                results.put(currentKey, list);
            }
            textBuffer.delete(0, textBuffer.length());
            // Shrinks the cleared buffer so a long value does not keep its capacity for the rest
            // of the parse.
            textBuffer.trimToSize();
            isCapturing = false;
            currentKey = null;
        }
    }

    @Override
    public final void startDocument() throws SAXException {

        super.startDocument();
        textBuffer = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String localName, String tagName, Attributes attributes)
        throws SAXException {

        super.startElement(uri, localName, tagName, attributes);
        if (results.containsKey(localName) || results.containsKey(tagName)) {
            isCapturing = true;
            // When both names are keys, the local name wins.
            currentKey = results.containsKey(localName) ? localName : tagName;

            // Unlike the case-insensitive close match, this check is case-sensitive.
            if (currentKey.equals("envelope") || currentKey.equals("ads")) {
                if (attributes.getLength() > 0) {
                    StringBuffer attrBuffer = new StringBuffer();
                    for (int i = 0; i < attributes.getLength(); i++) {
                        // Attributes a="1" b="2" give "a=1;b=2;".
                        attrBuffer.append(attributes.getLocalName(i));
                        attrBuffer.append("=");
                        attrBuffer.append(attributes.getValue(i));
                        attrBuffer.append(";");
                    }
                    if (results.containsKey(currentKey)) {
                        ArrayList list = (ArrayList) results.get(currentKey);
                        if (list != null) {
                            // The attribute string is added at the open tag, before any text
                            // captured at the close, so it comes first in that key's list.
                            list.add(attrBuffer.toString());
                        } else {
                            list = new ArrayList(1);
                            list.add(attrBuffer.toString());
                            results.put(currentKey, list);
                        }
                    } else {
                        ArrayList list = new ArrayList(1);
                        list.add(attrBuffer.toString());
                        results.put(currentKey, list);
                    }
                }
            }
        }
    }
}
