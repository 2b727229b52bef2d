/*
 * Adds FLAG_TRANSLUCENT_STATUS to the activity's window, leaving its other flags as they are.
 */
package lib.ui.statusbar;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Translucent status bar through window flags only.
 */
public class StatusBarHelper {

    public static void applyStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
