/*
 * Closes an activity only when back is pressed twice within two seconds. The time of the last
 * press is kept in one shared singleton, and a first or late press shows a toast built from the
 * string table's entry 0.
 */
package net.lanlelin.iptv.helpers;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import app.codec.StringTable;

/** Asks for a second back press within two seconds before the activity is closed. */
public final class BackPressHandler {
    public static final BackPressHandler INSTANCE = new BackPressHandler();
    private static final long INTERVAL = 2000L;
    /**
     * Starting at minus the interval puts the first press outside the window. For example, at
     * elapsed time 500 the gap is 2500, so a toast shows. A press at 10000 and another at 11500
     * give a gap of 1500, which finishes.
     */
    private long lastPress = -INTERVAL;

    private BackPressHandler() {
    }

    public final void handle(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPress < INTERVAL) {
            lastPress = -INTERVAL;
            activity.finish();
        } else {
            lastPress = now;
            Toast.makeText(activity, StringTable.get(0), Toast.LENGTH_SHORT).show();
        }
    }
}
