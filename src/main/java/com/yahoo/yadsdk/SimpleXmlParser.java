package com.yahoo.yadsdk;

import com.yahoo.yadsdk.util.Logger;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * This class is ysdk's simple implementation of parsing XML.
 * The class retrieves and stores the values of those XML tags which are specified in the constructor call.
 */
public final class SimpleXmlParser {

    /**
     * Each requested tag maps to null until found, then to a list of strings. Every parse call on
     * this instance fills this same map, so a second call appends to the lists from the first.
     */
    private Map results = new HashMap();

    /**
     * A standard public CTOR for this parser. 
     * @param keys The keys of all the XML tags that have to be parsed.
     */
    public SimpleXmlParser(Set keys) {
        // Every element must be a String, or this cast throws ClassCastException.
        for (String key : (Set<String>) keys) {
            results.put(key, null);
        }
    }

    /**
     * Parses the given XML String.
     * @param xml The XML String that has to be parsed.
     * @return A datastructure with all the tag keys; The values of that tag in the XML String.
     */
    public final Map parse(String xml) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Do not resolve external entities from the ad response
        try {
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // the parser does not support these features
        }
        StringReader sr = new StringReader(xml);
        SAXParser saxParser;
        try {
            saxParser = spf.newSAXParser();
            AdXmlHandler handler = new AdXmlHandler(results);
            saxParser.parse(new InputSource(sr), handler);

        } catch (Exception e) {
            // On any parse failure, the error is logged and the caller gets whatever was collected
            // before it; no exception escapes.
            Logger.error("yadsdk_log", "YSimpleXMLParser: Hit an Exception while parsing the ad string!",
                Constants.LogSensitivity.YAHOO_SENSITIVE, e);
            Logger.verbose("yadsdk_log", "YSimpleXMLParser: Hit an Exception while parsing the ad string!",
                Constants.LogSensitivity.WHOLE_WORLD);
        }
        // Tags never found stay mapped to null, so callers must check each value before using it
        // as a list.
        return results;
    }

}
