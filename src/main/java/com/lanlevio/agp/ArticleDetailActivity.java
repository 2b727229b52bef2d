/*
 * Shows one article chosen by intent extras, keeping its body hidden behind a lock layer until a
 * reward-ad result arrives over EventBus, then reveals the text, records it as read and lets a
 * floating button read it aloud. onCreate loads the list for the content type, finds the item by
 * id, and shows the content at once if it was already recorded as read. onOpenClick and
 * onAdLoadEvent share the tag "article-detail", which is how an ad result is matched to this
 * screen. The text-to-speech engine is created in onCreate, becomes usable only after onInit, and
 * is shut down in onDestroy.
 */
package com.lanlevio.agp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.agp.bean.DataBean;
import com.lanlevio.agp.event.AdLoadEvent;
import com.lanlevio.agp.event.GoBackEvent;
import com.lanlevio.agp.views.DragFloatActionButton;
import com.lanlevio.app.R;
import com.anythink.nativead.api.ATNativeAdView;
import com.blankj.utilcode.util.ToastUtils;

import lib.app.core.manager.AdManager;
import lib.app.core.manager.ReadRecordStore;
import lib.app.core.util.DataLoader;
import lib.app.core.util.ScreenHelper;
import lib.app.core.ad.AdEventHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.ui.statusbar.StatusBarHelper;

public class ArticleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Assigned only by the id search in onCreate; speaking and unlocking both read its title, id
     * and content.
     */
    private DataBean currentData;
    private List<DataBean> dataList;
    private List<Integer> imageIds = new ArrayList<>();
    private ImageView topBg;
    private TextView titleView;
    private TextView contentText;
    private ImageView openButton;
    private ImageView openTip;
    private FrameLayout contentLayer;
    private TextToSpeech tts;
    /**
     * Toggled by each float-button tap and reset to false by the utterance-completed listener.
     */
    private boolean speaking = false;

    private ATNativeAdView adView;
    private TextView tipText;

    private DragFloatActionButton floatButton;

    /**
     * Clears first so a repeated call replaces the list instead of appending a second copy of the
     * fifteen ids.
     */
    private void loadFirstImageSet() {
        imageIds.clear();
        imageIds.add(R.mipmap.img1);
        imageIds.add(R.mipmap.img2);
        imageIds.add(R.mipmap.img3);
        imageIds.add(R.mipmap.img4);
        imageIds.add(R.mipmap.img5);
        imageIds.add(R.mipmap.img6);
        imageIds.add(R.mipmap.img7);
        imageIds.add(R.mipmap.img8);
        imageIds.add(R.mipmap.img9);
        imageIds.add(R.mipmap.img10);
        imageIds.add(R.mipmap.img11);
        imageIds.add(R.mipmap.img12);
        imageIds.add(R.mipmap.img13);
        imageIds.add(R.mipmap.img14);
        imageIds.add(R.mipmap.img15);
    }

    /**
     * Same as the first set but with the imga1 to imga15 ids; chosen for content type 3.
     */
    private void loadSecondImageSet() {
        imageIds.clear();
        imageIds.add(R.mipmap.imga1);
        imageIds.add(R.mipmap.imga2);
        imageIds.add(R.mipmap.imga3);
        imageIds.add(R.mipmap.imga4);
        imageIds.add(R.mipmap.imga5);
        imageIds.add(R.mipmap.imga6);
        imageIds.add(R.mipmap.imga7);
        imageIds.add(R.mipmap.imga8);
        imageIds.add(R.mipmap.imga9);
        imageIds.add(R.mipmap.imga10);
        imageIds.add(R.mipmap.imga11);
        imageIds.add(R.mipmap.imga12);
        imageIds.add(R.mipmap.imga13);
        imageIds.add(R.mipmap.imga14);
        imageIds.add(R.mipmap.imga15);
    }

    /**
     * Run 300 ms after an unlock, once the interstitial has been requested.
     */
    private void showFeedAd() {
        AdManager.getInstance().showNativeAd(this, adView, "pos2");
    }

    /**
     * Posts GoBackEvent before finishing so subscribers elsewhere learn that this screen is
     * closing.
     */
    private void onCloseClick(View view) {
        EventBus.getDefault().post(new GoBackEvent());
        finish();
    }

    /**
     * The speaking flag flips on every tap, and clears when reading ends. One tap reads the whole
     * content and the next tap stops it.
     */
    private void onSpeakClick(View view) {
        if (speaking) {
            tts.stop();
        } else {
            speak(currentData.getContent());
        }
        speaking = !speaking;
    }

    /**
     * The tag passed here comes back as the event's fromPage, which onAdLoadEvent requires before
     * unlocking.
     */
    private void onOpenClick(View view) {
        AdManager.getInstance().showRewardAd(this, "article-detail");
    }

    /**
     * QUEUE_FLUSH drops any pending speech; "content" is the utterance id later given to the
     * completion listener.
     */
    private void speak(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "content");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super, matching the close button, so either way of leaving sends the same
        // event.
        EventBus.getDefault().post(new GoBackEvent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBar(this);
        ScreenHelper.applyFullScreen(this);
        setContentView(R.layout.activity_article_detail);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.ivBack).setOnClickListener(this::onCloseClick);
        // The engine is not ready until onInit is called back with a status.
        tts = new TextToSpeech(this, this);
        // Resetting here means the next tap starts reading again rather than calling stop on
        // finished speech.
        tts.setOnUtteranceCompletedListener(utteranceId -> speaking = false);

        floatButton = new DragFloatActionButton(this);
        floatButton.setOnFloatClickListener(this::onSpeakClick);
        floatButton.attach();

        topBg = findViewById(R.id.ivTopBg);
        titleView = findViewById(R.id.tvTitle);
        contentText = findViewById(R.id.tvContent);
        openButton = findViewById(R.id.ivOpenBtn);
        openTip = findViewById(R.id.ivOpenTip);
        contentLayer = findViewById(R.id.flContentLayer);
        adView = findViewById(R.id.feedAdView);
        tipText = findViewById(R.id.tvTip);
        openButton.setOnClickListener(this::onOpenClick);

        Intent intent = getIntent();
        // A missing extra yields -1, and the method returns before any data is loaded, leaving the
        // views unfilled.
        int posIndex = intent.getIntExtra("posIndex", -1);
        String dataId = intent.getStringExtra("dataId");
        // Types 1 and 2 both read wenzhang.json with the first image set and differ only in tip
        // text; type 3 reads wenzhang2.json with the second set; any other value loads no list.
        int contentType = intent.getIntExtra("contentType", 1);

        if (posIndex == -1) {
            return;
        }

        if (contentType == 1) {
            dataList = DataLoader.loadData(this, "wenzhang.json");
            tipText.setText("需结合个人喜好，具体情况具体分析，内容仅供参考。");
            loadFirstImageSet();
        }
        if (contentType == 2) {
            dataList = DataLoader.loadData(this, "wenzhang.json");
            tipText.setText("需结合个人喜好，内容仅供参考，自行甄别。");
            loadFirstImageSet();
        }
        if (contentType == 3) {
            dataList = DataLoader.loadData(this, "wenzhang2.json");
            tipText.setText("需结合个人喜好，内容仅供参考，自行甄别。");
            loadSecondImageSet();
        }

        // Linear search on _id; the first match wins, and a null dataId matches nothing because
        // equals(null) is false.
        for (DataBean data : dataList) {
            if (data.get_id().equals(dataId)) {
                currentData = data;
                break;
            }
        }
        titleView.setText(currentData.getTitle());
        topBg.setImageDrawable(DataLoader.getTypeDrawable(this, currentData.getType()));

        // Article already unlocked earlier: show the content directly
        if (ReadRecordStore.getInstance().isRead(currentData.get_id())) {
            floatButton.show();
            contentText.setText(currentData.getContent());
            contentLayer.setVisibility(View.GONE);
            openTip.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // stop ends speech in progress before shutdown releases the engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Only missing data and an unsupported language produce a toast; other results pass
            // silently.
            int result = tts.setLanguage(Locale.CHINESE);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ToastUtils.showLong("不支持的语言");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent event) {
        // Runs for every ad event, before the page-tag filter below.
        AdEventHelper.onAdLoaded(this);
        if (event.getFromPage() != null && event.getFromPage().equals("article-detail")) {
            // Unlocks only when the switch state and ad type value are both 1; hiding the three
            // lock views matches the already-read path in onCreate.
            if (event.getAdSwitchState() != 1) {
                return;
            }
            if (event.getAdTypeValue() != 1) {
                return;
            }
            contentLayer.setVisibility(View.GONE);
            openTip.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            contentText.setText(currentData.getContent());
            // Recording the id here is what makes onCreate show the content directly on the next
            // visit.
            ReadRecordStore.getInstance().markRead(currentData.get_id());
            if (floatButton != null) {
                floatButton.show();
            }
            AdManager.getInstance().showInterstitialAd(this, "pos1");
            // The Handler is created on the main thread, so showFeedAd runs there after 300 ms.
            new Handler().postDelayed(this::showFeedAd, 300);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume since onCreate applies it only once.
        ScreenHelper.applyFullScreen(this);
    }
}
