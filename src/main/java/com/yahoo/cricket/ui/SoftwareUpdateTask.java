package com.yahoo.cricket.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.yahoo.cricket.uihandlers.SoftwareUpdateDataHandler;

import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is responsible for checking whether an update (mandatory or optional) is present or not.
 *
 */
public class SoftwareUpdateTask extends AsyncTask<Object, Void, HashMap<String, String>>{

	/**
	 * The version of the application installed on the phone.
	 */
	String installedVersion;

	/**
	 * String indicating whether a new version of the application is available
	 * on the update server.
	 */
	String uPdateResponse = "";	

	/**
	 * String containing the market URL of the new version of the application.
	 */
	String market = "";

	/**
	 * String indicating whether update is mandatory or not
	 */
	String mandatory = "";

	/**
	 * The latest version of the application available on the update server.
	 */
	String newVersion;

	/**
	 * pUrl[0] is the update URL and pUrl[1] the installed version, both Strings. Returns null on
	 * any exception or a non-200 status, and the parsed result map otherwise.
	 */
	protected HashMap<String, String> doInBackground(Object... pUrl) 
	{
		HashMap<String, String> lOutputs = new HashMap<String, String>();
		installedVersion = (String) pUrl[1];
		// Stays 0 if the request throws before a response arrives.
		int status = 0; //Bad status code by default
		InputStream is = null;
		HttpResponse iHttpResponse;
		HttpClient lHttpClient = null;
		try 
		{
			//create an instance of the HTTP client.
			lHttpClient = new DefaultHttpClient();
			URI lUrl = new URI((String) pUrl[0]);// use url passed to URI
			HttpGet lHttpGet = new HttpGet();

			lHttpGet.setURI(lUrl);
			//Make HTTP Get call
			iHttpResponse = lHttpClient.execute(lHttpGet);
			//get HTTP response status code
			status = iHttpResponse.getStatusLine().getStatusCode();
			is = iHttpResponse.getEntity().getContent();

			// A timeout status is handled separately. Any other status besides 200 also returns
			// null.
			if (status != HttpStatus.SC_REQUEST_TIMEOUT) 
			{
				Log.d("first", "og");
				if (status == HttpStatus.SC_OK) 
				{
					DefaultHandler lHandler = new SoftwareUpdateDataHandler();
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// do not resolve external entities from the downloaded document
					try
					{
						// A parser that rejects these features is still used, with its defaults.
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					}
					catch (Exception e) { }
					SAXParser lParser = factory.newSAXParser();
					Log.e("tag", "succesfull http request");
					lParser.parse(is, lHandler);
					Log.e("tag", "after parsing sucess");
					lOutputs = ((SoftwareUpdateDataHandler) lHandler)
					.getUpdateResult();
					// These fields are read later in onPostExecute, not taken from the returned
					// map.
					uPdateResponse = ((SoftwareUpdateDataHandler) lHandler)
					.isUpdateRespnse();
					mandatory = ((SoftwareUpdateDataHandler) lHandler).isUpdateMandatory();
				} 
				else 
				{
					// when status is not ok;
					return null;
				}
			} 
			else 
			{
				Log.d("htterror", "download error");
				return null;
			}
		} 
		catch (Exception e) 
		{
			//any exception return null
			return null;
		}
		finally
		{
			//close input stream--cleanup
			if (is != null) 
			{
				// Runs on every exit path, including the early null returns.
				try 
				{
					is.close();
				}catch (Exception e) { }
			}
			if (lHttpClient != null)
			{
				lHttpClient.getConnectionManager().shutdown();
			}
		}
		return lOutputs;
	}

	/**
	 * Runs on the UI thread. Launch flags are set only when the server reports an update and its
	 * version differs from the installed one; otherwise they stay as they were.
	 */
	protected void onPostExecute(HashMap result) {
		super.onPostExecute(result);
		if (result != null) 
		{
			market = (String) result.get("market");
			newVersion = (String) result.get("version");

			if (uPdateResponse.equals("true"))
			{
				if (mandatory.equals("true")) 
				{
					// Any differing version string counts as an update. No ordering is compared.
					if (!newVersion.equals(installedVersion))
					{

						Launch.mandatory = true;
						Launch.update = true;
						Launch.market = market;
					}
				} 
				else if (!newVersion.equals(installedVersion)) 
				{
					Launch.mandatory = false;
					Launch.update = true;
					Launch.market = market;
				}
			}
		}
	}
}
