package com.yahoo.yadsdk.util;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.Constants.LogSensitivity;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Minimal DOM parser that collects the global and version-specific configuration params
 */

public final class SimpleDomParser
{
    // Public methods :------------------------------------------------------------------------------------------------
    /**
     * Constructor
     */
    public SimpleDomParser()
    {
        params = new HashMap();
        parsed = false;
    }

    /**
     * Parse the XML in string format (This is a derivative of DOM parser & works only for well formatted XML)
     *
     * @param xml the XML document as a string
     */
    public final void parse(String xml)
    {
        try
        {
            // Create a document instance
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            // Drop whitespace that follows a closing '>'
            StringBuilder formattedXml = new StringBuilder();
            boolean lastTagFound = false;

            for (int i = 0; i < xml.length(); i++) 
            {
            	char currentChar = xml.charAt(i);

            	if (lastTagFound 
            			&& 
            			(currentChar == ' ' || currentChar == '\n' || currentChar == '\t'))
        		{
            		continue;	            		
        		} 
            	else 
            	{	            		
            		formattedXml.append(currentChar);	 
            		lastTagFound = (currentChar == '>');
            	}
            }		            
			
            // Parse from a stream (Remove the extra spaces)
            Document doc = builder.parse(new ByteArrayInputStream(formattedXml.toString().getBytes()));

            // Get the root
            Element element = doc.getDocumentElement();

            // Get global configurations
            Logger.info("yadsdk_log", "YSimpleDOMParser: Reading global params", Constants.LogSensitivity.YAHOO_SENSITIVE);
            NodeList properties = element.getElementsByTagName(GLOBAL_TAG).item(0).getChildNodes();

            for (int i = 0; i < properties.getLength(); i++) 
            {
                Node thisProperty = properties.item(i);

                if (thisProperty.hasChildNodes()) 
                {
                	params.put(thisProperty.getNodeName(), thisProperty.getFirstChild().getNodeValue());
                    Logger.verbose("yadsdk_log", "YSimpleDOMParser: Got global params: " +
                                    thisProperty.getNodeName() + " -> " +
                                    thisProperty.getFirstChild().getNodeValue(),
                                    Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
            }
            
            // Pick up version-specific tags, if present
            NodeList versionSpecificChildren = element.getElementsByTagName(FRMWK_VER);

            if (versionSpecificChildren.getLength() > 0) 
            {
                Node versionSpecific = versionSpecificChildren.item(0);

                Logger.info("yadsdk_log", "YSimpleDOMParser: Tring to read version params: Got one!", Constants.LogSensitivity.YAHOO_SENSITIVE);
                properties = versionSpecific.getChildNodes();

                for (int i = 0; i < properties.getLength(); i++) 
                {
                    Node thisProperty = properties.item(i);

                    if (thisProperty.hasChildNodes()) 
                    {
                        params.put(thisProperty.getNodeName(), thisProperty.getFirstChild().getNodeValue());
                        Logger.verbose("yadsdk_log", "YSimpleDOMParser: Got version params: " +
                                        thisProperty.getNodeName() + " -> " +
                                        thisProperty.getFirstChild().getNodeValue(), 
                                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                    }
                }
            } 
            else 
            {
                Logger.info("yadsdk_log", "YSimpleDOMParser: Tring to read version params:  None present!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            }
            
            parsed = true;
        } 
        catch (Exception e) 
        {
        	Logger.error("yadsdk_log", "YSimpleDOMParser: An exception occurred while trying to parse the dom " + e.getMessage(), Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        	parsed = false;
        }
    }

    /**
     * Check if it was successful
     * @return TRUE if the last parse succeeded
     */
    public final boolean isParsed()
    {
        return parsed;
    }

    /**
     * Get the parsed params
     * @return map of tag names to their values
     */
    public final Map getParams()
    {
        return params;
    }

    // Member data :--------------------------------------------------------------------------------------------------
    private Map params;
    private boolean parsed;

    // Constant strings
    private static final String GLOBAL_TAG = "global";
    private static final String FRMWK_VER = "v3.14";
}
