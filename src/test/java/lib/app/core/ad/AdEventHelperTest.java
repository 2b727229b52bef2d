/*
 * Robolectric test that opening and closing a reward ad on ArticleDetailActivity puts the window
 * back into full screen. The flag is cleared first, so only the close event can have set it again.
 */
package lib.app.core.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.lanlevio.agp.ArticleDetailActivity;
import com.lanlevio.app.R;

import lib.app.core.manager.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdEventHelperTest {

    @Before
    public void setUp() {
        // The switch is on so the open button shows the reward ad.
        AdManager.getInstance().setAdSwitchState(1);
    }

    @Test
    public void rewardEventRestoresFullScreenOnDetail() {
        // These are the same extras that a tap on the first row of FirstFragment sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("dataId", "w01").putExtra("posIndex", 0).putExtra("contentType", 1);
        ActivityController<ArticleDetailActivity> controller =
                Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup();
        ArticleDetailActivity activity = controller.get();
        // The ad left the window out of full screen
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity.findViewById(R.id.ivOpenBtn).performClick();
        // The reward ad is a dialog. Its positive button closes it and runs the close event.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the close event posted before the window flags are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        controller.pause().stop().destroy();
    }
}
