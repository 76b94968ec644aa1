/*
 * Keeps per-tag alarm records in AlarmStore and registers one AlarmManager broadcast per tag,
 * aimed at AlarmReceiver with the tag as both request code and extra. sendAlarmByTime fills or
 * updates a record, stores it, clears the stored background flag and reschedules it. scheduleAll
 * re-registers stored records but leaves registrations that already exist. postNotification shows
 * an AlarmWindow on the main thread only after the permission, foreground, background and enabled
 * checks pass, and onResume and onPause flip the shared foreground flag. Helpers also report the
 * status bar height, app icon and label, and wipe stored records when the installed versionCode
 * changes.
 */
package com.lansavan.notification.alarmservice;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.utils.AlarmInfo;
import com.google.utils.AlarmStore;
import com.google.utils.AlarmWindow;

import java.lang.reflect.Field;

/**
 * Static entry points for per-tag alarms. All state is static, so one process-wide flag and one
 * set of records from AlarmStore serve every caller.
 */
public class NotificationController {
    /** Whether the main activity is in the foreground. Do not send the notification if so. */
    private static boolean isForeground = false;

    /**
     * Returns the framework status_bar_height dimension in pixels, or -1 if the reflective lookup
     * throws.
     */
    public static int getStatusBarHeight(Context context) {
        return readStatusBarHeight(context);
    }

    /**
     * Returns the application icon, or null if any package lookup throws.
     */
    public static Drawable getAppIcon(Context context) {
        return loadAppIcon(context);
    }

    /**
     * Returns the application label as text; if a lookup throws, the initial empty value is
     * returned.
     */
    public static String getAppName(Context context) {
        return loadAppName(context);
    }

    /**
     * Starts this package's launch activity with the tag as the int extra "tag", the same key that
     * Notification.startIntentCheck and onNewIntent read with -1 as their default.
     */
    public static void launchWithTag(Context context, int tag) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    /**
     * Starts AlarmService through an explicit intent with no extras.
     */
    public static void startService(Context context) {
        Intent i = new Intent(context, AlarmService.class);
        context.startService(i);
    }

    /**
     * Clears, saves and stores the new versionCode whenever it differs from
     * AlarmStore.getPackageVersion. A failed lookup leaves -1, which also counts as different.
     */
    public static void checkVersion(Application application) {
        // 应用内版本号与持久化不一致，说明已经替换了新apk,清除原有数据
        int curPackageVersion = -1;
        try {
            curPackageVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }

        int prePackageVersion = AlarmStore.getPackageVersion(application);

        // Example: an installed versionCode of 5 and a stored 4 clear the records, save the now
        // empty set, then store 5, so the next call finds 5 equal to 5 and keeps the records.
        // Clearing before saving is what makes the saved set empty.
        if (curPackageVersion != prePackageVersion) {
            clear();
            saveAll(application);
            AlarmStore.setPackageVersion(application, curPackageVersion);
        }
    }
    /**
     * Calls clear on the map AlarmStore.getAll returns; nothing is written to storage until
     * saveAll runs.
     */
    public static void clear() {
        AlarmStore.getAll().clear();
    }

    public static void saveAll(Context context) {
        AlarmStore.saveAll(context);
    }

    /**
     * @param alarmTime > delay, >0
     */
    public static void sendAlarmByTime(Context context, int tag, int alarmTime, int customLayoutId, int contentId, int imageId) {
        // Reusing the stored record keeps fields this method does not set, such as enabled, across
        // a reschedule; an unknown tag gets a fresh record.
        AlarmInfo alarm = AlarmStore.get(tag);
        if (alarm == null) {
            alarm = new AlarmInfo();
        }
        alarm.customLayoutId = customLayoutId;
        alarm.contentId = contentId;
        alarm.imageId = imageId;
        alarm.tag = tag;
        alarm.shown = false;
        alarm.alarmTime = alarmTime;
        // alarmTime is in seconds, and the 1000L factor makes the product long, so 3600 gives now
        // plus 3,600,000 ms without int overflow.
        alarm.triggerTime = System.currentTimeMillis() + alarmTime * 1000L;
        AlarmStore.put(alarm);
        // The background flag must be false before scheduling, because scheduleAlarm returns early
        // for an overdue record while it is true and postNotification drops the post.
        AlarmStore.setBackground(context, false);

        // isReset true cancels any registration for this tag, so the new trigger time replaces the
        // old one.
        scheduleAlarm(context, alarm, true);

        // Called for its side effects: it counts tries in AlarmStore and may open the overlay
        // settings screen.
        if (!ensurePermission(context)) {
        }
    }

    /**
     * @param alarmTime > delay, >0
     */
    public static void sendAlarmByTime(Context context, int tag, int alarmTime) {
        // Same steps as the overload above, except that customLayoutId, contentId and imageId keep
        // whatever the stored or new record holds.
        AlarmInfo alarm = AlarmStore.get(tag);
        if (alarm == null) {
            alarm = new AlarmInfo();
        }

        alarm.tag = tag;
        alarm.shown = false;
        alarm.alarmTime = alarmTime;
        alarm.triggerTime = System.currentTimeMillis() + alarmTime * 1000L;
        AlarmStore.put(alarm);
        AlarmStore.setBackground(context, false);

        scheduleAlarm(context, alarm, true);

        if (!ensurePermission(context)) {
        }
    }

    public static boolean hasPermission(Context context) {
        // Overlay permission became a runtime grant in API 23; earlier releases report it as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }
    }

    public static void requestPermission(Context context) {
        // The package: URI opens this app's overlay settings page, and FLAG_ACTIVITY_NEW_TASK lets
        // a non-activity context start it.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Changes only the in-memory record; an unknown tag is ignored, and nothing is saved until
     * saveAll runs.
     */
    public static void setNotificationEnabled(Context context, int tag, boolean isOn) {
        AlarmInfo alarm = AlarmStore.get(tag);
        if (alarm != null) {
            alarm.enabled = isOn;
        }
    }

    /**
     * An unknown tag reads as disabled, so postNotification drops posts for it.
     */
    public static boolean getNotificationEnabled(int tag) {
        AlarmInfo alarm = AlarmStore.get(tag);
        if (alarm == null) {
            return false;
        }

        return alarm.enabled;
    }

    /**
     * onResume and onPause flip the foreground flag that postNotification checks before posting.
     */
    public static void onResume() {
        isForeground = true;
    }

    public static void onPause() {
        isForeground = false;
    }

    /**
     * isReset false keeps every tag whose broadcast is already registered, so only missing
     * registrations are recreated.
     */
    public static void scheduleAll(Context context) {
        for (AlarmInfo alarm : AlarmStore.getAll().values()) {
            scheduleAlarm(context, alarm, false);
        }
    }

    private static void scheduleAlarm(Context context, AlarmInfo infos, boolean isReset) {
        if (infos == null) {
            return;
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("FromNotificationController");
        intent.putExtra("tag", infos.tag);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same context, request code (the tag) and matching intent locate an earlier
        // registration; FLAG_NO_CREATE returns null instead of creating one, so this only probes.
        PendingIntent existPi = PendingIntent.getBroadcast(context, infos.tag, intent, PendingIntent.FLAG_NO_CREATE);
        if (existPi != null) {
            if (!isReset) {
                return;
            }
            am.cancel(existPi);
        }

        long curTime = System.currentTimeMillis();
        boolean isBackground = AlarmStore.isBackground(context);
        // For a trigger time already passed, the post happens now unless AlarmStore.isBackground
        // is true. In that case the method returns without registering anything.
        if (curTime > infos.triggerTime) {
            if (isBackground) {
                return;
            }
            postNotification(context, infos.tag);
        }

        // FLAG_CANCEL_CURRENT discards any matching PendingIntent and makes a new one. An overdue
        // trigger time is still registered, and AlarmManager delivers a past time right away.
        PendingIntent pi = PendingIntent.getBroadcast(context, infos.tag, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP takes wall-clock milliseconds, matching triggerTime, and wakes the device;
        // from API 19 the system may batch set() deliveries.
        am.set(AlarmManager.RTC_WAKEUP, infos.triggerTime,pi);
    }

    /**
     * Checks run in order: overlay permission, foreground flag, AlarmStore.isBackground, the
     * per-tag enabled flag, then the record itself. The first failure drops the post silently.
     */
    static void postNotification(final Context context, int tag) {
        if (!hasPermission(context)) {
            return;
        }
        if (isForeground) {
            return;
        }
        if (AlarmStore.isBackground(context)) {
            return;
        }
        if (!getNotificationEnabled(tag)) {
            return;
        }

        final AlarmInfo alarm = AlarmStore.get(tag);
        if (alarm == null) {
            return;
        }
        if (!alarm.shown) {
            // AlarmWindow is always run on the main looper, whichever thread calls this. A shown
            // record is skipped.
            new Handler(Looper.getMainLooper()).post(new AlarmWindow(context, alarm));
        }
    }

    /**
     * @return 是否已拥有或已请求系统悬浮窗权限
     */
    private static boolean ensurePermission(Context context) {
        // The AlarmStore.getPermissionTries counter grows on each call while permission is
        // missing. Calls 1–3 return false without prompting, calls 4–7 open the settings screen,
        // and from 8 on it stops counting and returns false.
        if (!hasPermission(context)) {
            // Example: a stored count of 3 becomes 4, is saved, passes the <=3 check and opens
            // settings, so true is returned; with permission held the counter is left untouched.
            int numAttempts = AlarmStore.getPermissionTries(context) + 1;
            if (numAttempts > 7) {
                return false;
            }
            AlarmStore.setPermissionTries(context, numAttempts);
            if (numAttempts <= 3) {
                return false;
            }
            requestPermission(context);
        }
        return true;
    }

    private static int readStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = -1;
        try {
            // The internal R$dimen class holds the resource id as a public int field; its text is
            // parsed back to an id that getDimensionPixelSize resolves. Any exception, such as a
            // missing class or field, leaves -1.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return statusBarHeight;
    }

    private static Drawable loadAppIcon(Context context) {
        Drawable appIcon = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
            appIcon = appInfo.loadIcon(pm);
        } catch (Exception e) {
        }
        return appIcon;
    }

    private static String loadAppName(Context context) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
            appName = appInfo.loadLabel(pm).toString();
        } catch (Exception e) {
        }
        return appName;
    }

}
