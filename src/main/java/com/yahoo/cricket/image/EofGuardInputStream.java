package com.yahoo.cricket.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Once the end of the wrapped stream has been seen, keeps reporting -1
 * without reading from the wrapped stream again.
 */
final class EofGuardInputStream extends FilterInputStream
{
	private boolean eof;

	/**
	 * Only the context's Resources object is kept, not the context itself.
	 */
	public EofGuardInputStream(InputStream wrapped)
	{
		super(wrapped);
	}

	@Override
	public final int read(byte[] buffer) throws IOException
	{
		// After this method first returns -1, it does not read the wrapped stream again and keeps
		// returning -1.
		if(!eof)
		{
			int count = super.read(buffer);
			if(count != -1)
				return count;
		}
		eof = true;
		return -1;
	}
}
