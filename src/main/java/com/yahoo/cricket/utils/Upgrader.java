/*
 * Asks a remote service whether a newer app version exists and reports the answer to
 * UpgradeListener. The constructor builds the request from ResourceReader device values and sends
 * it straight away through MakeConnection. The anonymous observer receives the reply,
 * ParseResponse() fills the version, URL and flag fields, and the listener is called with them. An
 * error reply reports no upgrade, with a null version and URL.
 */
package com.yahoo.cricket.utils;

import android.util.Log;

import com.yahoo.cricket.serviceprovider.MResponseHandlerObserver;
import com.yahoo.cricket.serviceprovider.MakeConnection;

import java.util.StringTokenizer;

public class Upgrader 
{
	
	public interface UpgradeListener
	{
		void OnUpgradeCheckComplete(boolean aUpgarde, String aVersionString, String aUrl);
	}
	
	private String iLatestVersion;
	private String iURL;
	private boolean iUpgrageFlag;
	
	public Upgrader(final UpgradeListener aListener)
	{
		iUpgrageFlag = false;
		MResponseHandlerObserver aObserver = new MResponseHandlerObserver()
		{
			
			public void sendResponseErrorCode(String aResponseStatus)
			{
				aListener.OnUpgradeCheckComplete(false, null, null);
			}
			
			
			// Byte responses are ignored, so the listener is never called for them.
			public void sendResponse(String aResponseStatus, byte[] aImageBytes)
			{
				
			}
			
			
			public void sendResponse(String aResponseStatus, String aResponseBody)
			{
				ParseResponse(aResponseBody);
				
				Log.d("Upgrader", "version=" + iLatestVersion + "URL=" + iURL + "flag=" +iUpgrageFlag);
				String lString = "";
										
				// Backslashes are removed only when an upgrade is flagged; otherwise the URL is
				// passed on unchanged, possibly null.
				if(iURL != null && iUpgrageFlag == true)
				{
					// strip the escape backslashes from the download URL
					for(int i=0; i < iURL.length(); i++)
					{
						if(iURL.charAt(i) != '\\')
						{
							lString += iURL.charAt(i);
						}
					}
					
					Log.d("Upgrader", "URL after change=" +lString);
				}
				else
				{
					lString = iURL;					
				}
				aListener.OnUpgradeCheckComplete(iUpgrageFlag, iLatestVersion, lString);
			}
		};
		
		// ResourceReader must already have been created with a Context, because a null Context
		// cannot create it.
		ResourceReader lReader = ResourceReader.GetInstance(null);
		String lURL = "https://app-service.example/ws/cwsapi/version.php?version="+lReader.ApplicationVersion()+"&os="+lReader.OS()+"&sdk="+lReader.SDK()+"&touch="+lReader.IsTouch()+"&res="+lReader.Resolution()+"&vendor="+lReader.Vendor();

		MakeConnection lConnection = new MakeConnection(
				lURL, aObserver, false);
		lConnection.getResponse();
	}
	
	private void ParseResponse(String aResponse)
	{
		// Drops the first and last characters (the braces of a flat object) and splits on commas,
		// so each token is one "key":"value" pair.
		StringTokenizer lTokenizer = new StringTokenizer(aResponse.substring(1, aResponse.length()-1), ",");
		String lString = null;
		while(lTokenizer.hasMoreTokens())
		{
			lString = lTokenizer.nextToken();
			// The flag becomes true whenever its key appears, unless the value is exactly false.
			if(lString.contains(iUpgradeString))
			{
				lString = GetValue(lString, iUpgradeString);
				iUpgrageFlag = true;
				if(lString != null && lString.equals("false"))
					iUpgrageFlag = false;
			}
			else if(lString.contains(iLatestVersionString))
			{
				iLatestVersion = GetValue(lString, iLatestVersionString);
			}
			else if(lString.contains(iDownloadUrlString))
			{
				iURL = GetValue(lString, iDownloadUrlString);
			}
		}
	}
	
	String GetValue(String aToken, String aKey)
	{
		int lOffset = aToken.indexOf(aKey);
		String lString = null;
		if(lOffset == -1)
		{
			return lString;
		}
		
		// Skips the key plus three characters (its closing quote, the colon and the opening quote)
		// and drops the trailing quote. In "latest_version":"2.1" the key starts at 1, so the
		// value runs from 1+14+3 = 18 to length-1, giving 2.1.
		lString = aToken.substring(lOffset+aKey.length()+3, aToken.length()-1);		
		return lString;		
	}
	
	static final private String iUpgradeString = "upgrade_flag";
	static final private String iLatestVersionString = "latest_version";
	static final private String iDownloadUrlString = "download_url";
}
