/*
 * Handles alarm firings for one NotificationHandler, choosing the action by alarm type. getState
 * returns the type fixed at construction, and setState runs the action for the type it is passed.
 * Type 1 starts a KeepAliveThread while status is 2, and type 2 relaunches the reader while status
 * is 4. Type 3 handles a transaction timeout by backing off or closing the reader, and type 4 sets
 * status to 0 and broadcasts a restart request carrying this process id.
 */
package com.yahoo.platform.mobile.push;

import android.content.Intent;
import android.os.Process;

import java.math.BigInteger;

final class SnpAlarmCallback implements StateHolder
{
	// Members
    final NotificationHandler owner;
	
	// Alarm type
	private int alarmType;
	
	SnpAlarmCallback( final NotificationHandler hd, int type )
	{
        owner = hd;
		alarmType = type;
	}
	
	@Override
	public final int getState()
	{
		return alarmType;
	}
	
	/**
	 * The argument, not alarmType, selects the action, so the caller must pass the matching type;
	 * any other value only logs.
	 */
	@Override
	public final void setState( int type )
	{
		if ( (SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4) )
			SnpLog.logInfo( NotificationHandler.TAG, "SNPAlarmCallback() - alarm type : " + type + ", mStatus : " + owner.status );
		
		switch (type)
		{
            case 1:
                {
                    // keep sending alive message
                    if ( owner.status != 2 )
                    {
                        if ( (SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3) )
                        {
                            SnpLog.logDebug( NotificationHandler.TAG, "SNPAlarmCallback() : STATUS_STARTED, do nothing since status is not STARTED! mStatus = " + owner.status );
                        }
                        return;
                    }
            
                    // connectThread is overwritten on every keep-alive firing; earlier threads are
                    // neither joined nor tracked.
                    owner.connectThread = new KeepAliveThread( owner );
                    owner.connectThread.start();
                    break;
                }
        
            case 2:
                {
                    // retry the notification connection if the reader has stopped
                    if ( owner.status != 4 )
                    {
                        if ( (SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3) )
                        {
                            SnpLog.logDebug( NotificationHandler.TAG, "SNPAlarmCallback() : ALARM_TYPE_RETRY_NOTIF_CONN, do nothing since status is not STATUS_STOPPED! mStatus = " + owner.status );
                        }
                        return;
                    }
                    // A retry runs only while the reader is stopped; if the handler was reset to 0
                    // or a reader is already running, the stale alarm is ignored.
                    owner.launchReaderThread2();
                    break;
                }      
            
            case 3:
                {
                    // transaction timeout: stop the reader and reconnect
                    if ( (SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3) )
                    {
                        SnpLog.logDebug( NotificationHandler.TAG, "SNPAlarmCallback() : ALARM_TYPE_TRANSACTION_TIMEOUT, transaction timeout, stop reader and reconnect mStatus = " + owner.status );
                    }
                    // With no reader active, this uses the same backoff as PerformReaderExitTask:
                    // e.g. an interval of 10000 with retryCounter 2 schedules 40000 ms, and from
                    // counter 5 the 320000 result is capped to 300000.
                    if ( owner.status == 0 || owner.status == 4 )
                    {
                        if ( (SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4) )
                            SnpLog.logInfo( NotificationHandler.TAG, "SNPAlarmCallback() transaction timeout, launch reader thread right now! mStatus=" + owner.status );
                        
                        // Try reconnection
                        if ( owner.retryCounter < owner.maxRetryCount ) 
                        {                    
                            int n = owner.retryCounter;
                            long t = owner.notifRetryInterval * ( BigInteger.valueOf( 2 ).pow( n ).longValue() );
                            t = BigInteger.valueOf( t ).min( BigInteger.valueOf( 300000 ) ).longValue();                    
                            owner.tryConnectAlarm.resetAlarm2( t );
                            owner.retryCounter++;
                    
                            if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
                                SnpLog.logInfo( NotificationHandler.TAG, "tryReconnect() return true; - retry count = " + owner.maxRetryCount + ", retry counter = " + owner.retryCounter + " mStatus = " + owner.status );
                        } 
                        else
                        {
                            // Give up: reset the status and report the error
                            owner.status = 0;
                            final Intent intent = new Intent( "com.yahoo.snp.android.EVENT.IND" );
                            intent.putExtra( "eventType", "errorEvent" ); 
                            intent.putExtra( "result", -3 );
                            owner.context.sendBroadcast( intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT" );
                    
                            if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
                                SnpLog.logInfo( NotificationHandler.TAG, "tryReconnect() return false; - retry count = " + owner.maxRetryCount + ", retry counter = " + owner.retryCounter + " mStatus = " + owner.status );
                            
                            // Reset retry counter
                            owner.retryCounter = 0;
                        }                         
                    }
                    else
                    {
                        if ( (SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4) )
                            SnpLog.logInfo( NotificationHandler.TAG, "SNPAlarmCallback() transaction timeout, stop reader thread right now! mStatus=" + owner.status );
                        // Forcing reconnect mode overrides any pending relaunch or stop, so
                        // readerExitTask schedules a backoff retry after the close.
                        owner.readerExitMode = NotificationHandler.READER_RECONNECT_ON_EXIT;
                        owner.closeReader();
                    }
                    
                    break;
                }
                
            case 4:
                {
                    // if the alarm is SOCKET_CONNECT_TIMEOUT, relaunch PA
                    if ( (SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3) )
                    {
                        SnpLog.logDebug( NotificationHandler.TAG, "SNPAlarmCallback() : ALARM_TYPE_SOCKET_CONNECT_TIMEOUT, socket connect blocked, have to relaunch push agent mStatus = " + owner.status );
                    }
                    // Keep-alive and retry alarms act only at status 2 and 4, so status 0 makes
                    // both do nothing before the restart.
                    owner.status = 0;
                        
                    int pid = Process.myPid();
                    // With a pid of 1 or less, no broadcast is sent and only the status reset
                    // above takes effect.
                    if( pid > 1 ) {
                        if ( (SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3) )
                            SnpLog.logDebug( NotificationHandler.TAG, "relaunchPushAgentService(): socket connect time out, kill service process:" + pid + " for restarting service" );
                        
                        // send intent to PushAgentReceiver to restart PushAgentService
                        Intent in = new Intent(owner.context, PushAgentReceiver.class);
                        // The explicit component targets PushAgentReceiver, and the pid extra
                        // identifies this process to it.
                        in.putExtra("processID", pid); 
                        in.setAction("com.yahoo.snp.android.RESTART_PUSH_AGENT"); 
                        owner.context.sendBroadcast(in, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
                        
                        if ( (SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3) )
                            SnpLog.logDebug( NotificationHandler.TAG, "relaunchPushAgentService(): exit" );
                    }

                    break;
                }
            }
        }
}
