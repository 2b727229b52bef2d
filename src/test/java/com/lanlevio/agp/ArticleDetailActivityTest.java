/*
 * Robolectric tests of the article detail screen: the reward unlock and its persistence, events
 * the screen must ignore, the float button's tap and drag, and the GoBackEvent on leaving. Each
 * test opens the screen through start() on entry 1 of wenzhang.json, with the ad switch on and the
 * unlock preferences cleared. It then acts on views, dialogs and EventBus posts, idling the main
 * looper where posted work must run.
 */
package com.lanlevio.agp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.lanlevio.agp.bean.DataBean;
import com.lanlevio.agp.event.AdLoadEvent;
import com.lanlevio.agp.event.GoBackEvent;
import com.lanlevio.app.R;

import java.time.Duration;

import lib.app.core.manager.AdManager;
import lib.app.core.manager.ReadRecordStore;
import lib.app.core.util.DataLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    private DataBean bean;
    private ActivityController<ArticleDetailActivity> controller;
    private ArticleDetailActivity activity;
    private int backEvents;

    @Before
    public void setUp() {
        AdManager.getInstance().setAdSwitchState(1);
        // The same preferences file the unlock store writes, so no test sees an earlier test's
        // unlock.
        SPUtils.getInstance("article_unlock").clear();
        bean = DataLoader.loadData(RuntimeEnvironment.getApplication(), "wenzhang.json").get(1);
    }

    @After
    public void tearDown() {
        // Every test must call start(), since the controller it builds is torn down here.
        controller.pause().stop().destroy();
    }

    // Started as the list fragments start it
    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("dataId", bean.get_id()).putExtra("posIndex", 1).putExtra("contentType", 1);
        controller = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean locked() {
        // Locked means the cover layer is showing and the body has not been filled.
        return activity.findViewById(R.id.flContentLayer).getVisibility() == View.VISIBLE && text(R.id.tvContent).isEmpty();
    }

    private View floatButton() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The float button is the content frame's last child because attach() adds it after the
        // layout.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static void closeDialog(String expected) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().contains(expected));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardUnlocksAndNextVisitOpensUnlocked() {
        start();
        assertEquals(bean.getTitle(), text(R.id.tvTitle));
        assertTrue(((ImageView) activity.findViewById(R.id.ivTopBg)).getDrawable() != null
                && !text(R.id.tvTip).isEmpty() && locked());
        assertEquals(View.GONE, floatButton().getVisibility());

        // The open control asks for a reward ad labelled with the page name. Closing it unlocks
        // the body, hides the overlays, shows the float button and stores the id.
        activity.findViewById(R.id.ivOpenBtn).performClick();
        closeDialog("article-detail");
        assertEquals(bean.getContent(), text(R.id.tvContent));
        for (int id : new int[] {R.id.flContentLayer, R.id.ivOpenTip, R.id.ivOpenBtn}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, floatButton().getVisibility());
        assertTrue(ReadRecordStore.getInstance().isRead(bean.get_id()));
        ViewGroup feed = activity.findViewById(R.id.feedAdView);
        // Next comes an interstitial labelled pos1; the feed stays empty until 300 ms of looper
        // time pass, then holds a view whose text contains 广告.
        closeDialog("pos1");
        assertEquals(0, feed.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((TextView) feed.getChildAt(0)).getText().toString().contains("广告"));

        controller.pause().stop().destroy();
        // A fresh activity reads the stored unlock, so it opens unlocked without another ad.
        start();
        assertTrue(!locked());
    }

    @Test
    public void otherPageOrSwitchOffLeavesLocked() {
        start();
        // The first event has the right type but comes from another page; the second comes from
        // this page with the switch off. Neither unlocks the screen.
        EventBus.getDefault().post(new AdLoadEvent("game-act", 1, 1));
        EventBus.getDefault().post(new AdLoadEvent("article-detail", 0, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked() && !ReadRecordStore.getInstance().isRead(bean.get_id()));
    }

    // A finger down, moved by d, and up
    private static void swipe(View v, float d) {
        // Down at (10, 10), then move and up at 10 + d on both axes; with d 0 nothing moves, so
        // the button sees a tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float at = action == MotionEvent.ACTION_DOWN ? 10 : 10 + d;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0));
        }
    }

    @Test
    public void floatTapSpeaksBodyThenStopsAndDragSpeaksNothing() {
        // Marked first, so the screen opens unlocked with the float button available.
        ReadRecordStore.getInstance().markRead(bean.get_id());
        start();
        swipe(floatButton(), 0);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(bean.getContent(), tts.getLastSpokenText());
        // A second tap on the same button stops the speech instead of starting it again.
        swipe(floatButton(), 0);
        assertTrue(tts.isStopped());

        tts.clearLastSpokenText();
        // Moving 200 px on both axes passes the slop, so the button follows the finger to a
        // translation of 200 and the up fires no click.
        swipe(floatButton(), 200);
        assertEquals(200f, floatButton().getTranslationX(), 0.5f);
        assertNull(tts.getLastSpokenText());
    }

    @Subscribe
    public void onGoBack(GoBackEvent event) {
        backEvents++;
    }

    @Test
    public void backControlAndBackKeyPostGoBackAndClose() {
        // Registered only for this test and removed in finally, so the counter sees just this
        // test's posts.
        EventBus.getDefault().register(this);
        try {
            start();
            activity.findViewById(R.id.ivBack).performClick();
            assertTrue(backEvents == 1 && activity.isFinishing());
            controller.pause().stop().destroy();
            start();
            activity.onBackPressed();
            assertTrue(backEvents == 2 && activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
