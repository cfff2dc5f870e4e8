package com.yahoo.cricket.ui;

import android.app.Activity;

/**
 * Content of the two NotificationTeamSelection tabs. The team list itself belongs to the
 * selection screen's layout, which fills it for the current tab.
 */
public class NotificationTeamList extends Activity {
}
