/*
 * A plain mutable record of one reminder, kept by tag in AlarmStore and written there field by
 * field as JSON.
 */
package com.google.utils;

/**
 * One reminder: what NotificationController schedules for a tag and AlarmWindow shows.
 */
public class AlarmInfo {
    /** Layout id of the reminder. */
    public int customLayoutId;
    /** Id of the view that opens the app. */
    public int imageId;
    /** Id of the view that closes the reminder. */
    public int contentId;
    /**
     * The key of the record in AlarmStore, and the value handed to the app when the reminder is
     * tapped.
     */
    public int tag;
    /** Delay in seconds. */
    public int alarmTime;
    /** Trigger time in ms. */
    public long triggerTime;
    /** Enabled. A new record is enabled. */
    public boolean enabled = true;
    /** Shown already. */
    public boolean shown;
}
