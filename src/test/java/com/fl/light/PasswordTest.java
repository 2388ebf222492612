/*
 * Exercises the light password flow in the two places it appears. When a joined test light asks
 * for its password, a PasswordInputDialog takes four digits. The app sends those digits, stores
 * them under "pwd" plus the mac, and sends them again when a status reply asks. Cancelling the
 * dialog disconnects the light. The password screen is opened from the control screen with
 * Android's real pause and stop order, and lists the lights on a wheel. Picking a row and ticking
 * the check box fetches and shows the light's stored password, and the dialog there changes it
 * once the light confirms.
 */
package com.fl.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.dl.drivelight.R;
import com.fl.light.ui.activity.ControleFLActivity;
import com.fl.light.ui.activity.PwdFLActivity;
import com.fl.light.utils.PreferenceFLUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import app.dialog.PasswordInputDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Test
    public void lightAskingForItsPasswordGetsTheOneTyped() {
        TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.join();

        // A notification starting with A0 01 asks for the password, and that opens the dialog.
        light.reply(0xA0, 0x01, 0x00, 0x00);
        PasswordInputDialog dialog = (PasswordInputDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.passwordInput.setText("123");
        dialog.confirmButton.performClick();
        // Three digits are refused with a toast, and nothing reaches the light.
        assertEquals("The password needs 4 digits", toast());
        light.assertNothingWritten();

        dialog.passwordInput.setText("1234");
        dialog.confirmButton.performClick();
        // "1234" goes out as CF, then one byte per digit, then FC.
        light.awaitWrite(0xCF, 0x01, 0x02, 0x03, 0x04, 0xFC);
        assertEquals("1234", PreferenceFLUtil.getPreference("", "pwd" + light.mac));

        // A status reply saying a password is needed gets the stored one again, 500 ms later.
        light.reply(0x2F, 0, 0, 0, 0, 0, 0, 0, 0x01, 0, 0, 0);
        // The stored password is sent only after a 500 ms delay, so the looper is advanced by that
        // much before the write is awaited.
        TestLight.idleFor(500);
        light.awaitWrite(0xCF, 0x01, 0x02, 0x03, 0x04, 0xFC);
    }

    @Test
    public void cancellingThePasswordPromptDisconnectsTheLight() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.join();

        light.reply(0xA0, 0x01, 0x00, 0x00);
        ((PasswordInputDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        // Idling lets the disconnect started by cancel finish before the connection is checked.
        TestLight.idle();
        assertFalse(BleManager.getInstance().isConnected(light.mac));
        // The first device of the first drawer group must also have its isAuto flag cleared.
        assertFalse(activity.groupAdapter.groups.get(0).myDevices.get(0).isAuto);
    }

    @Test
    public void passwordScreenShowsSetsAndChangesALightsPassword() {
        ActivityController<ControleFLActivity> controlScreen = TestLight.controlScreen();
        ControleFLActivity control = controlScreen.get();
        TestLight first = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        TestLight second = new TestLight("AA:BB:CC:DD:EE:02", "QStar~L-02");
        first.join();
        second.join();
        // Both lights are joined before the screen opens, so both are listed on the wheel.
        ActivityController<PwdFLActivity> passwordScreen = openPasswordScreen(controlScreen);
        PwdFLActivity screen = passwordScreen.get();

        assertEquals("Select a device", screen.wheelAdapter.items.get(0));
        // Row 0 is the prompt, and rows 1 and 2 hold the two names in an order the test does not
        // rely on, hence the set comparison.
        assertEquals(new HashSet<>(Arrays.asList("QStar~L-01", "QStar~L-02")),
                new HashSet<>(screen.wheelAdapter.items.subList(1, 3)));
        // Wheel rows 1 and 2 are macs 0 and 1; the second light needs a password.
        TestLight atRowOne = screen.macs.get(0).equals(first.mac) ? first : second;
        // atRowTwo is the other light, whichever of the two it is.
        TestLight atRowTwo = atRowOne == first ? second : first;
        PreferenceFLUtil.putPreference("1234", "pwd" + atRowOne.mac);
        PreferenceFLUtil.putPreference("9876", "pwd" + atRowTwo.mac);
        // Only atRowTwo is told that it needs a password, and its writes are cleared so later
        // awaits on it start from an empty list.
        atRowTwo.reply(0x2F, 0, 0, 0, 0, 0, 0, 0, 0x01, 0, 0, 0);
        atRowTwo.writes.clear();

        // A one-row drag settles on row 1, the light at macs index 0.
        spinWheel(screen, 1);
        assertEquals(View.VISIBLE, screen.timeLayout.getVisibility());
        assertFalse(screen.checkBox.isChecked());
        // Right after picking, the time layout shows, the box is unticked and the password stays
        // hidden.
        assertEquals(View.GONE, screen.passwordText.getVisibility());

        screen.checkBox.performClick();
        // Ticking the box sends this 12-byte frame and then the stored 1234 as CF 01 02 03 04 FC;
        // only then is the text shown.
        atRowOne.awaitWrite(0xF2, 0, 0, 0, 0, 0, 0, 0, 0x01, 0, 0, 0x2F);
        atRowOne.awaitWrite(0xCF, 0x01, 0x02, 0x03, 0x04, 0xFC);
        assertEquals("1234", screen.passwordText.getText().toString());
        assertEquals(View.VISIBLE, screen.passwordText.getVisibility());

        screen.passwordText.performClick();
        PasswordInputDialog dialog = (PasswordInputDialog) ShadowDialog.getLatestDialog();
        assertEquals("Change password", dialog.titleView.getText().toString());
        dialog.passwordInput.setText("5678");
        dialog.confirmButton.performClick();
        // The change goes out as DF, the old digits 1 2 3 4, the new digits 5 6 7 8, then FD.
        atRowOne.awaitWrite(0xDF, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0xFD);

        // Only when the light answers A0 F0 does the screen store and show 5678 and send the
        // status frame again.
        atRowOne.reply(0xA0, 0xF0);
        assertEquals("5678", PreferenceFLUtil.getPreference("", "pwd" + atRowOne.mac));
        assertEquals("5678", screen.passwordText.getText().toString());
        atRowOne.awaitWrite(0xF2, 0, 0, 0, 0, 0, 0, 0, 0x01, 0, 0, 0x2F);
        // A0 01 now opens the dialog titled for entering a password rather than changing it.
        atRowOne.reply(0xA0, 0x01);
        assertEquals("Enter password", ((PasswordInputDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
        // B0 01 and B0 EE each produce their own toast text.
        atRowOne.reply(0xB0, 0x01);
        assertEquals("failed", toast());
        atRowOne.reply(0xB0, 0xEE);
        assertEquals("not started", toast());

        // Another one-row drag reaches the light that was told it needs a password; its box comes
        // up ticked and its stored 9876 shows.
        spinWheel(screen, 1);
        assertTrue(screen.checkBox.isChecked());
        assertEquals("9876", screen.passwordText.getText().toString());
        assertEquals(View.VISIBLE, screen.passwordText.getVisibility());

        // Back: the control screen resumes before the password screen is destroyed, and its
        // handler stays registered.
        passwordScreen.pause();
        controlScreen.restart().start().resume();
        passwordScreen.stop().destroy();
        assertSame(control.scanHandler, MyApplication.instance.handler);
    }

    @Test
    public void aReplyAfterOnlyPickingALightKeepsThePasswordShown() {
        ActivityController<ControleFLActivity> controlScreen = TestLight.controlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.join();
        PreferenceFLUtil.putPreference("1234", "pwd" + light.mac);
        PwdFLActivity screen = openPasswordScreen(controlScreen).get();
        spinWheel(screen, 1);

        // An A0 F0 that arrives when no change was typed must leave the stored 1234 in place.
        light.reply(0xA0, 0xF0);
        assertEquals("1234", PreferenceFLUtil.getPreference("", "pwd" + light.mac));
    }

    private static ActivityController<PwdFLActivity> openPasswordScreen(ActivityController<ControleFLActivity> controlScreen) {
        ControleFLActivity control = controlScreen.get();
        // Clicking the tv_pwd label starts the password screen.
        control.findViewById(R.id.tv_pwd).performClick();
        // The control screen is paused before the new screen is set up and stopped after it, the
        // order Android uses when moving forward.
        controlScreen.pause();
        ActivityController<PwdFLActivity> passwordScreen = Robolectric.buildActivity(PwdFLActivity.class,
                shadowOf(control).getNextStartedActivity()).setup();
        controlScreen.stop();
        // Idling runs any work that either screen posted during the switch.
        TestLight.idle();
        return passwordScreen;
    }

    /**
     * Drags the wheel up by this many rows, lets it draw, then lets go without a fling.
     */
    private static void spinWheel(PwdFLActivity screen, int rows) {
        RecyclerView wheel = screen.wheelView.recyclerView;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // The finger ends rows item heights above the centre plus the touch slop, because
        // RecyclerView ignores movement until it passes the slop. For example, with itemSize 50
        // and slop 8, one row ends 58 pixels up.
        float to = y - rows * screen.wheelView.itemSize - ViewConfiguration.get(screen).getScaledTouchSlop();
        // All three events share one down time, so the wheel treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        TestLight.touch(wheel, down, MotionEvent.ACTION_DOWN, x, y);
        TestLight.idleFor(100);
        TestLight.touch(wheel, down, MotionEvent.ACTION_MOVE, x, to);
        // Frames are drawn between the move and the lift so the wheel can lay out and find its
        // centre row.
        TestLight.drawFrames(screen.getWindow().getDecorView());
        // The lift happens at the same point as the last move, so no fling velocity builds up.
        TestLight.touch(wheel, down, MotionEvent.ACTION_UP, x, to);
        TestLight.idle();
    }

    private static String toast() {
        // Works only when the latest toast has a TextView as its view.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
