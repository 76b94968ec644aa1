/*
 * Holds the reminders in one static map keyed by tag and mirrors that map into a SharedPreferences
 * file, one JSON string per tag. A second file keeps the controller's stored version, its count of
 * permission tries and a background flag. The map lives only as long as the process, so callers
 * change a record and then call saveAll. A fresh process calls loadAll before it reads any record.
 * saveAll rewrites the whole file, so a record that is missing from the map also goes from
 * storage.
 */
package com.google.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The reminders by tag, and the stored state of NotificationController. saveAll writes the
 * records to SharedPreferences; loadAll reads them back in a process that lacks them, such as
 * one that AlarmReceiver or AlarmService starts after the app is gone.
 */
public class AlarmStore {
    private static final String RECORDS = "notification_records";
    private static final String STATE = "notification_state";

    /**
     * getAll returns this map itself, so edits made through it are what saveAll writes next.
     */
    private static final Map<Integer, AlarmInfo> records = new HashMap<Integer, AlarmInfo>();

    public static Map<Integer, AlarmInfo> getAll() {
        return records;
    }

    public static AlarmInfo get(int tag) {
        return records.get(tag);
    }

    public static void put(AlarmInfo alarm) {
        records.put(alarm.tag, alarm);
    }

    public static void saveAll(Context context) {
        // clear() comes first, so after the commit the file holds exactly the records of the map,
        // and a tag removed from the map also leaves the file.
        SharedPreferences.Editor editor = context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE).edit().clear();
        for (AlarmInfo alarm : records.values()) {
            try {
                JSONObject json = new JSONObject();
                // These short keys must match the ones loadAll reads, because a stored record that
                // lacks any of them is skipped there.
                json.put("a", alarm.customLayoutId);
                json.put("b", alarm.imageId);
                json.put("c", alarm.contentId);
                json.put("tag", alarm.tag);
                json.put("d", alarm.alarmTime);
                json.put("a_4", alarm.triggerTime);
                json.put("b_3", alarm.enabled);
                json.put("c_3", alarm.shown);
                // The tag as text is the preference key; for example, tag 2 is stored under "2".
                editor.putString(String.valueOf(alarm.tag), json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // commit writes synchronously, so a process that is killed right after this still leaves
        // the records on disk.
        editor.commit();
    }

    /**
     * Adds the stored records whose tag this process does not hold.
     */
    public static void loadAll(Context context) {
        for (Object value : context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE).getAll().values()) {
            try {
                // Each value is a JSON string written by saveAll. A missing key throws
                // JSONException, and only that record is skipped.
                JSONObject json = new JSONObject((String) value);
                AlarmInfo alarm = new AlarmInfo();
                alarm.customLayoutId = json.getInt("a");
                alarm.imageId = json.getInt("b");
                alarm.contentId = json.getInt("c");
                alarm.tag = json.getInt("tag");
                alarm.alarmTime = json.getInt("d");
                alarm.triggerTime = json.getLong("a_4");
                alarm.enabled = json.getBoolean("b_3");
                alarm.shown = json.getBoolean("c_3");
                // A record already in memory wins over its stored copy, so changes made since the
                // last saveAll are not overwritten.
                if (!records.containsKey(alarm.tag)) {
                    records.put(alarm.tag, alarm);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** The stored package version, -1 when none. */
    public static int getPackageVersion(Context context) {
        // -1 means no version has been stored yet, as on a first launch.
        return state(context).getInt("version", -1);
    }

    public static void setPackageVersion(Context context, int version) {
        state(context).edit().putInt("version", version).commit();
    }

    /** The stored count of overlay permission tries. */
    public static int getPermissionTries(Context context) {
        return state(context).getInt("permission_tries", 0);
    }

    public static void setPermissionTries(Context context, int tries) {
        state(context).edit().putInt("permission_tries", tries).commit();
    }

    public static void setBackground(Context context, boolean flag) {
        // This key lives in the state file, apart from the records' own "b_3" field.
        state(context).edit().putBoolean("b_3", flag).commit();
    }

    public static boolean isBackground(Context context) {
        return state(context).getBoolean("b_3", false);
    }

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences(STATE, Context.MODE_PRIVATE);
    }
}
