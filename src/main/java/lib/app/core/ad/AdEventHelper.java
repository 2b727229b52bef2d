/*
 * Re-applies the full-screen window flag to the given activity after an ad event, through
 * ScreenHelper.
 */
package lib.app.core.ad;

import android.app.Activity;

import lib.app.core.util.ScreenHelper;

/**
 * Common reaction to an ad event: an ad may drop the screen's full-screen mode, so it is restored.
 */
public class AdEventHelper {

    public static void onAdLoaded(Activity activity) {
        ScreenHelper.applyFullScreen(activity);
    }
}
