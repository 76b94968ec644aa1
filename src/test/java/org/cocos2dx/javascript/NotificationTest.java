/*
 * Robolectric tests of the reminder flow: the script's calls on Notification, then the alarm,
 * AlarmReceiver and AlarmWindow, and finally the tap that brings the tag back to the script. Each
 * test clears NotificationController and launches a fresh AppActivity. Alarms are fired by hand
 * from the shadow AlarmManager, and the main looper is idled so the window gets added. A reminder
 * shows only with overlay permission, while the game is in the background and while notifications
 * are on.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.lansavan.notification.alarmservice.AlarmReceiver;
import com.lansavan.notification.alarmservice.AlarmService;
import com.lansavan.notification.alarmservice.NotificationController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Reminders as AppActivity joins them: scheduled by the script, shown by AlarmReceiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * One hour in ms, since the open delay is given in hours.
     */
    private static final long HOUR = 3600 * 1000L;
    private Application context;
    private ActivityController<AppActivity> game;
    private ShadowAlarmManager alarms;

    @Before
    public void launch() {
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Empties the controller's in-memory state before launch, because static state outlives a
        // single test.
        NotificationController.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** The reminder windows, beside the activity's own. */
    private List<View> windows() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> reminders = new ArrayList<View>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only reminder layouts contain imageBg; the activity's own window does not.
            if (view.findViewById(R.id.imageBg) != null) {
                reminders.add(view);
            }
        }
        return reminders;
    }

    /** Fires the next alarm and returns the reminder windows that it left. */
    private List<View> fireNextAlarm() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs what the alarm left queued on the main looper, so the window is added before the
        // views are listed.
        shadowOf(Looper.getMainLooper()).idle();
        return windows();
    }

    @Test
    public void openNotificationSchedulesOneAlarmATag() {
        long now = System.currentTimeMillis();
        // "1;0;1" turns tags 1..3 on or off by position, so only tags 1 and 3 are scheduled. Tag 1
        // fires after 24 h and tag 3 after 3 × 24 = 72 h.
        Notification.openNotification("24", "1;0;1");

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Tag 2 is off, so there are exactly two alarms.
        assertEquals(2, scheduled.size());
        assertEquals(now + 24 * HOUR, scheduled.get(0).getTriggerAtMs(), 5000);
        assertEquals(now + 72 * HOUR, scheduled.get(1).getTriggerAtMs(), 5000);
        assertTrue(NotificationController.getNotificationEnabled(1));
        assertFalse(NotificationController.getNotificationEnabled(2));
        assertTrue(NotificationController.getNotificationEnabled(3));
    }

    @Test
    public void notificationStateTurnsTheTagsOnAndOff() {
        Notification.openNotification("24", "1;1");
        // Turns notifications off; tag 2 stays disabled afterwards.
        Notification.setNotificationState("false", "1;1");
        assertFalse(Notification.getNotifictionState());
        assertFalse(NotificationController.getNotificationEnabled(2));
        Notification.setNotificationState("true", "1;1");
        assertTrue(Notification.getNotifictionState());
    }

    @Test
    public void firedReminderShowsAndItsTapReachesTheScript() {
        ShadowSettings.setCanDrawOverlays(true);
        Notification.initNotifictionState();
        // A new intent without a tag is no tap on a reminder.
        game.newIntent(new Intent(context, AppActivity.class));
        assertFalse(logged("Cocos2dxJavascriptJavaBridge", "cc.lansavan.SDKManager.notifictionManager.pushCallBack"));
        // Only tag 2 is on, with a one-hour delay; its alarm is fired by hand below.
        Notification.openNotification("1", "0;1");
        // Pausing puts the game in the background, where reminders may show.
        game.pause();

        List<View> shown = fireNextAlarm();
        assertEquals(1, shown.size());
        // A reminder is shown once.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra("tag", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows().size());

        // Tapping imageBg removes the window and starts AppActivity with the reminder's tag as an
        // extra.
        shown.get(0).findViewById(R.id.imageBg).performClick();
        assertTrue(windows().isEmpty());
        Intent tap = shadowOf(context).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra("tag", -1));

        game.newIntent(tap);
        // The tapped tag becomes the push-open value as text and is passed to the script's
        // pushCallBack as {"tag":"2"}.
        assertEquals("2", Notification.getPushOpenValue());
        assertTrue(logged("Cocos2dxJavascriptJavaBridge",
                "cc.lansavan.SDKManager.notifictionManager.pushCallBack({\"tag\":\"2\"})"));
    }

    @Test
    public void closeControlClosesTheReminder() {
        ShadowSettings.setCanDrawOverlays(true);
        Notification.openNotification("1", "1");
        game.pause();

        // imageClose only removes the window, and no activity is started.
        fireNextAlarm().get(0).findViewById(R.id.imageClose).performClick();
        assertTrue(windows().isEmpty());
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void noReminderWhenDisabledInForegroundOrWithoutOverlay() {
        // No overlay permission has been granted yet, so the fired alarm shows nothing.
        Notification.openNotification("1", "1;1;1");
        game.pause();
        assertTrue(fireNextAlarm().isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        // In the foreground no reminder shows, even with the permission.
        game.resume();
        assertTrue(fireNextAlarm().isEmpty());

        game.pause();
        // With notifications turned off, the next alarm again shows nothing.
        Notification.setNotificationState("false", "1;1;1");
        assertTrue(fireNextAlarm().isEmpty());
    }

    @Test
    public void overlayPermissionIsAskedFromTheFourthTry() {
        // The first three tries do not ask for the overlay permission.
        for (int i = 0; i < 3; i++) {
            Notification.openNotification("24", "1");
        }
        assertNull(shadowOf(context).getNextStartedActivity());
        Notification.openNotification("24", "1");
        // The fourth try opens the system screen for the overlay permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(context).getNextStartedActivity().getAction());
    }

    @Test
    public void initNotificationStartsTheServiceOnlyOnTheSameVersion() {
        // The first launch (in launch()) found no stored version: nothing was started.
        assertNull(shadowOf(context).getNextStartedService());
        Notification.openNotification("24", "1");

        // The stored version equals the package's, so the service is started and tag 1 stays on.
        Notification.initNotification(context);
        assertEquals(AlarmService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertTrue(NotificationController.getNotificationEnabled(1));

        // A stored version of 0 differs from the package's 1, so init clears the reminders and
        // starts no service.
        Notification.setPrePackageVersion(context, 0);
        Notification.initNotification(context);
        assertNull(shadowOf(context).getNextStartedService());
        assertFalse(NotificationController.getNotificationEnabled(1));
    }

    @Test
    public void serviceReschedulesStoredRemindersInANewProcess() {
        Notification.openNotification("24", "0;1");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels the scheduled alarm, so only the rescheduled one is counted below.
        PendingIntent pending = alarms.getNextScheduledAlarm().operation;
        am.cancel(pending);
        pending.cancel();
        // A new process holds no reminders until the service reads the stored ones.
        NotificationController.clear();

        // create and then startCommand run onStartCommand, which loads the records and schedules
        // them again.
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        assertTrue(NotificationController.getNotificationEnabled(2));
        // Only tag 2 was on, so exactly one alarm is back.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void checkVersionClearsRemindersOfAnotherVersion() {
        Notification.openNotification("24", "1");
        // The first check after launch clears tag 1.
        NotificationController.checkVersion(context);
        assertFalse(NotificationController.getNotificationEnabled(1));

        Notification.openNotification("24", "1");
        // After tag 1 is reopened, a second check keeps it.
        NotificationController.checkVersion(context);
        assertTrue(NotificationController.getNotificationEnabled(1));
    }

    @Test
    public void launchTagIsReadFromTheStartIntent() {
        // -1 when the start intent carries no tag.
        assertEquals("-1", Notification.getPushOpenValue());
        // A start intent with tag 3 gives the value "3".
        Robolectric.buildActivity(AppActivity.class, new Intent(context, AppActivity.class).putExtra("tag", 3)).setup();
        assertEquals("3", Notification.getPushOpenValue());
    }

    @Test
    public void appFacts() {
        // The height is positive here, so AlarmWindow's y offset is the height itself and not the
        // clamp to 0.
        assertTrue(NotificationController.getStatusBarHeight(context) > 0);
        assertNotNull(NotificationController.getAppIcon(context));
        // The app label of the package under test.
        assertEquals("Pencil Line", NotificationController.getAppName(context));
    }
}
