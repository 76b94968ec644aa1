/*
 * Runnables posted from the UI thread run at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity, which can't be had here: a plain Activity with no
 * GL view, whose "GL thread" is the main thread.
 */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
