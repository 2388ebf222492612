/*
 * Drives the control screen's microphone button with a fake audio source and a joined test light.
 * loudMicrophoneAfter grants RECORD_AUDIO and installs a Robolectric audio source. That source
 * returns a chosen number of silent buffers, then loud alternating buffers, each read paced at 20
 * ms of real time. The app's recording loop therefore runs at real speed on its own thread while
 * the test polls the light's writes. The tests check the on and off commands, the colour frames
 * and their rate byte, and that without the permission a tap only asks for it.
 */
package com.fl.light;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.dl.drivelight.R;
import com.fl.light.ui.activity.ControleFLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MicTest {

    @Test
    public void micModeSendsTheSoundAsColours() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.join();
        loudMicrophoneAfter(0);

        activity.micImage.performClick();
        // Turning mic mode on sends this six-byte command; the off command below differs only in
        // its second byte, F0 against 0F.
        light.awaitWrite(0x01, 0xF0, 0x32, 0x01, 0x00, 0x18);
        // While the mode is on, the button carries a pink SRC_ATOP tint, and PorterDuffColorFilter
        // compares equal by colour and mode.
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP),
                activity.micImage.getColorFilter());

        // Colour frames are 7 bytes starting with 0x78; with steady loud input, bytes 5 and 6 must
        // be F0 EE.
        byte[] colour = light.awaitWriteOf(7, 0x78);
        assertArrayEquals(TestLight.bytes(0xF0, 0xEE), Arrays.copyOfRange(colour, 5, 7));

        TestLight.pause(60);
        // The second tap comes after a 60 ms pause, so the recording thread's writes do not crowd
        // the off command.
        activity.micImage.performClick();
        light.awaitWrite(0x01, 0x0F, 0x32, 0x01, 0x00, 0x18);
        assertFalse(activity.micOn);
    }

    @Test
    public void aSilentBufferDoesNotKeepTheColoursAtFullRate() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.join();
        // The first buffer is silent, then the sound holds steady.
        loudMicrophoneAfter(1);

        activity.micImage.performClick();
        // Steady sound settles to the lowest rate, 0x80, after a few colours.
        byte rate = 0;
        // At most 40 colour frames are read, stopping at the first whose byte 4, the rate, is
        // 0x80. If none reaches 0x80, the assert below fails. If frames stop coming, the await
        // fails after three seconds.
        for (int i = 0; i < 40 && rate != (byte) 0x80; i++) {
            rate = light.awaitWriteOf(7, 0x78)[4];
        }
        // Mic mode is switched off again before the rate is asserted.
        activity.micImage.performClick();
        assertEquals((byte) 0x80, rate);
    }

    @Test
    public void withoutTheMicPermissionTheButtonAsksForItAndSendsNothing() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.join();

        activity.micImage.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The tap's only effect is the request: code 1008 for RECORD_AUDIO alone, with mic mode
        // still off and no bytes sent to the light.
        assertEquals(1008, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertFalse(activity.micOn);
        light.assertNothingWritten();
    }

    /**
     * Grants the mic and gives it this many silent buffers, then full buffers of +-10000, one
     * every 20 ms.
     */
    private static void loudMicrophoneAfter(int silentBuffers) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A one-element array lets the callback count reads, because a captured local must be
        // effectively final.
        int[] reads = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // With silentBuffers 1, read 0 is silent and every later read is loud; with 0,
                // every read is loud.
                boolean silent = reads[0]++ < silentBuffers;
                for (int i = 0; i < size; i++) {
                    // Samples alternate between +10000 and -10000, which gives a steady loud level
                    // with a mean of zero.
                    data[offset + i] = (short) (silent ? 0 : i % 2 == 0 ? 10000 : -10000);
                }
                // Each read takes 20 ms of wall time, so the app's loop is paced like a real
                // recorder.
                TestLight.pause(20);
                return size;
            }
        });
    }
}
