/*
 * Finds the launcher activity through the package manager's launch intent and runs it through
 * create, start and resume. It then prints the visible text of its window, the text of any dialog
 * still showing, and the class of any activity it started.
 */
package com.lanlevio.agp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric, its host here: the activity that the manifest marks as launcher,
 * and prints what its first screen shows. Not part of the test run; the README names its command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName fails if the manifest names a class missing from the test classpath, and
        // asSubclass fails if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Lets work posted by the first screen, such as a dialog, happen before printing.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + launcher.getName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== opens " + next.getComponent().getClassName());
        }
    }

    private static void print(View view) {
        // A hidden view is skipped along with all its children, so text under a GONE or INVISIBLE
        // parent is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first in child order, so the lines come out in the order the views were added.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
