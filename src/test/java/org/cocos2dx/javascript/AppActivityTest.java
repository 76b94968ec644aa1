/*
 * Launches AppActivity under Robolectric and checks the state it sets up: the static app field,
 * the Flurry init and session, and the reminder version stored on the first launch. Before each
 * test, ShadowLog is sent to stdout. logged(), which the other test classes also use, looks for a
 * message under a tag by its prefix.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start: Android launches AppActivity, which sets the analytics and reminder parts going. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Before
    public void printLog() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void launchSetsAnalyticsAndRemindersGoing() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, AppActivity.app);
        assertTrue(logged("FlurryAgent", "init " + GameConstants.flurry_key));
        assertTrue(logged("FlurryAgent", "onStartSession"));
        // The version check of the reminders stored this version on the first launch.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Notification.getCurPackageVersion(context), Notification.getPrePackageVersion(context));
        // The package under test has version code 1.
        assertEquals(1, Notification.getCurPackageVersion(context));
    }

    /**
     * A prefix match, so a message may carry more text after the expected start.
     */
    static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
