/*
 * Loads the stored reminders before posting, because this broadcast may start a process that holds
 * none, then passes the intent's tag to NotificationController.postNotification.
 */
package com.lansavan.notification.alarmservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.utils.AlarmStore;

/**
 * Receives the alarm of a tag and shows its reminder.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmStore.loadAll(context);
        // The tag is -1 when the intent carries no "tag" extra.
        NotificationController.postNotification(context, intent.getIntExtra("tag", -1));
    }
}
