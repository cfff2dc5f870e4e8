/*
 * Closes the handler's socket on a separate thread so the caller never blocks. It first holds the
 * reader's monitor and waits until the reader's running flag is false, then calls close2 on the
 * handler's current connection. Any exception from the wait or the close is logged and the thread
 * simply ends.
 */
package com.yahoo.platform.mobile.push;

final class CloseReaderThread extends Thread
{
    final NotificationHandler owner;
    ReaderThread reader = null;
	
	public CloseReaderThread( final NotificationHandler h, final ReaderThread r )
	{
		super();
		owner = h;
		reader = r;
	}
	
	@Override
	public final void run()
	{
		try
		{
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
				SnpLog.logInfo( NotificationHandler.TAG, "[CloseReaderThread]: close socket mStatus:" + owner.status );
			// Wait while the reader thread is still connecting
			if ( reader != null )
			{
				synchronized ( reader )
				{
					while ( reader.running )
					{
						if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
							SnpLog.logDebug( NotificationHandler.TAG, "[CloseReaderThread]: waiting isConnecting:" + reader.running + " mStatus:" + owner.status );
						try
						{
							// wait releases the reader's monitor, so the reader can change
							// running; the loop re-checks the flag after every wake-up, and an
							// interrupt is swallowed so waiting just resumes.
							reader.wait();
						}
						catch ( InterruptedException e )
						{
						}
					}
				}
			}
			// The connection is read only after the reader stops running, so close2 targets
			// whatever socket the handler holds at that moment.
			if ( owner.connection != null )
				owner.connection.close2();
		}
		catch ( Exception e )
		{
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 6 )
				SnpLog.logError( NotificationHandler.TAG, "[CloseReaderThread]: close socket with exception " + e );
		}
		if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
			SnpLog.logInfo( NotificationHandler.TAG, "[CloseReaderThread]: close socket finish" );
	}
}
