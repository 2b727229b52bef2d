/*
 * The privacy page with the agreement's title and text; the constructor runs before onCreate reads
 * them.
 */
package com.lanlevio.agp;

import com.lanlevio.app.R;

/**
 * Static page with the user agreement text, on the privacy page's layout.
 */
public class ProtocolActivity extends PrivacyActivity {

    public ProtocolActivity() {
        titleRes = R.string.protocol_title;
        textRes = R.string.protocol_text;
    }
}
