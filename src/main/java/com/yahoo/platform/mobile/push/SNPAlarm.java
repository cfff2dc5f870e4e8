/*
 * Manages a one-shot wake-up alarm tied to a name. resetAlarm2 registers this receiver for the
 * alarm action plus name and schedules an RTC_WAKEUP broadcast that many milliseconds from now,
 * replacing any pending one. When the alarm fires, onReceive calls the holder's setState with the
 * value from its getState, re-applying the current state, and marks nothing as pending. stopAlarm2
 * cancels a pending alarm and unregisters the receiver; the next resetAlarm2 registers it again.
 */
package com.yahoo.platform.mobile.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class SNPAlarm extends BroadcastReceiver
{

    SNPAlarm(final Context context, final AlarmManager am, final StateHolder holder,
        final String name)
    {
        // save parameters to local variable
        this.am = am;
        this.context = context;
        context.getSystemService(Context.POWER_SERVICE);
        this.holder = holder;
        this.name = name;
    }

    private final Context context;

    private final AlarmManager am;

    private final StateHolder holder;

    private final String name;

    private boolean isReceiverRegistered = false;

    /**
     * True from resetAlarm2 until the alarm fires or stopAlarm2 runs; stopAlarm2 skips the cancel
     * when it is false.
     */
    private boolean isFired = false;

    // ---------------------------------------------------------------
    // to be called by android framework, a callback of
    // AlarmManager.set()
    // ---------------------------------------------------------------

    @Override
    public final void onReceive(final Context context, final Intent _intent)
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
        {
            SnpLog.logInfo(SNPAlarm.class.getSimpleName(),
                "onReceive() " + "- SNPAlarm");
        }

        // invoke delegate
        this.holder.setState(holder.getState());

        // The alarm has been delivered, so stopAlarm2 has nothing to cancel; the receiver stays
        // registered for the next reset.
        this.isFired = false;

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
        {
            SnpLog.logInfo(SNPAlarm.class.getSimpleName(), "onReceive() "
                + "- SNPAlarm leave");
        }

    }

    // ---------------------------------------------------------------
    // cancel the alarm
    // ---------------------------------------------------------------
    final void stopAlarm2()
    {
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
        {
            SnpLog.logInfo(SNPAlarm.class.getSimpleName(), "stopAlarm()" + " - name : "
                + this.name + ", mIsFired : " + this.isFired);
        }

        // only cancel the alarm when it is still pending
        if (this.isFired)
        {
            // Same action, request code 0 and flags as in resetAlarm2, so the PendingIntent
            // matches the scheduled one and cancel finds it.
            String action = "com.yahoo.snp.android.snp.alarm" + this.name;
            Intent intent = new Intent(action);
            PendingIntent sender = PendingIntent.getBroadcast(this.context, 0, intent, 0);

            am.cancel(sender);
            this.isFired = false;
        }

        // unregister receiver function.
        synchronized (this)
        {
            // Guarded together with registration in resetAlarm2 so the flag matches the real
            // state; unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            if (this.isReceiverRegistered)
            {
                this.context.unregisterReceiver(this);
                this.isReceiverRegistered = false;
            }
        }

    }

    // ---------------------------------------------------------------
    // reset the alarm
    // ---------------------------------------------------------------
    final void resetAlarm2(final long time)
    {

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
        {
            SnpLog.logInfo(SNPAlarm.class.getSimpleName(), "resetAlarm()"
                + " - name: " + this.name + ", time : " + time);
        }

        // register SNPAlarm broadcast receiver
        // reduce the number of calling to registerReceiver
        synchronized (this)
        {
            // Registers only once until stopAlarm2 clears the flag, so repeated resets don't
            // register again.
            if (!this.isReceiverRegistered)
            {

                String alToken = "com.yahoo.snp.android.snp.alarm" + name;
                IntentFilter filter = new IntentFilter(alToken);
                this.context.registerReceiver(this, filter);
                this.isReceiverRegistered = true;
            }
        }

        String action = "com.yahoo.snp.android.snp.alarm" + this.name;
        Intent intent = new Intent(action);
        PendingIntent sender = PendingIntent.getBroadcast(this.context, 0, intent, 0);
        // Cancelling first replaces any pending alarm for this name. time is a delay, not a clock
        // time: 60000 fires about one minute from now.
        am.cancel(sender);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, sender);
        this.isFired = true;

    }

}
