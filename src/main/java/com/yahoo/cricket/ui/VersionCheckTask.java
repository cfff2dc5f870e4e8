package com.yahoo.cricket.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.yahoo.cricket.engine.YahooCricketSettings;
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

/**
 * The VersionCheckTask AsyncTask is used to contact the Cricket backend to get information regarding the latest
 * published application version and its market.  The result of this check is used to request an upgrade prompt
 * when the currently installed version differs from the published version.
 * <p>The AsyncTask contacts the backened and parses the xml response on a background thread.  Once the result is
 * parsed, the main thread processes the results and records in Launch whether an upgrade is pending.
 *
 */
public final class VersionCheckTask extends AsyncTask {
    //value handed to the xml handler
    String feedUrl;

    //currently installed version, passed as the second parameter
    String installedVersion;

    //version of the application as reported by the backend
    String version;

    //whether the backend flags an upgrade at all
    String forceUpdate = "";

    //the market reported by the backend
    String market = "";

    //flag selecting the kind of upgrade
    String optionalUpdate = "";

    /**
     * Constructer; accepts the value handed on to the xml handler
     * 
     * @param feed
     *            value handed to the xml handler
     */
    public VersionCheckTask(String feed) {
        // The request URL comes from params[0].
        feedUrl = feed;
    }

    /**
     * Accesses the backend and parses the result
     *
     *
     * @param params
     *            array of parameters: the url to query and the installed version
     *
     * @return parsed map of the contents that we care about
     */
    private HashMap fetchVersionInfo(Object... params) {
        //map of the response from the backend
        HashMap info = new HashMap();

        HttpClient httpclient = null;
        HttpGet request = null;
        int responseCode = HttpStatus.SC_OK;
        URI uri = null;
        HttpResponse response = null;
        InputStream in = null;

        // params[0] is the URL to query and params[1] the installed version. Both must be present
        // and must be Strings.
        installedVersion = (String) params[1];

        try {
            //open connection with the backend to query the version
            httpclient = new DefaultHttpClient();
            uri = new URI((String) params[0]);
            request = new HttpGet();
            request.setURI(uri);

            //make the request, wait for the response and read it
            response = httpclient.execute(request);
            // A 408 and any other non-200 status return null, which onPostExecute treats as no
            // update information.
            responseCode = response.getStatusLine().getStatusCode();
            in = response.getEntity().getContent();

            //download timed out
            if (responseCode == 408) {
                Log.d("htterror", "download error");
                //fail the request
                return null;
            }

            Log.d("first", "og");

            //if we received a valid response back
            if (responseCode == HttpStatus.SC_OK) {
                // The instrument id map is cleared and saved on every 200 response before parsing,
                // so it stays cleared even if parsing then fails.
                YahooCricketSettings setting = YahooCricketSettings.Instance();
                //clear the map of cached instruments and save that in settings file
                setting.ClearInstrumentIdMap();
                setting.SaveInstance();

                //now, handle the parsing of the response
                SoftwareUpdateDataHandler parser = new SoftwareUpdateDataHandler();

                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser saxParser = factory.newSAXParser();
                Log.e("tag", "succesfull http request");

                saxParser.parse(in, parser);
                Log.e("tag", "after parsing sucess");

                //retreive the parsed map and other parsed fields
                info = parser.getUpdateResult();
                // Both flags are stored on this task for onPostExecute.
                forceUpdate = parser.isUpdateRespnse();
                optionalUpdate = parser.isUpdateMandatory();
                return info;
            } else { // or return the error
                return null;
            }
        } catch (Exception e) {
            // Any failure in the request or the parse yields null. The stream is still closed in
            // finally.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Runs on the background thread and returns the parsed map, or null on any failure.
        return fetchVersionInfo(params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread. A null result leaves Launch untouched. Launch changes only when
        // forceUpdate is "true" and the reported version differs from installedVersion.
        final HashMap input = (HashMap) result;
        super.onPostExecute(input);
        if (input != null) {
            market = (String) input.get("market");
            version = (String) input.get("version");
            if (forceUpdate.equals("true")) {
                if (optionalUpdate.equals("true")) {
                    // show the activity only if the version received from xml differs
                    if (!version.equals(installedVersion)) {
                        //optional upgrade
                        Launch.mandatoryUpdateShown = true;
                        // optionalUpdate "true" records the upgrade as already shown, but still
                        // pending.
                        Launch.mandatoryUpdatePending = true;
                        Launch.launchReferrer = market;
                    }
                } else {
                    // show the activity only if the version received from xml differs
                    if (!version.equals(installedVersion)) {
                        //mandatory upgrade
                        Launch.mandatoryUpdateShown = false;
                        // Any other optionalUpdate value records the upgrade as pending and not
                        // yet shown.
                        Launch.mandatoryUpdatePending = true;
                        Launch.launchReferrer = market;
                    }

                }
            }
        }
    }
}
