package com.google.utils;

/**
 * One reminder: what NotificationController schedules for a tag and b shows.
 */
public class g {
    /** Layout id of the reminder. */
    public int a;
    /** Id of the view that opens the app. */
    public int b;
    /** Id of the view that closes the reminder. */
    public int c;
    public int tag;
    /** Delay in seconds. */
    public int d;
    /** Trigger time in ms. */
    public long a_4;
    /** Enabled. A new record is enabled. */
    public boolean b_3 = true;
    /** Shown already. */
    public boolean c_3;
}
