/*
 * Checks the dimming page of the control screen against a joined test light. The first test checks
 * that each of its five item rows lays out four entries. The second test moves the bars and taps
 * the rows, and each action must send one seven-byte levels command. That command carries the
 * current white, yellow, brightness and chosen item level. The steps build on one another: each
 * expected frame keeps the levels the steps before it left. The 60 ms pauses between steps let the
 * app's write threads finish and clear its send throttle.
 */
package com.fl.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.fl.light.ui.activity.ControleFLActivity;
import com.fl.light.ui.fragment.DimmingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DimmingTest {

    @Test
    public void everyRowShowsItsFourItems() {
        ControleFLActivity activity = TestLight.startControlScreen();
        DimmingFragment page = (DimmingFragment) activity.pagerAdapter.getItem(activity.viewPager.getCurrentItem());
        for (RecyclerView row : new RecyclerView[]{page.recyclerView, page.recyclerView1, page.recyclerView2,
                page.recyclerViewWeather, page.recyclerViewRoad}) {
            // The five rows are checked in turn, and any row whose child count is not four fails
            // the test.
            assertEquals(4, row.getChildCount());
        }
    }

    @Test
    public void seekBarsColourLevelsAndScenesEachSendOneLevelsCommand() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.join();
        DimmingFragment page = (DimmingFragment) activity.fragments.get(0);

        // 56, white, yellow, brightness, choice (none chosen: FD), 00, AA.
        page.seekBar1.setProgress(30);
        // Progress 30 on the first bar gives yellow 30 and white 100 - 30 = 70, as the two labels
        // below show, while brightness stays at 100.
        light.awaitWrite(0x56, 70, 30, 100, 0xFD, 0x00, 0xAA);
        assertEquals("Yellow : 30", page.tvOne.getText().toString());
        assertEquals("White : 70", page.tvTwo.getText().toString());

        TestLight.pause(60);
        page.recyclerView.getChildAt(1).performClick();
        // Tapping item 1 of the first row changes only the choice byte, from FD to 75; white,
        // yellow and brightness keep their values.
        light.awaitWrite(0x56, 70, 30, 100, 75, 0x00, 0xAA);

        TestLight.pause(60);
        page.recyclerView2.getChildAt(2).performClick();
        light.awaitWrite(0x56, 70, 30, 100, 50, 0x00, 0xAA);
        // After a tap in the third row, the white adapter reports that nothing is selected.
        assertFalse(page.whiteAdapter.hasSelection);

        // The bar sends the level chosen in a colour row; brightness is at least 5.
        TestLight.pause(60);
        page.seekBar2.setProgress(2);
        // Progress 2 goes out as brightness 5 in the command, while the label keeps the raw 2%.
        light.awaitWrite(0x56, 70, 30, 5, 50, 0x00, 0xAA);
        assertEquals("2%", page.tvFour.getText().toString());

        TestLight.pause(60);
        page.recyclerViewWeather.getChildAt(1).performClick();
        // Item 1 of the weather row sets the choice byte to 67 and keeps the brightness of 5 set
        // just before.
        light.awaitWrite(0x56, 70, 30, 5, 67, 0x00, 0xAA);
        TestLight.pause(60);
        page.recyclerViewRoad.getChildAt(3).performClick();
        // Item 3 of the road row sends 50, the same choice value that item 2 of the third row
        // sent.
        light.awaitWrite(0x56, 70, 30, 5, 50, 0x00, 0xAA);
    }
}
