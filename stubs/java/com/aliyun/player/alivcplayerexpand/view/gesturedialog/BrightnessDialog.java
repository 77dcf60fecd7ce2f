/*
 * Stand-in for BrightnessDialog (com.aliyun.player.alivcplayerexpand.view.gesturedialog) of Aliyun's player demo
 * module, which no Maven repository serves; the app only reads an activity's screen brightness through it.
 */
package com.aliyun.player.alivcplayerexpand.view.gesturedialog;

import android.app.Activity;
import android.provider.Settings;

public class BrightnessDialog {

    /** The activity's window brightness in percent; the system brightness when the window sets none. */
    public static int getActivityBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness >= 0) {
            return (int) (brightness * 100);
        }
        int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return system * 100 / 255;
    }
}
