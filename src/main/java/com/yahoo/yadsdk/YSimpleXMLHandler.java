/*
 * SAX handler that fills a caller-supplied map with element text, using the map's existing keys to
 * choose which elements to capture. startElement opens capture for a tracked element, characters
 * buffers its text, and endElement writes the text back under that key and resets the state.
 */
package com.yahoo.yadsdk;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// extracting tags 
public class YSimpleXMLHandler extends DefaultHandler{
	
	private static final String ADS_TAG = "ads";
	private static final String ENVELOPE_TAG = "envelope";
	boolean seenTagOfInterest = false;
	String currentKey = null;
	StringBuilder currentValue = null;
	
	/**
	 * The caller's map itself, not a copy; its keys decide what is tracked and its values are
	 * overwritten as matches close.
	 */
	Map<String, String> keyValuePairs;
	
    public YSimpleXMLHandler(Map<String, String> tagsOfInterest) {
		super();
		this.keyValuePairs = tagsOfInterest;
	}

    public String getValueForKey(final String key) {
    	return keyValuePairs.get(key);
    }
    
    @Override
    public void characters( char[] ch, int start, int length ) throws SAXException {
            super.characters( ch, start, length );
            // Text of one element can arrive in several chunks, so it is appended until the
            // closing tag.
            if (seenTagOfInterest) {
            	currentValue.append(ch, start, length);
            }
    }
    
    @Override
    public void startDocument() throws SAXException {
            super.startDocument();
            // Created here, so startDocument must run before any element or text callback.
            currentValue = new StringBuilder();            
    }
    
    @Override
    public void endElement( String uri, String localName, String name ) throws SAXException {
            super.endElement( uri, localName, name );
            // Checked before currentKey, so a closing ads tag only clears state and keeps the
            // attribute string stored at its start.
            if (localName.equalsIgnoreCase(ADS_TAG) || name.equalsIgnoreCase(ADS_TAG)) {
            	seenTagOfInterest = false;
            	currentKey = null;
            } else if (localName.equalsIgnoreCase(currentKey) || name.equalsIgnoreCase(currentKey)) {
            	keyValuePairs.put(currentKey, currentValue.toString());
            	currentValue.delete(0, currentValue.length());
            	currentValue.trimToSize();
            	seenTagOfInterest = false;
            	currentKey = null;
            } 
    }
    
    @Override
    public void startElement( String uri, String localName, String name, Attributes attributes ) throws SAXException {
            super.startElement( uri, localName, name, attributes );
            if (keyValuePairs.containsKey(localName) || keyValuePairs.containsKey(name)) {
            	seenTagOfInterest = true;
            	// Drops text buffered before this element.
            	currentValue.setLength(0);
            	// Prefers the local name and falls back to the qualified name, which covers
            	// parsers that report an empty local name.
            	currentKey = keyValuePairs.containsKey(localName) ? localName : name;
            	// For envelope and ads tags, store the attributes as "name=value;" pairs
                if((currentKey.equals(ENVELOPE_TAG) || currentKey.equals(ADS_TAG)) && attributes.getLength() > 0){
	            	StringBuffer attr = new StringBuffer();
	            	for(int i = 0; i < attributes.getLength(); i++) {
	            		attr.append(attributes.getLocalName(i));
	            		attr.append("=");
	            		attr.append(attributes.getValue(i));
	            		attr.append(";");
	            	}
	            	// For example, attributes a="1" and b="2" give "a=1;b=2;".
	            	keyValuePairs.put(currentKey, attr.toString());
                }
            }
    }
	
}
