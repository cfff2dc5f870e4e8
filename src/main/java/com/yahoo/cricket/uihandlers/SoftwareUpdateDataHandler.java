/*
 * Parses a software-update XML response with SAX. startElement lowercases the element name and
 * prepares per-element state, characters collects text into a shared buffer, and endElement stores
 * the buffered text in a map, using a key taken from an attribute or a fixed default. The map
 * exists only after an update element opens, so version, uri and mandatory values met before that
 * are dropped. Each closing stringtosend element adds a {useragentidentifier, stringtosend} pair
 * to Launch.matchPatterns. The static response and mandatory flags are reset by the constructor,
 * so their values describe the most recent handler's parse.
 */
package com.yahoo.cricket.uihandlers;

import android.util.Log;

import com.yahoo.cricket.ui.Launch;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that gathers update data into a map keyed by element id or a default key, and
 * collects user-agent/string pairs for Launch.matchPatterns.
 */
public class SoftwareUpdateDataHandler extends DefaultHandler {
	
	/**
	 * These hold the latest text of the user-agent and string-to-send elements and are reset to
	 * empty after each stringtosend element closes.
	 */
	private String userAgentIdentifier = "";
	private String stringToSend = "";

	/**
	 * Static, so shared by all instances; each new handler starts them afresh.
	 */
	static String UpdateResponse;
	/**
	 * Becomes "true" as soon as any mandatory element opens, whatever that element's text says.
	 */
	static String mandatory = "false";
	
    //String element types
    private static final String STRING_VERSION = "version";
    private static final String STRING_UPDATE = "update";
    private static final String STRING_URI = "uri";
    private static final String STRING_ID = "id";
    private static final String STRING_UPDATE_RESPONSE = "updateresponse";
    private static final String STRING_MANDATORY = "mandatory";
    private static final String STRING_USER_AGENT_IDENTIFIER = "useragentidentifier";
    private static final String STRING_STRING_TO_SEND = "stringtosend";


    //Upd keys
    public static final int UPD_VERSION = 0;
    public static final int UPD_VERSION_CODE = 1;
    public static final int UPD_URI = 2;
    public static final int UPD_SIZE = 3;
    public static final int UPD_MANDATORY = 4;
    public static final int UPD_SECURITY_DISABLED = 5;
    public static final int UPD_RESET_STORAGE = 6;
    public static final int UPD_DATA_SIZE = 7;


    /**
     * Each update element replaces this map, so only the entries from the last update element
     * survive.
     */
    private HashMap<String, String> mUris;

    private String currentElement;

    private Integer mTagId;

    private String mUriKey;



    /**
     * True only between the start and end of a version, uri or mandatory element; it gates which
     * text characters keeps.
     */
    private boolean mUriTag;

    private StringBuffer mBuffer = new StringBuffer();

    public SoftwareUpdateDataHandler() {
        super();
        // A new parse starts with no update response and no mandatory flag.
        UpdateResponse = null;
        mandatory = "false";
    }

    public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws SAXException {
        // The qualified name is preferred, and the local name fills in when the qualified name
        // counts as empty under isEmpty.
        if (!isEmpty(pLocalName)) {
            if (isEmpty(pQName)) {
                pQName = pLocalName;
            }
        }
        String lName = pQName.toLowerCase();

        currentElement = lName;

      
        if (STRING_UPDATE_RESPONSE.equalsIgnoreCase(lName)) {
        	UpdateResponse = "true";        
        	}
        
        else if (STRING_UPDATE.equalsIgnoreCase(lName)) {
            mUris = new HashMap<String, String>(2);
        }

        else if (STRING_VERSION.equalsIgnoreCase(lName)) {
            mBuffer = new StringBuffer();
            // The map key comes from the element's own version attribute, so <version version="x">
            // is stored under "x"; without that attribute endElement falls back to "version".
            mUriKey = pAttributes.getValue(STRING_VERSION);
            mUriTag = true;
        }

        else if (STRING_MANDATORY.equalsIgnoreCase(lName)) {        	

        	mandatory = "true";
        	mBuffer = new StringBuffer();
        	mUriTag = true;
        	
        }
        
        else if (STRING_URI.equalsIgnoreCase(lName)) {
        	mBuffer = new StringBuffer();
        	// The key comes from the id attribute, and endElement falls back to "market" when it
        	// is absent.
        	mUriKey = pAttributes.getValue(STRING_ID);
            mUriTag = true;
        }

        else {
            // Any other element starts with a cleared buffer, which is what gives
            // useragentidentifier and stringtosend fresh text.
            if (mBuffer.length() > 0) {
                mBuffer = new StringBuffer();
            }
        }


    }

    public void endElement(String pUri, String pLocalName, String pQName) throws SAXException {
        if (!isEmpty(pLocalName)) {
            if (isEmpty(pQName)) {
                pQName = pLocalName;
            }
        }
        String lName = pQName.toLowerCase();
        // The buffer is read once before branching, so every branch sees the text gathered since
        // the buffer was last reset.
        String value = mBuffer.toString();
        if (STRING_UPDATE.equalsIgnoreCase(lName)) {
            // Nothing to store when the update element closes
        }



        else if (STRING_VERSION.equalsIgnoreCase(lName)) {
            if (mUris != null) {
                if (isEmpty(mUriKey)) {
                    mUriKey = STRING_VERSION;
                }
                mUris.put(mUriKey, value);
                Log.d("tag", mUris.get(mUriKey));
            }
            // Key and flag are cleared so that text after this element is neither buffered nor
            // stored under this key.
            mUriKey = null;
            mUriTag = false;
        }

        else if (STRING_URI.equalsIgnoreCase(lName)) {
            if (mUris != null) {
                if (isEmpty(mUriKey)) {
                    mUriKey = "market";
                }
                mUris.put(mUriKey, value);
                Log.d("tag", mUris.get(mUriKey));
            }
            mUriKey = null;
            mUriTag = false;
        }

        else if (STRING_MANDATORY.equalsIgnoreCase(lName)) {
            if (mUris != null) {
                if (isEmpty(mUriKey)) {
                    mUriKey = STRING_MANDATORY;
                }
                if (value == null) {
                    value = "false";
                }
                mUris.put(mUriKey, value);
                Log.d("tag", mUris.get(mUriKey));
            }
            mUriKey = null;
            mUriTag = false;
        }

        else if (STRING_STRING_TO_SEND.equalsIgnoreCase(lName)) {
            // A pair is added only when stringToSend has text; the identifier may still be empty.
            if (stringToSend.length() > 0) {
                String[] array = {userAgentIdentifier, stringToSend};
                Launch.matchPatterns.add(array);
            }
            userAgentIdentifier = "";
            stringToSend = "";
        }

        // Cleared so that text between elements, such as whitespace, is not taken as an identifier
        // or string.
        currentElement = "";

    }

    /**
     * SAX may deliver one element's text in several chunks, so appending and re-reading the buffer
     * keeps the full text so far.
     */
    public void characters(char[] pCharacter, int pStart, int pLength) throws SAXException {
        // Text reaches the buffer here only inside version, uri or mandatory elements.
        if (mTagId != null || mUriTag) {

            mBuffer.append(pCharacter, pStart, pLength);

        }
        
        if (currentElement.equalsIgnoreCase(STRING_USER_AGENT_IDENTIFIER)){
        	mBuffer.append(pCharacter, pStart, pLength);
    		userAgentIdentifier = mBuffer.toString();
    }
        
        if (currentElement.equalsIgnoreCase(STRING_STRING_TO_SEND)){
            	mBuffer.append(pCharacter, pStart, pLength);
        		stringToSend = mBuffer.toString();
        }

    }

    public HashMap<String, String> getSoftwareUpdateData() {
        return mUris;
    }

    /**
     * Null, blank and the literal word null in any case, trimmed, all count as empty: " NULL "
     * returns true.
     */
    public static boolean isEmpty(String pText) {
        boolean lEmpty = false;
        if (pText == null || pText.trim().length() == 0 || pText.trim().equalsIgnoreCase("null")) {
            lEmpty = true;
        }
        return lEmpty;
    }
    
    /**
     * Returns null until an updateresponse element has been parsed by this handler.
     */
    public String isUpdateRespnse() {
    	return UpdateResponse;
    	
    }
    
    /**
     * Returns "true" once any mandatory element has opened since the last handler was constructed,
     * otherwise "false".
     */
    public String isUpdateMandatory() {
    	
    	return mandatory;
    }
    
    /**
     * Returns the same map as getSoftwareUpdateData, which is null if no update element was
     * parsed.
     */
    public HashMap<String, String> getUpdateResult() {
    	return mUris;
    }
}
