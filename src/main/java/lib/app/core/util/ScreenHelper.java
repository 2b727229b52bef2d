/*
 * Hides the status bar for one activity by setting FLAG_FULLSCREEN on its window; a repeat call
 * changes nothing.
 */
package lib.app.core.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Full-screen window through window flags only, so it works before or after setContentView.
 */
public class ScreenHelper {

    public static void applyFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
