/*
 * Robolectric tests check SettingsActivity's version label, its full-screen window and its links
 * to the privacy and protocol pages. They also check that each of the three pages closes from its
 * back control. The helpers read a TextView's text, click a view and read the class of the
 * activity that click started.
 */
package com.lanlevio.agp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlevio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String opens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // If the click started nothing this throws NullPointerException and fails the test. Each
        // call takes the next queued intent, so calls must follow clicks one for one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    // Back control closes the page, then the page is torn down
    private static void backCloses(ActivityController<? extends Activity> controller) {
        controller.get().findViewById(R.id.ivBack).performClick();
        // isFinishing is true as soon as finish() is called, before any lifecycle step runs.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void showsVersionLinksPagesAndBackCloses() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        Activity a = c.get();
        assertEquals("v1.0", text(a, R.id.tvVersion));
        // The FLAG_FULLSCREEN bit of the window's flags must be set.
        assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(PrivacyActivity.class.getName(), opens(a, R.id.rlPrivate));
        assertEquals(ProtocolActivity.class.getName(), opens(a, R.id.rlUser));
        backCloses(c);
    }

    @Test
    public void policyPagesShowTheirTextAndBackClose() {
        ActivityController<PrivacyActivity> p = Robolectric.buildActivity(PrivacyActivity.class).setup();
        // The page text must equal its string resource exactly.
        assertEquals(p.get().getString(R.string.privacy_text), text(p.get(), R.id.tvPageText));
        backCloses(p);
        ActivityController<ProtocolActivity> u = Robolectric.buildActivity(ProtocolActivity.class).setup();
        assertEquals(u.get().getString(R.string.protocol_text), text(u.get(), R.id.tvPageText));
        backCloses(u);
    }
}
