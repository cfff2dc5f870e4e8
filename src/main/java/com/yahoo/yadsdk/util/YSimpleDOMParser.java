package com.yahoo.yadsdk.util;

import com.yahoo.yadsdk.Constants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class YSimpleDOMParser{

	/**
	 * Never cleared, so entries accumulate across parse calls and remain after a failed parse;
	 * getConfiguration hands out this same map.
	 */
	private Map<String, String> mConfiguration = new HashMap<String,String>();
	/**
	 * Set on every parse: true only when the whole method completes, false when any exception is
	 * caught.
	 */
	private boolean mIsConfigurationValid = false; 
	
	public boolean isConfigurationValid(){
		return mIsConfigurationValid;
	}
	
	public Map<String,String> getConfiguration(){
		return mConfiguration;
	}
	
	public void parse(String xmlString) {
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations where the parser supports it, so no external entities are resolved
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			int ct = 0;
			
			StringBuilder spaceTrimmedXml = new StringBuilder();
			
			// True right after a '>' has been appended; while it stays true, whitespace is dropped
			// until the next non-whitespace character.
			boolean seenCloseTag = false; 
			char currChar;
			for(ct = 0;ct < xmlString.length(); ct++){
				currChar = xmlString.charAt(ct);
				// For example, "<a>\n  <b> x</b>\n</a>" becomes "<a><b>x</b></a>", which also
				// trims leading whitespace inside text.
				if(!seenCloseTag || (seenCloseTag && (currChar != ' ' && currChar != '\n' && currChar != '\r' && currChar != '\t') )){
					spaceTrimmedXml.append(currChar);
					
					seenCloseTag = false;
					if(currChar == '>'){
						seenCloseTag = true;
					}
				}
			}
			
			// getBytes uses the platform default charset to encode the trimmed text.
			InputStream is = new ByteArrayInputStream( spaceTrimmedXml.toString().getBytes());
			org.w3c.dom.Document dom = db.parse(is);
			
			Element docEle = dom.getDocumentElement();
			
			YAdLog.i("yadsdk_log",
					"YSimpleDOMParser: Reading global params",Constants.LogSensitivity.YAHOO_SENSITIVE);
			
			NodeList globalConfigNodes = docEle.getElementsByTagName("global");
		    // When there is no "global" element, item(0) is null; the resulting exception reaches
		    // the generic handler and leaves the configuration invalid.
		    Node globalConfigNode = globalConfigNodes.item(0);
			NodeList globalConfigEntries = globalConfigNode.getChildNodes();
			for(ct = 0; ct < globalConfigEntries.getLength(); ct++){
				Node entry = globalConfigEntries.item(ct);
				// Every child must have a first child, which is why whitespace was stripped
				// earlier: a whitespace text node or an empty element like <x/> has none, and the
				// exception aborts the parse. For example, <timeout>30</timeout> maps "timeout" to
				// "30".
				mConfiguration.put(entry.getNodeName(), entry.getFirstChild().getNodeValue());
				YAdLog.v("yadsdk_log",
						"YSimpleDOMParser: Got global params: " + entry.getNodeName()+" -> "+entry.getFirstChild().getNodeValue(),Constants.LogSensitivity.YAHOO_SENSITIVE);
				
			}
			
			// Matches anywhere under the root and uses only the first match, with the tag name
			// taken literally.
			NodeList versionConfigNodes = docEle.getElementsByTagName("v1.9.2.1");
			if(versionConfigNodes.getLength() > 0){
				Node versionConfigNode = versionConfigNodes.item(0);
				YAdLog.i("yadsdk_log",
						"YSimpleDOMParser: Tring to read version params: Got one!",Constants.LogSensitivity.YAHOO_SENSITIVE);
				
			    NodeList versionConfigEntries = versionConfigNode.getChildNodes();
			    for (ct = 0; ct < versionConfigEntries.getLength(); ct++) {
				    Node entry = versionConfigEntries.item(ct);
				    // Runs after the global entries, so a global timeout of 30 and a version
				    // timeout of 10 leave "timeout" mapped to 10.
				    mConfiguration.put(entry.getNodeName(), entry.getFirstChild().getNodeValue());
				    YAdLog.v("yadsdk_log",
						"YSimpleDOMParser: Got version params: " + entry.getNodeName() + " -> " + entry.getFirstChild().getNodeValue(),
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			     }
			} else {
				YAdLog.i("yadsdk_log",
						"YSimpleDOMParser: Tring to read version params:  None present!", Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
				
			// Reached only when both loops have finished without an exception.
			mIsConfigurationValid = true;
		}catch(ParserConfigurationException pce){
			YAdLog.e("yadsdk_log",
					"YSimpleDOMParser: A parser exception occurred while trying to parse the dom "+
							pce.getMessage(),Constants.LogSensitivity.YAHOO_SENSITIVE,pce);
			mIsConfigurationValid = false;
		}catch(SAXException se){
			YAdLog.e("yadsdk_log",
					"YSimpleDOMParser: A SAX exception occurred while trying to parse the dom "+
							se.getMessage(),Constants.LogSensitivity.YAHOO_SENSITIVE,se);
			mIsConfigurationValid = false;
		}catch(IOException ioe){
			YAdLog.e("yadsdk_log",
					"YSimpleDOMParser: An IO exception occurred while trying to parse the dom "+
							ioe.getMessage(),Constants.LogSensitivity.YAHOO_SENSITIVE,ioe);
			mIsConfigurationValid = false;
		}catch(Exception e){
			YAdLog.e("yadsdk_log",
					"YSimpleDOMParser: An exception occurred while trying to parse the dom "+
							e.getMessage(),Constants.LogSensitivity.YAHOO_SENSITIVE,e);
			mIsConfigurationValid = false;
		}
	}
}
