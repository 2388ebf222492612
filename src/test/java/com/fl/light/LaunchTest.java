/*
 * Boots the app the way the home screen does and checks what the user sees first. The first test
 * finds the launch intent through the package manager and creates that activity. It then advances
 * the main looper two seconds so the splash starts its successor, and builds the control screen
 * from the intent the splash started. It prints the launch chain, both bar texts, the version
 * label, the drawer groups and the current pager page, then asserts them. The words helper turns a
 * bar into one string that can be compared. The second test checks the about screen's version line
 * on its own.
 */
package com.fl.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dl.drivelight.R;
import com.fl.light.bean.DmFLGroup;
import com.fl.light.ui.activity.AboutFLActivity;
import com.fl.light.ui.activity.ControleFLActivity;
import com.fl.light.utils.PreferenceFLUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does. The README's start command runs the first test and reads
 * what it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheSplashThenTheControlScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the launch intent rather than being named here, so the
        // test follows whatever activity the manifest marks for the launcher.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Two seconds of looper time let the splash run its delayed start, so the next started
        // activity can be read from its shadow.
        TestLight.idleFor(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The control screen is built from the exact intent the splash started, so any extras on
        // that intent reach it.
        ControleFLActivity control = Robolectric.buildActivity(ControleFLActivity.class, next).setup().get();
        TestLight.idle();

        String version = ((TextView) control.findViewById(R.id.tv_version)).getText().toString();
        System.out.println("Launcher: " + launch.getComponent().getClassName() + " -> " + next.getComponent().getClassName());
        String topBar = words(control.findViewById(R.id.top_layout));
        // The bottom bar is reached through the parent of the switch button, so every visible
        // label beside that button counts.
        String bottomBar = words((View) control.findViewById(R.id.btn_switch).getParent());
        System.out.println("Top bar: " + topBar);
        System.out.println("Bottom bar: " + bottomBar);
        System.out.println("Version label: " + version);
        // Each drawer group is printed with its light count; the assert below expects exactly one
        // group.
        for (int i = 0; i < control.groupAdapter.getGroupCount(); i++) {
            DmFLGroup group = (DmFLGroup) control.groupAdapter.getGroup(i);
            System.out.println("Drawer group: " + group.name + " (" + group.myDevices.size() + " lights)");
        }
        System.out.println("Pager page: " + control.pagerAdapter.getItem(control.viewPager.getCurrentItem()).getClass().getSimpleName()
                + " \"" + control.pagerAdapter.getPageTitle(control.viewPager.getCurrentItem()) + "\"");

        assertEquals("Devices | Menu", topBar);
        assertEquals("On / Off | Mic", bottomBar);
        assertEquals("V 1.0", version);
        // At launch, the saved device list under the key "QStar~" must already hold an entry, and
        // its first entry carries the asserted name.
        assertEquals("my device", PreferenceFLUtil.loadDevices().get("QStar~").get(0).name);
        assertEquals(1, control.groupAdapter.getGroupCount());
    }

    /**
     * The texts that a bar's own children show, in layout order.
     */
    private static String words(View bar) {
        List<String> words = new ArrayList<>();
        // Only direct children are read, so labels nested in inner layouts are not included.
        for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
            View child = ((ViewGroup) bar).getChildAt(i);
            // isShown skips a child that is hidden or has a hidden ancestor, and views that are
            // not TextViews, such as images, add nothing.
            if (child instanceof TextView && child.isShown()) {
                words.add(((TextView) child).getText().toString());
            }
        }
        // An empty bar gives an empty string; two labels give, for example, "Devices | Menu".
        return String.join(" | ", words);
    }

    @Test
    public void aboutScreenShowsTheVersion() {
        // The about screen is built with no intent, so its version line cannot depend on extras.
        AboutFLActivity about = Robolectric.buildActivity(AboutFLActivity.class).setup().get();
        assertEquals("Version : 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
