/*
 * Settings page with a back arrow, privacy and user-agreement rows that open PrivacyActivity and
 * ProtocolActivity, and a fixed version label.
 */
package com.lanlevio.agp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.app.R;

import lib.app.core.util.ScreenHelper;
import lib.ui.statusbar.StatusBarHelper;

public class SettingsActivity extends AppCompatActivity {

    private RelativeLayout privacyItem;
    private RelativeLayout userItem;
    private RelativeLayout versionItem;
    private TextView versionText;

    private void onBackClick(View view) {
        finish();
    }

    private void onPrivacyClick(View view) {
        startActivity(new Intent(this, PrivacyActivity.class));
    }

    private void onProtocolClick(View view) {
        startActivity(new Intent(this, ProtocolActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBar(this);
        ScreenHelper.applyFullScreen(this);
        setContentView(R.layout.activity_settings);

        privacyItem = findViewById(R.id.rlPrivate);
        userItem = findViewById(R.id.rlUser);
        versionItem = findViewById(R.id.rlVersion);
        versionText = findViewById(R.id.tvVersion);

        findViewById(R.id.ivBack).setOnClickListener(this::onBackClick);
        // Version text is a literal string, not read from package information.
        versionText.setText("v1.0");
        privacyItem.setOnClickListener(this::onPrivacyClick);
        // The user row opens the protocol screen, the same target as the protocol link in the
        // startup policy dialog.
        userItem.setOnClickListener(this::onProtocolClick);
    }
}
