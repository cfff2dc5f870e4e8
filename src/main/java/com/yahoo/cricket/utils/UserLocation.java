package com.yahoo.cricket.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class is responsible for getting the user location using a web service hosted on cricket server.
 * It is a singleton class, so that the location is determined only once.
 */

public class UserLocation {

	private String ipLocation;
	private String webServiceLocation = "http://mobile-service.example/ws/cwsapi/region.php";
	private static UserLocation userLocation = null;

	private UserLocation() {
	}

	public static UserLocation getInstance() {
		if (userLocation == null) {
			userLocation = new UserLocation();
		}

		return userLocation;
	}

	/*
	 * This method will get user location based on its ip address.
	 */
	public String getUserLocation() {
		if (ipLocation == null) {
			String lLocation = fetchIPLocation();
			if (lLocation != null) {
				ipLocation = lLocation.toLowerCase();
			}
		}

		return ipLocation;
	}

	/**
	 * Calls the cricket web server to get the user location.
	 * Returns null when ip location can not be determined.
	 */
	private String fetchIPLocation() {

		HttpClient client = null;
		String ipLocation;
		try {
			client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI(webServiceLocation));
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			entity.writeTo(baos);

			ipLocation = baos.toString();

		} catch (Exception e) {
			Log.e("ERROR",
					"Exception occurred when trying to talk to location web service");
			return null;
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return ipLocation;
	}
}
