/*
 * Runs a riddle quiz over entries from dengmi.json, showing one subject at a time and advancing,
 * with wrap-around, when the typed answer matches exactly. The tip button asks for confirmation
 * and then requests a reward ad tagged "game-act"; an AdLoadEvent with type value 1 then shows the
 * current entry's tips in a dialog, and either dialog button leads to an interstitial. A banner is
 * placed in flBanner at creation.
 */
package com.lanlevio.agp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.agp.bean.DataBean;
import com.lanlevio.agp.event.AdLoadEvent;
import com.lanlevio.app.R;
import com.blankj.utilcode.util.ToastUtils;

import lib.app.core.manager.AdManager;
import lib.app.core.util.AdDialogCallback;
import lib.app.core.util.DialogUtils;
import lib.app.core.util.DataLoader;
import lib.app.core.util.ScreenHelper;
import lib.ui.statusbar.StatusBarHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameActivity extends AppCompatActivity {

    private List<DataBean> questions;
    /**
     * Position in questions; wraps back to 0 after the last entry.
     */
    private int questionIndex = 0;
    private TextView titleView;
    private EditText answerInput;
    private TextView tipButton;
    private ImageView checkButton;
    private String correctAnswer;
    private String tips;
    private FrameLayout bannerContainer;

    /**
     * Refreshes correctAnswer and tips too, since the check and the later tip dialog read those
     * fields instead of the list.
     */
    private void showQuestion() {
        DataBean data = questions.get(questionIndex);
        titleView.setText(data.getSubject());
        correctAnswer = data.getCorrectStr();
        tips = data.getTips();
    }

    private void onTipClick(View view) {
        DialogUtils.showTipDialog(this, "您需要观看一则广告，才能获得答案提示", new AdDialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The reward result returns through onAdLoadEvent, which shows the tips.
                AdManager.getInstance().showRewardAd(GameActivity.this, "game-act");
            }
        });
    }

    private void onCheckClick(View view) {
        String answerText = answerInput.getText().toString();
        // Exact, case-sensitive comparison with no trimming, so "abc " does not match "abc".
        if (answerText.equals(correctAnswer)) {
            ToastUtils.showLong("恭喜您，答对了");
            // With 5 questions and index 4, (4 + 1) % 5 gives 0, returning to the first riddle.
            questionIndex = (questionIndex + 1) % questions.size();
            showQuestion();
        } else {
            ToastUtils.showLong("很遗憾，您答错了");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Full-screen and status-bar setup run here before super.onCreate, unlike the other
        // screens.
        ScreenHelper.applyFullScreen(this);
        StatusBarHelper.applyStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deng_mi);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        titleView = findViewById(R.id.tvContent);
        answerInput = findViewById(R.id.edtAns);
        tipButton = findViewById(R.id.tvTipBtn);
        checkButton = findViewById(R.id.ivCheckAns);
        bannerContainer = findViewById(R.id.flBanner);
        AdManager.getInstance().showBanner(this, bannerContainer);

        questions = DataLoader.loadData(this, "dengmi.json");
        showQuestion();

        tipButton.setOnClickListener(this::onTipClick);
        checkButton.setOnClickListener(this::onCheckClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent event) {
        // No fromPage check, so any type-1 event received while this screen is registered opens
        // the tip dialog.
        if (event.getAdTypeValue() != 1) {
            return;
        }
        DialogUtils.showTipDialog(this, tips, new AdDialogCallback() {
            @Override
            public void onCancel() {
                AdManager.getInstance().showInterstitialAd(GameActivity.this, "pos1");
            }

            @Override
            public void onConfirm() {
                AdManager.getInstance().showInterstitialAd(GameActivity.this, "pos1");
            }
        });
    }
}
