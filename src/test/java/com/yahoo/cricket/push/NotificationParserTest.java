/*
 * Feeds successive end-of-over events for match 401 to NotificationParser and checks which of them
 * yield a message. Every check uses a new parser, so the dropping of repeated and earlier events
 * rests on state kept beyond a single instance. A later over yields the message text at index 0.
 */
package com.yahoo.cricket.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationParserTest {
    /**
     * In these calls the ball count is six times the over: 10 gives 60, 9 gives 54 and 11 gives
     * 66.
     */
    private static String endOfOver(int over, int balls) {
        return "{\"enum\":\"4\",\"mid\":\"401\",\"type\":\"event\",\"in\":\"1\",\"bcnt\":\"" + balls + "\",\"dy\":\"over " + over
            + "\",\"bt\":\"India\",\"bwlt\":\"Australia\",\"tl\":\"85\",\"wkts\":\"2\"}";
    }

    @Test
    public void aRepeatedOrEarlierEventOfAMatchIsDropped() {
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(new NotificationParser(endOfOver(10, 60)).parse(app));
        // The same over and ball count seen a second time yields null.
        assertNull(new NotificationParser(endOfOver(10, 60)).parse(app));
        // An over earlier than the last one seen also yields null.
        assertNull(new NotificationParser(endOfOver(9, 54)).parse(app));
        assertEquals("End of over 11, IND vs. AUS", new NotificationParser(endOfOver(11, 66)).parse(app)[0]);
    }
}
