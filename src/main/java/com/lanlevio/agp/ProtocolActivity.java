package com.lanlevio.agp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.app.R;

import lib.app.core.util.ScreenHelper;
import lib.ui.statusbar.StatusBarHelper;

/**
 * Static page with the user agreement text.
 */
public class ProtocolActivity extends AppCompatActivity {

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBar(this);
        ScreenHelper.applyFullScreen(this);
        setContentView(R.layout.activity_policy_page);

        ((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.protocol_title);
        ((TextView) findViewById(R.id.tvPageText)).setText(R.string.protocol_text);
        findViewById(R.id.ivBack).setOnClickListener(this::onBackClick);
    }
}
