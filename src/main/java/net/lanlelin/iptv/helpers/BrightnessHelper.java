/*
 * Reads the system screen brightness setting through the activity's content resolver, falling back
 * to 255, the top of the range, when the setting is absent.
 */
package net.lanlelin.iptv.helpers;

import android.app.Activity;
import android.provider.Settings;

public final class BrightnessHelper {
    private final Activity activity;

    public BrightnessHelper(Activity activity) {
        this.activity = activity;
    }

    /** The system screen brightness, from 0 to 255. */
    public final int getBrightness() {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
