/*
 * Runs after a reader exits and decides what comes next. It stops all four alarms, sets status 4
 * and tells the listener, then acts on readerExitMode. Relaunch starts a reader at once, stop does
 * nothing further, and any other mode schedules a reconnect with exponential backoff until
 * maxRetryCount attempts, after which status drops to 0 and an error event is broadcast. Relaunch
 * and stop both reset the mode to reconnect, so a later unplanned exit retries again.
 */
package com.yahoo.platform.mobile.push;

import android.content.Intent;

import java.math.BigInteger;

final class PerformReaderExitTask implements Runnable 
{
    final NotificationHandler owner;
    
    PerformReaderExitTask(NotificationHandler h) {
        owner = h;
    }
    
    @Override
    public final void run() 
    {
        // Stop timers
        owner.keepAliveAlarm.stopAlarm2();
        owner.tryConnectAlarm.stopAlarm2();
        owner.transactionTimeoutAlarm.stopAlarm2();
        owner.socketConnectTimeoutAlarm.stopAlarm2();
        
        // Change the status
        owner.status = 4;
        // The listener's return value is ignored here, unlike in launchReaderThread2.
        if ( owner.statusListener != null ) { owner.statusListener.onReaderState( 4 ); }
                
        switch ( owner.readerExitMode ) 
        {
            case NotificationHandler.READER_RELAUNCH_ON_EXIT:
                
                if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
                    SnpLog.logDebug( NotificationHandler.TAG, "mPerformReaderExit: READER_RELAUNCH_ON_EXIT mStatus:" + owner.status );
                owner.readerExitMode = NotificationHandler.READER_RECONNECT_ON_EXIT;
                owner.launchReaderThread2();
                break;
            
            case NotificationHandler.READER_STOP_ON_EXIT:
                
                if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
                    SnpLog.logDebug( NotificationHandler.TAG, "mPerformReaderExit: READER_STOP_ON_EXIT mStatus:" + owner.status );
                
                owner.readerExitMode = NotificationHandler.READER_RECONNECT_ON_EXIT;
                break;
                
            default:
                
                if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 3 )
                    SnpLog.logDebug( NotificationHandler.TAG, "mPerformReaderExit: READER_RECONNECT_ON_EXIT mStatus:" + owner.status );
                    
                // Try reconnection
                if ( owner.retryCounter < owner.maxRetryCount ) 
                {                    
                    int n = owner.retryCounter;
                    // Backoff is interval times 2^n, capped at 300000 ms: with 5000 ms, n=0 gives
                    // 5000, n=3 gives 40000, and n=6 gives 320000, capped to 300000.
                    long t = owner.notifRetryInterval * ( BigInteger.valueOf( 2 ).pow( n ).longValue() );
                    t = BigInteger.valueOf( t ).min( BigInteger.valueOf( 300000 ) ).longValue();                    
                    // When this alarm fires (type 2), it relaunches only if status is still 4.
                    owner.tryConnectAlarm.resetAlarm2( t );
                    owner.retryCounter++;
            
                    if ( SnpLog.logLevel > 0 && SnpLog.logLevel <= 4 )
                        SnpLog.logInfo( NotificationHandler.TAG, "tryReconnect() return true; - retry count = " + owner.maxRetryCount + ", retry counter = " + owner.retryCounter + " mStatus = " + owner.status );
                } 
                else
                {
                    // Give up: reset the status and report the error
                    owner.status = 0;
                    // Status has already been set to 0, so a try-connect alarm still pending does
                    // nothing; resetting the counter below lets the next start begin backoff at
                    // the base interval.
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
    }
}
