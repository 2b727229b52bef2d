/*
 * Robolectric tests drive MainActivity through its lifecycle and check four things: tab switching
 * with a throttled pos3 ad dialog, the banner and settings entry, the looping music, and the
 * permission request gated by the ad switch. setUp resets singletons that outlive a test and
 * records every MediaPlayer the shadow creates, in creation order. Time moves only when a test
 * idles the main looper, so every interval is set exactly. Each test destroys its activity so the
 * shared player does not carry over.
 */
package com.lanlevio.agp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.lanlevio.app.R;

import lib.app.core.common.MusicPlayer;
import lib.app.core.manager.AdManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
// Instrumented, MainActivity's System.currentTimeMillis follows SystemClock
@Config(instrumentedPackages = "com.lanlevio.agp")
public class MainActivityTest {

    /**
     * The create listener fills this in creation order, so index 0 is the first player made in the
     * current test. JUnit builds a new test instance, and so a new list, for each test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The switch is off by default, so the first two tests run without the permission request.
        // The third test turns it on itself.
        AdManager.getInstance().setAdSwitchState(0);
        // Releasing the singleton left by an earlier test makes the next MainActivity create a
        // fresh MediaPlayer, which the listener records as players.get(0).
        MusicPlayer.getInstance(RuntimeEnvironment.getApplication()).release();
        Utils.init(RuntimeEnvironment.getApplication()); // utilcode keeps an earlier test's app
        // A long track: the shadow replays a short looping one without moving the clock
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static ActivityController<MainActivity> start() {
        // setup() runs create, start, postCreate, resume and visible, so onResume work such as
        // starting the music has already happened when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Idles the main looper for afterMillis before the click, so the clock advances and delayed
     * tasks run. It returns the latest dialog, which is the previous one again when the click
     * showed none; the test checks that with assertSame.
     */
    private static AlertDialog tap(View tab, long afterMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
        tab.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void homeTabsPos3AtMostOncePerMinuteBannerAndSettings() {
        ActivityController<MainActivity> c = start();
        View second = c.get().findViewById(R.id.llSecondTab);
        View third = c.get().findViewById(R.id.llThirdTab);
        ViewPager pager = c.get().findViewById(R.id.viewPager);
        assertTrue(second.isSelected() && !third.isSelected() && pager.getCurrentItem() == 0);

        AlertDialog ad = tap(third, 60_000); // a device's clock is far past 0
        assertTrue(third.isSelected() && !second.isSelected() && pager.getCurrentItem() == 1);
        assertTrue(shadowOf(ad).getMessage().toString().contains("pos3"));
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Thirty seconds after the pos3 dialog, going back to the second tab shows no new dialog.
        assertSame(ad, tap(second, 30_000));
        assertTrue(second.isSelected() && !third.isSelected() && pager.getCurrentItem() == 0);
        // Now 60 s after the first dialog, the third tab shows a new pos3 dialog, so a gap of
        // exactly one minute is enough.
        AlertDialog next = tap(third, 30_000);
        assertTrue(next != ad && shadowOf(next).getMessage().toString().contains("pos3"));

        FrameLayout banner = c.get().findViewById(R.id.flBanner);
        // The banner container's child 0 is the ad view, a TextView whose text contains 广告.
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().contains("广告"));
        c.get().findViewById(R.id.llSetting).performClick();
        // Robolectric records the intent the settings click passed to startActivity without
        // launching the page.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy();
    }

    @Test
    public void musicLoopsOnResumePausesOnPauseIsReleasedOnDestroy() {
        ActivityController<MainActivity> c = start();
        MediaPlayer p = players.get(0);
        // After setup the player is started and looping, so the music repeats instead of stopping
        // at the end of the track.
        assertTrue(shadowOf(p).getState() == State.STARTED && p.isLooping());
        c.pause();
        assertEquals(State.PAUSED, shadowOf(p).getState());
        c.resume();
        assertEquals(State.STARTED, shadowOf(p).getState());
        c.pause().stop().destroy();
        // Destroy releases the player, so its shadow is in END.
        assertEquals(State.END, shadowOf(p).getState());

        c = start(); // the shared player plays again after its release
        // players.get(1) is a new MediaPlayer made for the second activity and started on its
        // resume.
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
        c.pause().stop().destroy();
    }

    @Test
    public void permissionsAreAskedOnlyWithTheSwitchOn() {
        start().pause().stop().destroy();
        // With the switch off, no activity is started on the application, so no permission page
        // opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AdManager.getInstance().setAdSwitchState(1);
        ActivityController<MainActivity> c = start();
        // Robolectric does not launch started activities itself, so this builds the permission
        // request's intent into a UtilsTransActivity. Its setup makes the request.
        ActivityController<UtilsTransActivity> t = Robolectric.buildActivity(UtilsTransActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The shadow keeps the permission array of the last requestPermissions call.
        List<String> asked = Arrays.asList(shadowOf(t.get()).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(READ_EXTERNAL_STORAGE) && asked.contains(READ_PHONE_STATE));
        t.pause().stop().destroy();
        c.pause().stop().destroy();
    }
}
