/*
 * Starts Facebook app events and Firebase Analytics once, then forwards events, purchases, user
 * properties and the user id to them. Event parameters arrive as JSON text and become a Bundle
 * through getEventBundle. Every send first checks its logger, so calls made before initAnalytics
 * are dropped, apart from the static Facebook user id call.
 */
package com.melvefen.analytics;

import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;

import org.json.JSONObject;

public class AnalyticsControl {

    /**
     * Set on the first initAnalytics call; later calls return at once.
     */
    private static boolean isInit = false;
    private static AppEventsLogger mlogger;

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void initAnalytics(Application application){
        if (isInit) return;
        isInit = true;
        // The SDK is initialized before activateApp and newLogger, which depend on it.
        FacebookSdk.sdkInitialize(application.getApplicationContext());
        AppEventsLogger.activateApp(application);
        // Obtain the FirebaseAnalytics instance.
        if (mFirebaseAnalytics == null){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
        }
        if (mlogger == null){
            mlogger =  AppEventsLogger.newLogger(application);
        }
    }


    /**
     * Both services get the same Bundle; unparsable JSON yields an empty Bundle, and the event is
     * still logged under its key.
     */
    public static void sendEvent(String eventKey,String param) {
        Bundle eventParam = AnalyticsControl.getEventBundle(param);
        if(mlogger!=null)
            mlogger.logEvent(eventKey,eventParam);
        if(mFirebaseAnalytics != null){
            mFirebaseAnalytics.logEvent(eventKey, eventParam);
        }
    }


    public static void sendFacebookEvent(String eventKey,Bundle param){
        if(mlogger!=null)
            mlogger.logEvent(eventKey,param);
    }

    public static void sendFirebaseEvent(String eventKey,Bundle param){
        if(mFirebaseAnalytics != null){
            mFirebaseAnalytics.logEvent(eventKey, param);
        }
    }

    /**
     * String ->> Bundle
     */
    public static Bundle getEventBundle(String param){
        Bundle eventParam = new Bundle();
        try{
            // If the text does not parse, the constructor throws before any put, so the Bundle
            // comes back empty.
            JSONObject object = new JSONObject(param);
            Iterator<String> it = object.keys();
            while (it.hasNext()){
                String key = it.next();
                Object value = object.opt(key);
                // JSONObject reads whole numbers as Integer or Long and decimals as Double;
                // anything else, such as a boolean or nested object, is stored as its text.
                // Example: {"lv":3,"score":2.5,"ok":true} gives int lv 3, double score 2.5 and
                // string ok "true".
                if(value instanceof Double){
                    eventParam.putDouble(key,Double.valueOf(value.toString()));
                }else if(value instanceof Long){
                    eventParam.putLong(key,Long.valueOf(value.toString()));
                }else if(value instanceof Integer){
                    eventParam.putInt(key,Integer.valueOf(value.toString()));
                }else {
                    eventParam.putString(key,String.valueOf(value));
                }
            }
        } catch ( Exception ex){
        }
        return eventParam;
    }

    /**
     * Only the Facebook logger records purchases. BigDecimal.valueOf keeps the double's shortest
     * decimal text, and Currency.getInstance throws IllegalArgumentException for a code that is
     * not an ISO 4217 currency.
     */
    public static void sendPurchaseEvent(double price,String currencyCode,String param){
        Bundle eventParam = AnalyticsControl.getEventBundle(param);
        if(mlogger!=null)
            mlogger.logPurchase(BigDecimal.valueOf(price),Currency.getInstance(currencyCode),eventParam);
    }

    public static void setUserProperty(String  key,String value) {
        if (mFirebaseAnalytics != null)
            mFirebaseAnalytics.setUserProperty(key,value);
    }


    public static void setUserId(String  uid) {
        if (mFirebaseAnalytics != null)
            mFirebaseAnalytics.setUserId(uid);
        // The Facebook user id is set through a static call, outside the null check.
        AppEventsLogger.setUserID(uid);
    }




}
