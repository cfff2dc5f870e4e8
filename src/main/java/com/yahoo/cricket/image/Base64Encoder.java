package com.yahoo.cricket.image;

import android.util.Base64;

/**
 * Base64 of the request signature built in Utils, on one line.
 */
final class Base64Encoder {

	static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
