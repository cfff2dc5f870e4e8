package com.yahoo.platform.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.PushServers;

@RunWith(RobolectricTestRunner.class)
public class PushAgentApiTest {

    private static Intent lastBroadcast(Application app, String action) {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found = i;
        }
        return found;
    }

    @Test
    public void agentRegistersConnectsAndGetsAppToken() throws Exception {
        PushServers.start();
        Application app = RuntimeEnvironment.getApplication();
        AgentHost.setUp(app);
        PushAgentApi.startPushAgent(app);
        assertTrue("connected", AgentHost.runUntil(app, () -> !PushServers.connectedDevices().isEmpty(), 20000));
        int req = PushAgentApi.getAppToken(app);
        assertTrue(req > 0);
        assertTrue("token", AgentHost.runUntil(app, () -> lastBroadcast(app, "com.yahoo.snp.android.GET_APP_TOKEN_RSP") != null, 20000));
        Intent rsp = lastBroadcast(app, "com.yahoo.snp.android.GET_APP_TOKEN_RSP");
        assertEquals(0, rsp.getIntExtra("result", -1));
        assertTrue(rsp.getStringExtra("appToken").endsWith("com.yahoo.cricket.ui"));
    }
}
