/*
 * The Cocos launcher activity. It publishes itself in the static app field, sets up analytics and
 * reminders in onCreate, forwards start and stop to AnalyticsBridge, and forwards resume, pause
 * and new intents to Notification.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: it sets the analytics and reminder parts going and hands them the
 * activity's life cycle.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in every onCreate and never cleared, so it holds the most recently created instance.
     */
    public static AppActivity app = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        AnalyticsBridge.init(this, GameConstants.flurry_key);
        Notification.initNotification(this);
        // The start intent may carry a reminder's tag, which NotificationTest reads back as the
        // push-open value.
        Notification.startIntentCheck(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsBridge.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // AnalyticsTest shows that this call ends the Flurry session that onStart began.
        AnalyticsBridge.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tests show reminders appear only while the game is paused, so these two calls tell
        // Notification whether the game is in front.
        Notification.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Notification.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent that carries a tag, for example from a tapped reminder, is passed on to the
        // script through Notification.
        Notification.onNewIntent(intent);
    }
}
