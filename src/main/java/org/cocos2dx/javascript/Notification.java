/*
 * Links game code to NotificationController. At startup it compares the installed versionCode with
 * one kept in its own preferences, clearing stored alarms on a change and starting AlarmService
 * otherwise. openNotification schedules one alarm per slot flagged 1 in a semicolon-separated
 * string, and a new intent carrying a "tag" extra is reported to the script engine once
 * initNotifictionState has run. startIntentCheck must run before openNotification and
 * setNotificationState, since it sets the Context they pass on, and initNotification sets the
 * isOpen flag that gates them.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lansavan.notification.alarmservice.NotificationController;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification{


    /**
     * False until initNotification sets it; isOpenNotification always returns true, so after that
     * every guarded method proceeds.
     */
    private static boolean isOpen = false;
    /**
     * Holds the last tag as text: "0" before any intent is read, and "-1" for an intent without a
     * tag extra.
     */
    private static String s_pushOpenValue = "0";
    private static Context s_activity = null;
    public static void initNotification(Context activity) {
        isOpen = isOpenNotification(activity);
        System.out.println("notify-initNotification isOpen="+isOpen);
        startSever(activity);
    }
    public static void startIntentCheck(Activity activity){
        s_activity = activity;
        if(activity.getIntent() != null){
            s_pushOpenValue = String.valueOf(activity.getIntent().getIntExtra("tag", -1));
            System.out.println("create//pushOpenValue="+s_pushOpenValue);
        }
    }
    public static boolean isOpenNotification(Context activity) {
        return true;
    }

    public static void startSever(Context activity) {
        // getCurPackageVersion returns 0 on failure and the stored value defaults to -1. Example:
        // on a first launch, versionCode 7 differs from -1, so the method clears, stores 7 and
        // skips the service; the next launch finds 7 equal and starts it.
        int curPackageVersion = getCurPackageVersion(activity);
        int prePackageVersion = getPrePackageVersion(activity);
        // On a version change, stored alarms are cleared and the service is not started this
        // launch. The version is kept in "PrePackageVersion" prefs, separate from
        // AlarmStore.getPackageVersion.
        if(curPackageVersion!=prePackageVersion){
            NotificationController.clear();
            setPrePackageVersion(activity, curPackageVersion);
            // Saving after clear writes the empty set to storage.
            NotificationController.saveAll(activity);
        }
        else{
            if(isOpen){
                System.out.println("notify-startSever");
                NotificationController.startService(activity);
            }

        }
    }

    /**
     *
     * @param strNotificationTup   "1;1"
     */
    public static void openNotification(String strNotificationTime,String strNotificationTup)
    {

        // Example: time "24" and flags "1;0;1" schedule tag 1 at 24*60*60*1 = 86400 s and tag 3 at
        // 259200 s, skipping slot 2. The records are cleared first, so only flagged slots get new
        // records. Both strings must hold integers, or parseInt throws NumberFormatException.
        if(isOpen){
            System.out.println("notify-openNotification");

            NotificationController.clear();

            String[] notificationTup = strNotificationTup.split(";");
            System.out.println(notificationTup);
            for (int i=0;i< notificationTup.length; ++i) {
                int value=Integer.parseInt(notificationTup[i]);
                int tag = i+1;
                if(value==1)
                {
                    /** 这里给出了三个资源文件的Id，customLayoutId为通知栏自定义布局Id，如果应用支持多语言，
                     * 请根据手机语言给出不同的layout文件， contentId 是文字的 <TextView>，
                     * imageId为通知栏左面图标的<ImageView>
                     */
                    NotificationController.sendAlarmByTime(s_activity, tag, Integer.parseInt(strNotificationTime)*60*60*tag, R.layout.notifycustom1, R.id.imageClose, R.id.imageBg);
                }
            }
            // Persists the records just scheduled.
            NotificationController.saveAll(s_activity);
        }
    }

    /**
     * Only the number of slots in strNotificationTup matters. Every tag from 1 to that count gets
     * the same value, which is true only for the exact text "true". The changes stay in memory
     * until a later saveAll.
     */
    public static void setNotificationState(String strNotificationState,String strNotificationTup) {
        if(isOpen){
            String[] notificationTup = strNotificationTup.split(";");
            for (int i = 0; i < notificationTup.length; ++i) {
                int tag = i + 1;
                NotificationController.setNotificationEnabled(s_activity, tag, "true".equals(strNotificationState));
            }
        }
    }

    /**
     * Reports tag 1 alone, and returns false when no record for tag 1 exists.
     */
    public static boolean getNotifictionState() {
        return NotificationController.getNotificationEnabled(1);
    }

    /**
     * Forwards the foreground state only when isOpen, so posts are suppressed while the activity
     * is in front.
     */
    public static void onResume(){
        if(isOpen){
            NotificationController.onResume();
        }

    }
    public static void onPause(){
        if(isOpen){
            NotificationController.onPause();
        }

    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getCurPackageVersion(Context activity) {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    public static int getPrePackageVersion(Context activity) {
        SharedPreferences settings=activity.getSharedPreferences("PrePackageVersion", Context.MODE_PRIVATE);
        int value = settings.getInt("version", -1);
        return value;
    }

    public static void setPrePackageVersion(Context activity,int version) {
        SharedPreferences settings=activity.getSharedPreferences("PrePackageVersion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=settings.edit();
        editor.putInt("version", version);
        // commit writes synchronously, so the value is stored before startSever continues.
        editor.commit();
    }

    /**
     * Until initNotifictionState sets this, onNewIntent records the tag but does not call into the
     * script engine.
     */
    private static boolean isInitNotifiction = false;

    public static void onNewIntent(Intent intent) {
        if(intent != null){
            s_pushOpenValue = String.valueOf(intent.getIntExtra("tag", -1));
            // Example: a tag extra of 2 gives s_pushOpenValue "2" and retData {"tag":"2"}, which
            // becomes the argument of the script's pushCallBack, carrying the tag as a string. -1
            // means no tag, so nothing is sent.
            if(!s_pushOpenValue.equals("-1")){
                final JSONObject retData =  new JSONObject();
                try {
                    retData.put("tag", s_pushOpenValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(isInitNotifiction ){
                    // The script call is posted with runOnGLThread so that evalString runs on the
                    // GL thread, where Cocos2d-x runs its script engine.
                    AppActivity.app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.lansavan.SDKManager.notifictionManager.pushCallBack(%s)",retData.toString()));
                        }
                    });
                }
            }

        }
    }
    /**
     * Lets callers read the tag after startIntentCheck or onNewIntent, even before
     * initNotifictionState.
     */
    public static String getPushOpenValue(){
        return s_pushOpenValue;
    }

    public static void initNotifictionState() {
        isInitNotifiction = true;
    }
}
