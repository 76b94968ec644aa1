/*
 * Robolectric checks of the Tools helpers: app and device facts read from shadowed system
 * services, the mapping of the default locale to a language code, the advertising-id callback,
 * debug logging limited by build and device, and the intents that open an app or a URL. Each test
 * sets the system state through shadows or sticky broadcasts just before the call that reads it.
 */
package com.calbetor.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.cocos2dx.javascript.AppActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appAndDeviceFacts() {
        assertTrue(Tools.isAppInstalled(context, context.getPackageName()));
        // A package name that the shadow package manager does not know.
        assertFalse(Tools.isAppInstalled(context, "com.example.not.installed"));
        assertTrue(Tools.getFirstInstallTime(context) <= System.currentTimeMillis());

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        context.sendStickyBroadcast(battery);
        assertFalse(Tools.isPowerConnected(context));
        // A sticky broadcast replaces the previous one, so this second send with status FULL turns
        // the answer to true.
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL);
        context.sendStickyBroadcast(battery);
        // FULL counts as connected to power here, while DISCHARGING does not.
        assertTrue(Tools.isPowerConnected(context));

        NetWorkHelperTest.connect(context, false);
        assertFalse(Tools.isNetworkAvailable(context));
        NetWorkHelperTest.connect(context, true);
        assertTrue(Tools.isNetworkAvailable(context));

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getMacAddress reports what the WifiManager's connection info holds, which is set here.
        shadowOf(wifi.getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
        assertEquals("aa:bb:cc:dd:ee:ff", Tools.getMacAddress(context));
    }

    @Test
    public void systemLanguage() {
        // Changes the default locale for the whole JVM. Simplified and traditional Chinese map to
        // the distinct codes zhs and zht, and US maps to en.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zhs", Tools.getSysLanguage());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals("zht", Tools.getSysLanguage());
        Locale.setDefault(Locale.US);
        assertEquals("en", Tools.getSysLanguage());
    }

    @Test
    public void requestUserIdHandsOnTheAdvertisingId() throws Exception {
        // A one-slot array, so the anonymous listener can pass the id out of its callback.
        final String[] id = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        Tools.requestUserId(context, new Tools.OnRequestUserIdListener() {
            @Override
            public void onComplete(String idfa) {
                id[0] = idfa;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The id passed on equals what AdvertisingIdClient itself returns for this context.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), id[0]);
    }

    @Test
    public void logInfoOnlyForListedDevicesOfDebuggableBuilds() {
        String mac = Tools.getMacAddress(context);
        // Clears the debuggable flag on the application's ApplicationInfo, so isDebuggable reads
        // false.
        context.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(Tools.isDebuggable(context));
        // Logging needs both a debuggable build and the device's MAC as a key of the map; this
        // call has the MAC but not the debug flag.
        Tools.logInfo(context, Collections.singletonMap(mac, "dev"), "game", "release build");

        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(Tools.isDebuggable(context));
        // The build is debuggable, but the MAC is not a key, so nothing is logged.
        Tools.logInfo(context, Collections.singletonMap("other", "dev"), "game", "other device");
        Tools.logInfo(context, Collections.singletonMap(mac, "dev"), "game", "listed device");

        // Of the three calls, only the one that meets both conditions reached the log.
        assertEquals(1, ShadowLog.getLogsForTag("game").size());
        assertEquals("listed device", ShadowLog.getLogsForTag("game").get(0).msg);
    }

    @Test
    public void openAppAndGotoUrlLeaveTheGame() {
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Opening the app's own package starts its launcher activity, AppActivity.
        Tools.openApp(game, game.getPackageName());
        Intent launch = shadowOf(game).getNextStartedActivity();
        assertEquals("org.cocos2dx.javascript.AppActivity", launch.getComponent().getClassName());

        // The URL becomes the data of an ACTION_VIEW intent.
        Tools.gotoUrl(game, "https://example.com/more");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/more"), view.getData());
    }
}
