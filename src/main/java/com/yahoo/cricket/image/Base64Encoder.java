package com.yahoo.cricket.image;

import android.util.Base64;

/** Base64 for the OAuth signature bytes (Utils.buildSigned*Url). */
final class Base64Encoder {
	static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
