/*
 * Shows one static text page with a translucent status bar in a full-screen window and a back
 * control that only finishes the activity. The title and body come from titleRes and textRes, so a
 * subclass changes the page by assigning them before onCreate reads them.
 */
package com.lanlevio.agp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.app.R;

import lib.app.core.util.ScreenHelper;
import lib.ui.statusbar.StatusBarHelper;

/**
 * Static page with the privacy policy text.
 */
public class PrivacyActivity extends AppCompatActivity {

    // The page's title and text; ProtocolActivity sets its own.
    protected int titleRes = R.string.privacy_title;
    protected int textRes = R.string.privacy_text;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBar(this);
        ScreenHelper.applyFullScreen(this);
        // Both window flags are set before the layout is inflated.
        setContentView(R.layout.activity_policy_page);

        ((TextView) findViewById(R.id.tvPageTitle)).setText(titleRes);
        ((TextView) findViewById(R.id.tvPageText)).setText(textRes);
        findViewById(R.id.ivBack).setOnClickListener(this::onBackClick);
    }
}
