/*
 * A started service that reads the stored reminders back into memory and has
 * NotificationController schedule them again.
 */
package com.lansavan.notification.alarmservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.utils.AlarmStore;

/**
 * Reschedules the stored reminders.
 */
public class AlarmService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmStore.loadAll(this);
        NotificationController.scheduleAll(this);
        // START_NOT_STICKY: the system does not restart the service after a kill until it is
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it works only through start commands.
        return null;
    }
}
