/*
 * Inflates the reminder's layout and adds it to the window manager as a full-width overlay at the
 * top of the screen that takes no focus, pushed down by the status bar height. Both click handlers
 * remove the view, and the handler on imageId also asks NotificationController to launch the app
 * with the reminder's tag. After the view is added, the record is marked shown and all records are
 * saved, so a later process also sees it as shown.
 */
package com.google.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lansavan.notification.alarmservice.NotificationController;

/**
 * Shows a reminder as an overlay window at the top of the screen, below the status bar. A tap on
 * view imageId opens the app with the reminder's tag, a tap on view contentId closes it.
 */
public class AlarmWindow implements Runnable {
    private final Context context;
    private final AlarmInfo alarm;

    public AlarmWindow(Context context, AlarmInfo alarm) {
        this.context = context;
        this.alarm = alarm;
    }

    @Override
    public void run() {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The view is inflated without a parent, so its window placement comes from params below
        // and not from the layout.
        final View view = LayoutInflater.from(context).inflate(alarm.customLayoutId, null);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        // Clamped at 0, so a negative height from the lookup still leaves the window at the top.
        params.y = Math.max(0, NotificationController.getStatusBarHeight(context));

        // The layout must contain both imageId and contentId; otherwise findViewById gives null
        // and this call throws.
        view.findViewById(alarm.imageId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(view);
                NotificationController.launchWithTag(context, alarm.tag);
            }
        });
        view.findViewById(alarm.contentId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(view);
            }
        });

        windowManager.addView(view, params);
        // This is set only after addView returns, so a failed add leaves the record unshown and
        // unsaved.
        alarm.shown = true;
        AlarmStore.saveAll(context);
    }
}
