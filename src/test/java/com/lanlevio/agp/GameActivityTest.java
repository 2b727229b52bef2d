/*
 * Robolectric tests of the riddle screen: checking answers by their toasts and stepping through
 * the riddles, and the hint flow from the tip dialog through the reward ad to the tips and an
 * interstitial. Each test starts a fresh activity with the ad switch on.
 */
package com.lanlevio.agp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevio.agp.bean.DataBean;
import com.lanlevio.app.R;

import java.util.List;

import lib.app.core.manager.AdManager;
import lib.app.core.util.DataLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        AdManager.getInstance().setAdSwitchState(1);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private String shown() {
        return ((TextView) activity.findViewById(R.id.tvContent)).getText().toString();
    }

    /**
     * Types the answer, presses the check control and returns the text of the toast that follows.
     */
    private String answer(String text) {
        ((EditText) activity.findViewById(R.id.edtAns)).setText(text);
        activity.findViewById(R.id.ivCheckAns).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // utilcode draws its own toast view
        View v = ShadowToast.getLatestToast().getView();
        return ((TextView) v.findViewById(android.R.id.message)).getText().toString();
    }

    private static AlertDialog latest() {
        // Idles first so that a dialog opened by posted work is already the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void answersToastAndRightOnesStepThroughAllRiddlesAndWrap() {
        List<DataBean> riddles = DataLoader.loadData(activity, "dengmi.json");
        assertEquals(riddles.get(0).getSubject(), shown());

        // Appending x makes the answer wrong; the wrong-answer toast shows and the same riddle
        // stays.
        assertEquals("很遗憾，您答错了", answer(riddles.get(0).getCorrectStr() + "x"));
        assertEquals(riddles.get(0).getSubject(), shown());

        for (int i = 0; i < riddles.size(); i++) {
            assertEquals("恭喜您，答对了", answer(riddles.get(i).getCorrectStr()));
            // Each right answer moves to the next riddle and the last wraps to the first: with
            // three riddles, i = 2 expects riddle 0.
            assertEquals(riddles.get((i + 1) % riddles.size()).getSubject(), shown());
        }
    }

    @Test
    public void hintCancelAsksForNothing() {
        activity.findViewById(R.id.tvTipBtn).performClick();
        AlertDialog tip = latest();
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancel opens nothing new: the latest dialog is still the tip dialog, now closed.
        assertSame(tip, latest());
        assertFalse(tip.isShowing());
    }

    @Test
    public void hintRewardShowsTipsThenEitherButtonShowsInterstitial() {
        String tips = DataLoader.loadData(activity, "dengmi.json").get(0).getTips();
        // Runs once per button of the tips dialog; no answer is given, so the second run is still
        // on riddle 0 with the same tips.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            activity.findViewById(R.id.tvTipBtn).performClick();
            // Confirming the tip dialog opens the reward ad labelled with the page name.
            latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            AlertDialog reward = latest();
            assertTrue(message(reward).contains("game-act"));
            reward.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            AlertDialog tipsDialog = latest();
            assertEquals(tips, message(tipsDialog));
            // Either button closes the tips and opens an interstitial labelled pos1, which is
            // closed before the next run.
            tipsDialog.getButton(button).performClick();
            assertTrue(message(latest()).contains("pos1"));
            latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }
}
