/*
 * Robolectric tests of AnalyticsBridge and AnalyticsControl, where each analytics SDK class logs
 * its calls under its own tag and logged() from AppActivityTest matches a message by its start.
 * Before each test a fresh AppActivity is set up, which opens a Flurry session. The tests cover
 * session timing, one-time setup, how an event's JSON params reach each backend with their types,
 * and account, purchase and property calls.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.melvefen.analytics.AnalyticsControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The stand-ins of Facebook, Firebase and Flurry log what reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private ActivityController<AppActivity> game;

    @Before
    public void launch() {
        game = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void flurrySessionsFollowTheActivity() {
        assertTrue(logged("FlurryAgent", "onStartSession"));
        assertFalse(logged("FlurryAgent", "onEndSession"));
        // Pausing and then stopping reaches onStop, which ends the Flurry session.
        game.pause().stop();
        assertTrue(logged("FlurryAgent", "onEndSession"));
    }

    @Test
    public void facebookAndFirebaseAreSetUpOnce() {
        int facebook = ShadowLog.getLogsForTag("FacebookSdk").size();
        int firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").size();
        // A second launch must not set up Facebook or Firebase again.
        Robolectric.buildActivity(AppActivity.class).setup();
        // At most one Facebook setup log comes from the first launch.
        assertTrue(facebook <= 1);
        assertEquals(facebook, ShadowLog.getLogsForTag("FacebookSdk").size());
        assertEquals(firebase, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    }

    @Test
    public void eventReachesFlurryAsTextsAndTheOthersTyped() {
        // Event params arrive as a JSON string.
        AnalyticsBridge.onEvent("level_up", "{\"level\":3,\"timed\":\"true\"}");

        // Flurry's map holds level=3 alone, without the timed entry, since a map that also held
        // timed would not start with "{level=3}".
        assertTrue(logged("FlurryAgent", "logEvent level_up {level=3}"));
        assertTrue(logged("AppEventsLogger", "logEvent level_up Bundle[{"));
        assertTrue(logged("FirebaseAnalytics", "logEvent level_up Bundle[{"));
        // Firebase keeps timed as an ordinary param.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("timed=true"));
    }

    @Test
    public void eventBundleKeepsNumberTypes() {
        // Whole numbers that fit an int stay Integer, 12345678901 is larger than 2147483647 and so
        // becomes Long, and 2.5 becomes Double.
        Bundle bundle = AnalyticsControl.getEventBundle("{\"i\":3,\"l\":12345678901,\"d\":2.5,\"s\":\"x\",\"b\":true}");
        assertTrue(bundle.get("i") instanceof Integer);
        assertTrue(bundle.get("l") instanceof Long);
        assertTrue(bundle.get("d") instanceof Double);
        assertEquals("x", bundle.get("s"));
        // A JSON boolean becomes the string "true", not a Boolean.
        assertEquals("true", bundle.get("b"));
        // Text that is not JSON gives an empty Bundle instead of an error.
        assertTrue(AnalyticsControl.getEventBundle("not json").isEmpty());
    }

    @Test
    public void accountPurchaseAndPropertiesReachTheirBackends() {
        // One account id is set on all three backends.
        AnalyticsBridge.setAccount("player-9");
        assertTrue(logged("FirebaseAnalytics", "setUserId player-9"));
        assertTrue(logged("AppEventsLogger", "setUserID player-9"));
        assertTrue(logged("FlurryAgent", "setUserId player-9"));

        AnalyticsBridge.endTimedEvent("level_up");
        assertTrue(logged("FlurryAgent", "endTimedEvent level_up"));

        // The purchase goes to AppEventsLogger with the amount, the currency and the param Bundle.
        AnalyticsBridge.logPurchaseEvent(0.99f, "USD", "{\"item\":\"coins\"}");
        assertTrue(logged("AppEventsLogger", "logPurchase 0.99 USD Bundle[{item=coins}]"));

        AnalyticsBridge.setUserProperty("vip", "gold");
        assertTrue(logged("FirebaseAnalytics", "setUserProperty vip=gold"));

        Bundle params = new Bundle();
        params.putInt("n", 1);
        // Each of these two calls sends to one backend only, so fb_only must not reach Firebase.
        AnalyticsControl.sendFacebookEvent("fb_only", params);
        AnalyticsControl.sendFirebaseEvent("fire_only", params);
        assertTrue(logged("AppEventsLogger", "logEvent fb_only Bundle[{n=1}]"));
        assertFalse(logged("FirebaseAnalytics", "logEvent fb_only"));
        assertTrue(logged("FirebaseAnalytics", "logEvent fire_only Bundle[{n=1}]"));
    }
}
