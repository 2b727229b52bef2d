/*
 * Robolectric tests cover StartActivity's consent and launch flow, keyed on the FIRST_START flag
 * in the NB_FIRST_START preferences. A first launch shows a consent dialog: agreeing writes the
 * flag as false and opens MainActivity, declining finishes without writing it, and its two links
 * open the protocol and privacy pages. A returning launch shows a splash ad in splashContainer and
 * opens MainActivity once the ad is closed, or at once with the switch off. Every test must call
 * launch, since tearDown destroys the controller that launch sets.
 */
package com.lanlevio.agp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlevio.app.R;

import lib.app.core.manager.AdManager;
import lib.app.core.manager.SdkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private ActivityController<StartActivity> controller;
    private StartActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // This is the preferences file StartActivity reads. Each Robolectric test starts with it
        // empty, so launch counts as a first launch unless a test writes the flag.
        prefs = app.getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
        // init loads the shipped switch once per JVM; the switch set after it stays
        SdkInitializer.getInstance().init(app);
        // The switch is on for every test; the last test turns it off again before launching.
        AdManager.getInstance().setAdSwitchState(1);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private AlertDialog launch() {
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        // On a first launch the latest dialog is the consent dialog; the returning-launch tests
        // ignore the result.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs the work the button queued on the main looper, such as starting MainActivity,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOpened(Class<?> target) {
        assertEquals(target.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private FrameLayout splash() {
        return activity.findViewById(R.id.splashContainer);
    }

    @Test
    public void firstLaunchAgreeStoresFlagAndOpensMainWithoutSplash() {
        AlertDialog dialog = launch();
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // getBoolean would return the default true if nothing had been written, so false proves
        // that agreeing stored the flag.
        assertFalse(prefs.getBoolean("FIRST_START", true));
        assertOpened(MainActivity.class);
        assertTrue(activity.isFinishing());
        // No splash ad is added on a first launch.
        assertEquals(0, splash().getChildCount());
    }

    @Test
    public void disagreeClosesAndDialogShowsAgainNextLaunch() {
        click(launch(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs.contains("FIRST_START"));
        // Destroys the first activity here. launch then replaces controller, and tearDown destroys
        // the second activity.
        controller.pause().stop().destroy();
        assertTrue(launch().isShowing());
    }

    @Test
    public void policyLinksOpenProtocolAndPrivacyPages() {
        TextView message = launch().findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        // Spans come back in text order: the first link opens the protocol page and the second
        // opens the privacy page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(message);
        assertOpened(ProtocolActivity.class);
        links[1].onClick(message);
        assertOpened(PrivacyActivity.class);
    }

    @Test
    public void returningLaunchShowsSplashThenMain() {
        prefs.edit().putBoolean("FIRST_START", false).commit();
        launch();
        // Nothing opens while the splash ad is up.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Child 0 is the splash ad view. Clicking it removes the view and runs its close callback.
        splash().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(MainActivity.class);
    }

    @Test
    public void returningLaunchWithSwitchOffOpensMainAtOnce() {
        prefs.edit().putBoolean("FIRST_START", false).commit();
        AdManager.getInstance().setAdSwitchState(0);
        launch();
        assertOpened(MainActivity.class);
        assertEquals(0, splash().getChildCount());
    }
}
