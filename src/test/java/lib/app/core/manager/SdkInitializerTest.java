/*
 * Robolectric test of a cold start. With the SdkInitializer singleton cleared and the switch off,
 * launching StartActivity as a returning user must load the shipped switch value 1 and show the
 * splash ad instead of opening MainActivity.
 */
package lib.app.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.lanlevio.agp.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Before
    public void setUp() throws Exception {
        // A cold process: the SDK not yet initialised, the switch not yet loaded
        Field field = SdkInitializer.class.getDeclaredField("instance");
        // Needed to write the field through reflection when it is not public.
        field.setAccessible(true);
        // The field is static, so the receiver is null. Clearing it leaves StartActivity with no
        // existing SdkInitializer instance.
        field.set(null, null);
        // Starting from 0 makes a later value of 1 proof that the cold init loaded the switch.
        AdManager.getInstance().setAdSwitchState(0);
    }

    @Test
    public void coldInitLoadsShippedSwitchSoReturningLaunchShowsSplash() {
        // Writing the flag as false marks a returning user, so StartActivity takes the splash path
        // rather than showing the consent dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE)
                .edit().putBoolean("FIRST_START", false).commit();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();

        assertEquals(1, AdManager.getInstance().getAdSwitchState());
        TextView splash = (TextView) activity.getSplashContainer().getChildAt(0);
        assertTrue(splash.getText().toString().contains("开屏广告"));
        // MainActivity is not opened while the splash ad is up.
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().destroy();
    }
}
