/*
 * Runs one push-notification connection. It loads connection parameters from SnpConfigStore, owns
 * the four SNPAlarm timers, starts a ReaderThread and turns incoming PDUs into broadcasts. The
 * volatile status is shared across threads: 0 and 4 both mean no reader is active, 1 is set when a
 * reader is launched, and in status 2 stopHandler2 saves the keep-alive interval. Stopping or
 * restarting an active reader is asynchronous: the caller sets readerExitMode, closeReader closes
 * the socket on a helper thread, and readerExitTask later acts on that mode.
 */
package com.yahoo.platform.mobile.push;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yahoo.platform.mobile.push.pdu.NotificationPDU;
import com.yahoo.platform.mobile.push.socket.SNPSocket;

final class NotificationHandler
{
    /**
     * Static, so the most recently constructed handler sets the log tag for all handlers.
     */
    static String TAG = null;
	
	// Communication
	final Context context;
	
    // Handler status
	volatile int status;
	
	// Handler parameters
	int port;
	String ip;
	/**
	 * Milliseconds. Loaded from config and replaced by every keep-alive response.
	 */
	long keepAliveInterval;
	/**
	 * Number of reconnect attempts scheduled so far; PerformReaderExitTask and SnpAlarmCallback
	 * increment it and reset it to 0 when they give up.
	 */
	int retryCounter;
	/**
	 * Base delay for reconnect backoff; the retry code doubles it per attempt and caps it at
	 * 300000.
	 */
	long notifRetryInterval;
	int maxRetryCount;
	boolean useSsl;
	/**
	 * Highest accepted message id, used by isNewMessage to drop duplicates.
	 */
	int latestMsgId;
    /**
     * Set from a successful connect response; an id that falls back by more than this is accepted
     * as new instead of being dropped as a duplicate.
     */
    private int msgWindow;
    /**
     * Milliseconds, converted from the configured minutes in loadConfig.
     */
    int sessionTimeout;
    String host;
    
	// Timers
	final SNPAlarm keepAliveAlarm;
	/**
	 * Each timer's callback carries a type number that SnpAlarmCallback.setState switches on:
	 * keep-alive 1, try-connect 2, transaction timeout 3, socket connect timeout 4.
	 */
	final SNPAlarm tryConnectAlarm;
	final SNPAlarm transactionTimeoutAlarm;
	final SNPAlarm socketConnectTimeoutAlarm;
    
	// Callback
    ReaderStatusListener statusListener = null;
    Handler handler = null;
    
    // Threads
    private ReaderThread readerThread = null;
    KeepAliveThread connectThread = null;
    
    // For reader thread
    int readerExitMode = -1;
    Runnable readerExitTask = new PerformReaderExitTask(this);
		
    // For socket
	SNPSocket connection;
	
	
	public NotificationHandler( final Context ctx, final AlarmManager am, final Handler h, final ReaderStatusListener listener )
	{
	    TAG = "NotificationHandler@" + ctx.getPackageName();
	    this.context = ctx;
	    this.statusListener = listener;
	    this.handler = h;
	    
	    // loadConfig reads context, so it has to follow the assignment above.
	    loadConfig();
	    
		// Load timers
	    keepAliveAlarm = new SNPAlarm( ctx, am, new SnpAlarmCallback( this, 1 ), "yahoo_snp_android_keep_alive" );
	    tryConnectAlarm = new SNPAlarm( ctx, am, new SnpAlarmCallback( this, 2 ), "yahoo_snp_android_try_notif_conn" );
	    transactionTimeoutAlarm = new SNPAlarm( ctx, am, new SnpAlarmCallback( this, 3 ), "yahoo_snp_android_transaction_timeout" );
	    socketConnectTimeoutAlarm = new SNPAlarm( ctx, am, new SnpAlarmCallback( this, 4 ), "yahoo_snp_android_socket_connect_timeout" );
	    
	    // An unplanned reader exit defaults to a backoff reconnect.
	    readerExitMode = READER_RECONNECT_ON_EXIT;
	    status = 0;
	}
	
	/**
	 * Parses byteBuffer as the protobuf message selected by msgType. Returns msgType for a handled
	 * 2, 4, 5 or 6, and -1 for an unknown type, a connect response whose retcode isn't 200, or a
	 * parse failure.
	 */
	final int parseAndDispatchNotif2( final byte[] byteBuffer, byte msgType )
	{
		int type = -1;
		try 
		{
            switch ( msgType ) {
                case 2: // connect response
                {
                    NotificationPDU.ConnectRsp rsp = NotificationPDU.ConnectRsp.parseFrom( byteBuffer );
                    if ( rsp.getRetcode() == 200 ) {
                        type = 2;
                        msgWindow = rsp.getMsgWindow();
                        if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
                            SnpLog.logInfo( TAG, "parseAndDispatchNotif() : type= MSG_TYPE_CONN_RSP msg window = " + msgWindow + " mStatus = " + status );
                    } else {
                        type = -1;
                    }
                    break;
                }
                case 4: // keep-alive response
                {
                    NotificationPDU.KeepAliveRsp rsp = NotificationPDU.KeepAliveRsp.parseFrom( byteBuffer );
                    // The server value is in seconds, e.g. 300 becomes 300000 ms; the keep-alive
                    // alarm is rearmed at once with the new value.
                    keepAliveInterval = rsp.getKeepAliveInterval() * 1000;
                    resetKeepAlive2();
                    type = 4;
                    
                    if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
                        SnpLog.logInfo( TAG, "<heartbeat-response>:<" + keepAliveInterval / 1000 + ">:<" + ip + ":" + port + ">" );
                    break;
                }
                case 5:
                {
                    // Got a BISNP push notification
                    NotificationPDU.NotificationInd rsp = NotificationPDU.NotificationInd
                            .parseFrom( byteBuffer );
                    byte[] content = new byte[rsp.getContent().size()];
                    rsp.getContent().copyTo( content, 0 );
                    type = 5;
                        
                    // lookup the app id specified in protocol buffer
                    String appId = rsp.getAppID();

                    // dispatch notification to app
                    if ( appId != null ) {
                        // Only messages that pass the duplicate check are broadcast; the returned
                        // type is 5 either way.
                        if ( isNewMessage( rsp )) {
                            final Intent intent = new Intent( "com.yahoo.snp.android.notif."
                                    + appId ); // use appid as action
                            // Delivery is limited to the package named by appId, and the
                            // permission argument limits receivers to holders of the push-agent
                            // permission.
                            intent.setPackage( appId );
                            intent.addCategory( "com.yahoo.snp.android.NOTIFICATION_SERVICE" );
                            // The content bytes are decoded with the platform default charset.
                            intent.putExtra( "notification", new String( content ));
                            intent.putExtra( "prodID", rsp.getProdID() ); // add prod ID to intent
                            intent.putExtra( "topicID", rsp.getTopicID() ); // add topic ID to intent
                            context.sendBroadcast( intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT" );
                        }
                    }
        
                    if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
                        SnpLog.logDebug( TAG, "parseAndDispatchNotif() : notification = " + new String(
                                content) + " mStatus = " + status );
                    break;
                }
                case 6:
                {
                    // we received the reset message from push agent, so we send a RESET
                    // intent and the apps have to handle it
                    final Intent intent = new Intent( "com.yahoo.snp.android.RESET" );
                    intent.addCategory( "com.yahoo.snp.android.NOTIFICATION_SERVICE" );
                    context.sendBroadcast( intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT" );
     
                    if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 6 )
                        SnpLog.logError( TAG, "receive RESET!!!" );
                    
                    type = 6;
                    break;
                }
            }
		}
		catch ( InvalidProtocolBufferException e )
		{
		    if ( (SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6) )
		        SnpLog.logError( TAG, "parse PDU exception : " + e );
		}
		// Stays -1 when parsing throws, because type is assigned only after a successful parse.
		return type;
	}

    /**
     * Decodes msgID as a big-endian unsigned byte sequence and compares it with latestMsgId. Ids
     * of 1 to 8 bytes are checked; an empty or longer id is always accepted and leaves latestMsgId
     * unchanged.
     */
    private boolean isNewMessage(NotificationPDU.NotificationInd rsp)
    {
        boolean ret = false;
        int msgIdByteCount = rsp.getMsgID().size();
        if ( msgIdByteCount > 0 && msgIdByteCount < 9 ) { // 8 byte maximum
            byte[] msgIdInt = new byte[msgIdByteCount];
            rsp.getMsgID().copyTo( msgIdInt, 0 );
            
            // Convert message from byte array to integer.
            int newLatestMsgId = 0;
            for ( int i = 0; i < msgIdByteCount; i++ ) {
                newLatestMsgId <<= 8;
                newLatestMsgId |= ( 0xFF & msgIdInt[i] );
            }
            
            // Worked example with latestMsgId 100 and window 50: id 105 gives +5 and is accepted;
            // 100 gives 0 and is dropped; 90 gives -10, within the window, and is dropped; 40
            // gives -60, beyond the window, and is accepted. Ids 0 and 0 are accepted.
            int msgWindow = newLatestMsgId - latestMsgId;
            // an equal id is a duplicate, unless both are zero
            ret = ( msgWindow >= 0 || ( ( 0 - msgWindow ) > this.msgWindow ) )
                    && ( msgWindow != 0 || newLatestMsgId == 0 );
                    
            if ( ( SnpLog.logLevel > 0 ) && ( SnpLog.logLevel <= 3 ) )
                SnpLog.logDebug( TAG, "dedupNotif() : mLatestMsgID = " + latestMsgId + ", newmsg ID = " + newLatestMsgId + ", ret = " + ret );
            
            // remember the latest msgID
            if ( ret == true ) {
                // A lower accepted id (the beyond-window case) also replaces latestMsgId, and
                // every accepted id is broadcast to the push agent.
                latestMsgId = newLatestMsgId;
                
                // send the latest message id change intent to notify push agent
                Intent intent = new Intent( "com.yahoo.snp.android.LATEST.MSGID.CHANGE" );
                intent.putExtra( "msgID", latestMsgId ); 
                context.sendBroadcast( intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
           }
        } else {
            ret = true;
        }
        return ret;
    }
    
	final void resetKeepAlive2()
	{
		synchronized (this)
		{
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
				SnpLog.logInfo( TAG, "resetKeepAlive()" );
			// Synchronized on the handler, so concurrent resets restart the alarm one at a time
			// with the current interval.
			keepAliveAlarm.resetAlarm2( keepAliveInterval );
		}
	}

	final void closeReader()
	{
		if ( readerThread != null )
		{
			// The close runs on its own thread because CloseReaderThread may block until the
			// reader stops running; if no reader was ever launched, nothing happens.
			new CloseReaderThread( this, readerThread ).start();
		}
	}
	
	// Start handler if it's not started
	final void startHandler2()
	{	
		// Any status other than 0 or 4 means a reader is already in progress, so this call does
		// nothing.
		if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
			SnpLog.logInfo( TAG, "startHander() ... mStatus = " + status );
		
		// Launch the reader thread directly
		if ( status == 0 || status == 4 )
		{
			if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
				SnpLog.logInfo( TAG, "startHandler() launch reader thread right now! " );
			
			// Launch the reader thread
			launchReaderThread2();
		}
	}
	
	// Restart handler
	final void restartHandler()
	{
		// Unlike startHandler2, an active reader is closed here and readerExitTask launches a new
		// one once it has exited.
		if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
			SnpLog.logInfo( TAG, "restartHander() ... mStatus = " + status );
		
		// Launch the reader thread directly
		if ( status == 0 || status == 4 )
		{
			if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
				SnpLog.logInfo( TAG, "startHandler() launch reader thread right now! " );
			
			// Launch the reader thread
			launchReaderThread2();
		}
		else
		{
			// Mark to restart handler
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
				SnpLog.logInfo( TAG, "startHandler() stop reader thread, relaunch on it exit! " );
			// The mode must be set before closeReader, because the exit task reads it when the
			// reader finishes.
			readerExitMode = READER_RELAUNCH_ON_EXIT;
			// Stop the reader thread
			closeReader();
		}
	}
	
	/**
	 * Returns true when no reader is active. False means a close was requested, and the stop
	 * completes when readerExitTask sees READER_STOP_ON_EXIT.
	 */
	final boolean stopHandler2()
	{
		if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
			SnpLog.logInfo( TAG, "stopHandler()... mStatus = " + status );
		
		keepAliveAlarm.stopAlarm2();
		tryConnectAlarm.stopAlarm2();
		transactionTimeoutAlarm.stopAlarm2();
		
        // In status 2 the interval learned from keep-alive responses is saved, so the next
        // loadConfig starts from it.
        if(status == 2) {
            // save keepalive time into config
            SnpConfigStore ss = new SnpConfigStore(context);
            Config config = new Config( 16 );
            config.setKeepAlive(keepAliveInterval);
            ss.saveConfig(config);
        }
        
		if ( !(status == 0 || status == 4) )
		{
			if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
				SnpLog.logDebug( TAG, "stopHandler() stop reader thread right now! mStatus=" + status );
			// Repeated stop calls while a close is pending start no further close threads.
			if ( readerExitMode != READER_STOP_ON_EXIT )
			{
				readerExitMode = READER_STOP_ON_EXIT;
				closeReader();
			}
			return false;
		}

		if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
			SnpLog.logInfo( TAG, "stopHandler()... after stopping, mStatus = " + status );
		return true;
	}
	
	// Load all parameters
	final void loadConfig()
	{
	    final int configMask = 6324281;
	    
	    SnpConfigStore ss = new SnpConfigStore(context);
		Config config = ss.loadConfig( configMask );
		
		port = config.getNotifPort();
		ip = config.getNotifSvrIp();
		keepAliveInterval = config.getKeepAlive();
		notifRetryInterval = config.getConRetry();
		maxRetryCount = config.getConRetryCount();
		useSsl = config.isNotifSvrIsSsl();
        latestMsgId = config.getMaxRetry();
        // Minutes to milliseconds, e.g. 5 gives 300000.
        sessionTimeout = config.getTransactionTimeout() * 1000 * 60;
        host = config.getAuthorization();
		
		if( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
            SnpLog.logDebug( TAG, "getConfig(): keepAliveInterval = " + keepAliveInterval + ", notification connection retry interval = " + notifRetryInterval + ", msg window = " + latestMsgId + ", mStatus = " + status + ", mIP = " + ip + ", mIsSSL = " + useSsl );
	}

	/**
	 * When no network is available, status and alarms are left as they are, so nothing reschedules
	 * the launch from here.
	 */
	final void launchReaderThread2()
	{
	    // launch thread after check
	    if ( !NetworkHelper.isNetworkAvailable( context, false ) )
	    {
	        // if no network connection, do not start notification handler this time
	        if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 6 )
	            SnpLog.logError( TAG, "[reader]: launchReaderThread() net work not available!" );
	    } else {
	        // Status is set to 1 before the listener is called, so the listener sees the new
	        // status.
	        final int previousStatus = status;
	        status = 1;
	        if ( statusListener != null ) {
	            // Status is already 1 here; a listener returning false stops the thread from being
	            // created and restores the previous status.
	            if ( !statusListener.onReaderState( 1 ) ) {
	                status = previousStatus;
	                return;
	            }
	        }
	        
	        // readerThread is replaced unconditionally; later closeReader calls target the newest
	        // reader.
	        readerThread = new ReaderThread(this);
	        readerThread.start();
	    }
	}
	
	// READER THREAD EXIT MODE
	final static int READER_RECONNECT_ON_EXIT = 1;
	/**
	 * RELAUNCH starts a new reader immediately, STOP leaves it stopped, and RECONNECT schedules a
	 * backoff retry.
	 */
	final static int READER_RELAUNCH_ON_EXIT  = 0;
	final static int READER_STOP_ON_EXIT      = 2;
}
