package com.fl.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dl.drivelight.R;
import com.fl.light.ui.activity.ControleFLActivity;
import com.fl.light.utils.PreferenceFLUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesControlScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dl.drivelight");
        Activity splash = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        ControleFLActivity control = Robolectric.buildActivity(ControleFLActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(((TextView) control.findViewById(R.id.tv_version)).getText());
        assertEquals("my device", PreferenceFLUtil.loadDevices().get("QStar~").get(0).name);
    }
}
