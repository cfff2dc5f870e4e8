package com.yahoo.yadsdk.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes skip advance the full count unless the stream ends first. A count of 0 or less returns 0.
 */
public final class FullySkippingInputStream extends FilterInputStream {

	public FullySkippingInputStream(InputStream is) {
		super(is);

	}

	/*
	Keeps skipping until n bytes are skipped or the stream ends. When the
	underlying stream skips nothing, a single byte is read instead.
	 */
	@Override
	public final long skip(long n) throws IOException {
		long m = 0L;
		while (m < n) {
			long _m = in.skip(n - m);
			if (_m == 0L) {
				if (read() >= 0) {
					_m = 1L;
				} else {
					break;
				}
			}
			m += _m;
		}
		return m;
	}
}
