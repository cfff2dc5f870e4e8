package com.yahoo.platform.mobile.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Does the host's part for the push agent: runs the service for each startService and the main
 * looper, whose clock goes on at twice the real pace so that the app's delayed polls come round.
 */
public final class AgentHost {
    private static ServiceController<PushAgentService> service;

    public static boolean runUntil(Application app, BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent start;
            while ((start = shadowOf(app).getNextStartedService()) != null) {
                if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                    service = Robolectric.buildService(PushAgentService.class).create();
                }
                service.withIntent(start).startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Android makes a new receiver instance for every broadcast; Robolectric shares the manifest
     * one, whose pending result a normal and an ordered broadcast queued together then overwrite.
     * Here each action gets its own instance (of a subclass, so that explicit intents, which
     * Robolectric matches by class name, reach only the one plain instance).
     */
    public static void setUp(Application app) {
        service = null;
        // A device whose background data setting is on, as it is by default
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            if (w.broadcastReceiver.getClass() != PushAgentReceiver.class) continue;
            app.unregisterReceiver(w.broadcastReceiver);
            app.registerReceiver(new PushAgentReceiver(), new IntentFilter("explicit intents only"));
            for (Iterator<String> a = w.intentFilter.actionsIterator(); a.hasNext(); ) {
                app.registerReceiver(new PushAgentReceiver() {}, new IntentFilter(a.next()));
            }
        }
    }
}
