/*
 * Home screen with two tabs over a non-swiping view pager holding SecondFragment and
 * ThirdFragment, plus a settings entry, a banner ad and looping background music. A tab click
 * highlights its tab, switches the pager page and may show an interstitial, throttled to at most
 * one per minute. initViews runs after setContentView, builds the pages, selects tab 0 and asks
 * for storage and phone permissions only when the ad switch state is 1. Music is started on each
 * resume, paused on pause and released on destroy.
 */
package com.lanlevio.agp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanlevio.agp.event.AdLoadEvent;
import com.lanlevio.agp.fragment.HomePagerAdapter;
import com.lanlevio.agp.fragment.SecondFragment;
import com.lanlevio.agp.fragment.ThirdFragment;
import com.lanlevio.agp.views.NoScrollViewPager;
import com.lanlevio.app.R;
import com.blankj.utilcode.util.PermissionUtils;

import lib.app.core.manager.AdManager;
import lib.app.core.common.MusicPlayer;
import lib.app.core.util.ScreenHelper;
import lib.ui.statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starts at 0 so the first tab click is always far enough past it to show an interstitial.
     */
    private long lastAdTime = 0L;
    private LinearLayout secondTab;
    private LinearLayout thirdTab;
    private HomePagerAdapter pagerAdapter;
    private SecondFragment secondFragment;
    private ThirdFragment thirdFragment;
    /**
     * Order sets the page positions: 0 is SecondFragment and 1 is ThirdFragment, matching the
     * indices used by selectTab and onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private long lastClickTime = 0L;
    private Fragment currentFragment;
    private FrameLayout bannerContainer;
    private LinearLayout settingTab;

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        secondTab = findViewById(R.id.llSecondTab);
        thirdTab = findViewById(R.id.llThirdTab);
        bannerContainer = findViewById(R.id.flBanner);
        settingTab = findViewById(R.id.llSetting);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        settingTab.setOnClickListener(this);

        secondFragment = new SecondFragment();
        thirdFragment = new ThirdFragment();
        fragments.add(secondFragment);
        fragments.add(thirdFragment);

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both fragments alive instead of recreating them on
        // switch.
        viewPager.setOffscreenPageLimit(fragments.size());

        selectTab(0);
        requestPermissions();
    }

    private void requestPermissions() {
        if (AdManager.getInstance().getAdSwitchState() != 1) {
            return;
        }
        // Both callbacks are empty, so granting or denying does not change what the screen does
        // next.
        PermissionUtils.permissionGroup("STORAGE", "PHONE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(@NonNull List<String> granted) {

            }

            @Override
            public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {

            }
        }).request();
    }

    // Shows an interstitial at most once per minute
    private void showAdIfDue() {
        // Example: last ad at 10,000 ms and a click at 65,000 gives 55,000, under 60,000, so
        // nothing shows; at 70,000 it shows and the stamp moves to 70,000.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastAdTime < 1000 * 60) {
            return;
        }
        lastAdTime = currentTime;
        AdManager.getInstance().showInterstitialAd(this, "pos3");
    }

    /**
     * Only positions 0 and 1 change the highlight; any other value leaves both tabs unchanged.
     */
    private void selectTab(int position) {
        if (position == 0) {
            secondTab.setSelected(true);
            thirdTab.setSelected(false);
        }

        if (position == 1) {
            secondTab.setSelected(false);
            thirdTab.setSelected(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent event) {
        // Restores full-screen mode whenever any ad event arrives, regardless of its type or page.
        ScreenHelper.applyFullScreen(this);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSecondTab:
                if (secondFragment == null) {
                    secondFragment = new SecondFragment();
                }
                selectTab(0);
                // Changing the pager page is what swaps the visible fragment; the highlight is set
                // separately by selectTab.
                viewPager.setCurrentItem(0);
                showAdIfDue();
                break;
            case R.id.llThirdTab:
                if (thirdFragment == null) {
                    thirdFragment = new ThirdFragment();
                }
                selectTab(1);
                viewPager.setCurrentItem(1);
                showAdIfDue();
                break;
            case R.id.llSetting:
                // Opening settings triggers no interstitial and no tab change.
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBar(this);
        ScreenHelper.applyFullScreen(this);
        setContentView(R.layout.activity_main);
        initViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        AdManager.getInstance().showBanner(this, bannerContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player is released only here; pause in onPause keeps it for the next resume.
        MusicPlayer.getInstance(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MusicPlayer.getInstance(this).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Second argument true loops the track; called on every resume, including the first.
        MusicPlayer.getInstance(this).play("main_bg.mp3", true);
        ScreenHelper.applyFullScreen(this);
    }
}
