/*
 * Launch screen that on first run shows a policy dialog, saves acceptance in preferences,
 * initialises the SDK and goes to the main screen. On later runs it initialises and, when the ad
 * switch state is 1, shows a splash ad, moving on to MainActivity when an AdLoadEvent with type
 * value 2 arrives. firstStart is read once in onCreate and not updated after agreement, so the run
 * where the user agrees goes straight to the main screen without a splash.
 */
package com.lanlevio.agp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.agp.event.AdLoadEvent;
import com.lanlevio.app.R;

import lib.app.core.common.PolicyCallback;
import lib.app.core.manager.AdManager;
import lib.app.core.manager.SdkInitializer;
import lib.app.core.util.DialogUtils;
import lib.app.core.util.ScreenHelper;
import lib.ui.statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    /**
     * Captured in onCreate; stays true for the rest of the run in which the policy is accepted.
     */
    private boolean firstStart;
    private FrameLayout splashContainer;
    private AlertDialog policyDialog;

    private void checkAndNavigate() {
        // Runs on every path, before the ad switch state is read.
        SdkInitializer.getInstance().init(getApplicationContext());
        if (AdManager.getInstance().getAdSwitchState() != 1) {
            goToMain();
            return;
        }
        // Splash is shown only on launches after the one where the policy was accepted.
        if (!firstStart) {
            AdManager.getInstance().showSplashAd(this);
        } else {
            goToMain();
        }
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the launch screen so Back from the main screen does not return here.
        finish();
    }

    /**
     * Exposes the splash container from activity_start to code that needs a view to hold the
     * splash ad.
     */
    public FrameLayout getSplashContainer() {
        return splashContainer;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent event) {
        // Only type value 2 events move on; others are ignored here.
        if (event.getAdTypeValue() != 2) {
            return;
        }
        goToMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarHelper.applyStatusBar(this);
        ScreenHelper.applyFullScreen(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        splashContainer = findViewById(R.id.splashContainer);
        prefs = getSharedPreferences("NB_FIRST_START", MODE_PRIVATE);
        // Defaults to true when the key has never been written, so a fresh install shows the
        // dialog.
        firstStart = prefs.getBoolean("FIRST_START", true);
        if (!firstStart) {
            checkAndNavigate();
            return;
        }

        policyDialog = DialogUtils.showPolicyDialog(this, new PolicyCallback() {
            @Override
            public void onDisagree() {
                // Disagreeing saves nothing, so the dialog appears again on the next launch.
                finish();
            }

            @Override
            public void onAgree() {
                // apply writes asynchronously; the in-memory firstStart field is not changed here.
                prefs.edit().putBoolean("FIRST_START", false).apply();
                checkAndNavigate();
            }

            @Override
            public void onProtocolClick() {
                startActivity(new Intent(StartActivity.this, ProtocolActivity.class));
            }

            @Override
            public void privacyClick() {
                startActivity(new Intent(StartActivity.this, PrivacyActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
