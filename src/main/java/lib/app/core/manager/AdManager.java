/*
 * Each ad format goes to AdStandIn with a label naming it. Only the splash and reward ads pass a
 * callback, and that callback posts an AdLoadEvent: type 2 with page "splash", or type 1 with the
 * caller's fromPage. Interstitial, banner and native ads never post anything.
 */
package lib.app.core.manager;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.lanlevio.agp.StartActivity;
import com.lanlevio.agp.event.AdLoadEvent;

import adstandin.AdStandIn;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands every ad to the ad network and posts AdLoadEvent when the user closes a reward or splash
 * ad. The callers check the switch where they care.
 */
public class AdManager {

    private static AdManager instance;
    // 1 means ads are on. SdkInitializer loads it.
    private int adSwitchState;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public int getAdSwitchState() {
        return adSwitchState;
    }

    /**
     * Until SdkInitializer calls this, the field holds Java's default 0, so any event posted
     * earlier says ads are off.
     */
    public void setAdSwitchState(int adSwitchState) {
        this.adSwitchState = adSwitchState;
    }

    public void showSplashAd(StartActivity activity) {
        AdStandIn.showInView(activity.getSplashContainer(), "开屏广告（点击关闭）", () -> post("splash", 2));
    }

    public void showRewardAd(Activity activity, String fromPage) {
        // fromPage appears in the dialog text and comes back in the event, where screens compare
        // it with their own page name.
        AdStandIn.showDialog(activity, "激励视频广告 " + fromPage, () -> post(fromPage, 1));
    }

    public void showInterstitialAd(Activity activity, String position) {
        AdStandIn.showDialog(activity, "插屏广告 " + position, null);
    }

    public void showBanner(Activity activity, FrameLayout container) {
        AdStandIn.showInView(container, "横幅广告", null);
    }

    public void showNativeAd(Activity activity, ATNativeAdView adView, String position) {
        AdStandIn.showInView(adView, "信息流广告 " + position, null);
    }

    private void post(String fromPage, int adTypeValue) {
        // The switch as it is now, not as it was when the ad was asked for
        EventBus.getDefault().post(new AdLoadEvent(fromPage, adSwitchState, adTypeValue));
    }
}
