/*
 * Static entry points that forward analytics calls. init stores the activity and starts
 * AnalyticsControl and Flurry, onStart and onStop bracket Flurry sessions, and events, purchases
 * and user data go to Flurry and to AnalyticsControl's Facebook and Firebase loggers. init has to
 * run first, because the session calls and AnalyticsControl's loggers depend on it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.melvefen.analytics.AnalyticsControl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsBridge {
    /**
     * Stays null until init, so onStart and onStop do nothing before then.
     */
    public static Activity activity = null;
    public static void init(Activity act,String flurryKey){
        activity = act;
        AnalyticsControl.initAnalytics(activity.getApplication());
        FlurryAgent.init(act, flurryKey);
    }
    public static void onStart()
    {
        if(activity!=null)
            FlurryAgent.onStartSession(activity);
    }
    public static void onStop()
    {
        if(activity!=null)
            FlurryAgent.onEndSession(activity);
    }

    /**
     * The same name becomes the user id in Firebase, Facebook and Flurry.
     */
    public static void setAccount(String name)
    {
        AnalyticsControl.setUserId(name);
        FlurryAgent.setUserId(name);
    }

    public static void setAccountType(int type)
    {
    }

    public static void setAccountName(String name)
    {
    }

    public static void setLevel(int level)
    {
    }

    public static void setGender(int gender)
    {
    }

    public static void setAge(int age)
    {
    }

    public static void setGameServer(String gameServer)
    {
    }

    public static void onChargeRequest(String orderId,String iapId,int currencyAmount,String currencyType,int virtualCurrencyAmount,String paymentType)
    {
    }

    public static void onChargeSuccess(String orderId)
    {
    }

    public static void onReward(int virtualCurrencyAmount,String reason)
    {
    }

    public static void onPurchase(String item,int itemNumber,int priceInVirtualCurrency)
    {
    }

    public static void onUse(String item,int itemNumber)
    {
    }

    public static void onBegin(String missionId)
    {
    }

    public static void onCompleted(String missionId)
    {
    }

    public static void onFailed(String missionId,String cause)
    {
    }

    public static void onEvent(String eventName,String jsonStr)
    {
        // onFlurryEvent also sends the event to Facebook and Firebase
        onFlurryEvent(eventName, jsonStr);
    }

    /**
     * Flurry gets a string map built here, while AnalyticsControl receives the raw JSON and parses
     * it itself, so a "timed":"true" pair is dropped only from the Flurry map. Example:
     * {"level":3,"timed":"true"} gives Flurry {level=3}, and the other loggers get int level and
     * string timed. If the JSON does not parse, Flurry gets an empty map.
     */
    public static void onFlurryEvent(String eventName, String jsonStr){
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonobject = new JSONObject(jsonStr);

            Iterator<String> iterator = jsonobject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                // getString turns numbers into their text, so 3 becomes "3".
                String value = jsonobject.getString(key);

                if (key.equals("timed") && value.equals("true")){
                    continue;
                }
                map.put(key, value);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        AnalyticsControl.sendEvent(eventName, jsonStr);

        FlurryAgent.logEvent(eventName,map);
    }

    /**
     * Ends the Flurry timed event with this name.
     */
    public static void endTimedEvent(String eventName)
    {
        FlurryAgent.endTimedEvent(eventName);
    }

    public static void logPurchaseEvent(float price, String currencyCode, String params){
        // The float goes through its decimal text, so 0.99f reaches BigDecimal as 0.99.
        AnalyticsControl.sendPurchaseEvent(Double.parseDouble(Float.toString(price)), currencyCode, params);
    }

    /**
     * Only Firebase receives user properties.
     */
    public static void setUserProperty(String key,String value){
        AnalyticsControl.setUserProperty(key,value);
    }
}
