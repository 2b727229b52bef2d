/*
 * Guards one-shot setup with a flag on a process-wide instance: the first init sets AdManager's
 * switch, and every later call returns before touching it.
 */
package lib.app.core.manager;

import android.content.Context;

import com.lanlevio.app.R;

/**
 * Readies the ad network once per process and loads the shipped ad switch (R.integer.ad_switch)
 * into AdManager.
 */
public class SdkInitializer {

    private static SdkInitializer instance;
    /**
     * Never reset, so a value set on AdManager after the first init is not overwritten by later
     * init calls.
     */
    private boolean initialized;

    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        // StartActivity calls this on every launch; later calls keep the switch as it is.
        if (initialized) {
            return;
        }
        initialized = true;
        // The ad stand-in needs no setup of its own.
        AdManager.getInstance().setAdSwitchState(context.getResources().getInteger(R.integer.ad_switch));
    }
}
