/*
 * A fake car light for Robolectric tests, plus shared helpers to start the control screen, run the
 * main looper and send touches. A test builds a TestLight, and join then runs the whole handshake
 * in order. It advertises to the app's scans and accepts its GATT connection with separate notify
 * and write services. It answers the encrypted challenge taken from the keep-alive write, and
 * waits for the two setup writes before clearing writes. The Recorder installed on the GATT copies
 * each characteristic write into writes. awaitWrite and awaitWriteOf poll that list while idling
 * the main looper, and reply pushes a notification frame straight into the app's callback.
 */
package com.fl.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fl.light.ui.activity.ControleFLActivity;
import com.fl.light.utils.BleLightManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plays one car light through Robolectric's Bluetooth shadows: it advertises, accepts the app's
 * connection, answers with notification frames and shows what the app wrote to it.
 */
final class TestLight {
    /**
     * These UUIDs are 16-bit values in the Bluetooth base. CLIENT_CONFIG, 0x2902, is the standard
     * descriptor written to enable notifications.
     */
    static final UUID NOTIFY_SERVICE = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffd4-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE_SERVICE = UUID.fromString("0000ffd5-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ffd9-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final String mac;
    final BluetoothDevice device;
    /**
     * Every value the app wrote to the light, in arrival order; awaitWrite takes them out.
     */
    final List<byte[]> writes = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * gatt and notify are set only by acceptConnection, and reply needs both, so a reply sent
     * before a connection fails.
     */
    BluetoothGatt gatt;
    BluetoothGattCharacteristic notify;

    TestLight(String mac, String name) {
        this.mac = mac;
        // The name is set on the device's shadow, so both advertise and the app read it from
        // there.
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
    }

    /**
     * The control screen as a user opens it: Bluetooth on, its permissions granted, the scan
     * service really bound.
     */
    static ControleFLActivity startControlScreen() {
        return controlScreen().get();
    }

    static ActivityController<ControleFLActivity> controlScreen() {
        // Clearing BleLightManager's instance stops a manager left by an earlier test from being
        // reused.
        BleLightManager.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Bluetooth is on and both permissions are granted before setup, so the screen starts as
        // it would for a user.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<ControleFLActivity> controller = Robolectric.buildActivity(ControleFLActivity.class).setup();
        // Idling runs the work setup posted before the controller is returned.
        idle();
        return controller;
    }

    static void idle() {
        // idle runs only tasks that are already due; idleFor below also moves the looper's fake
        // clock forward and runs tasks falling due within that time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends this light's advertisement to every running scan.
     */
    void advertise() {
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        // The record is one advertising structure: a length byte counting the type and the name,
        // type 0x09 (complete local name), then the name. "QStar~L-01" is 10 bytes, so adv is 12
        // bytes and adv[0] is 11.
        byte[] adv = new byte[name.length + 2];
        adv[0] = (byte) (name.length + 1);
        adv[1] = 0x09;
        System.arraycopy(name, 0, adv, 2, name.length);
        // The result reports an RSSI of -50 and a timestamp of 0.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, 0L);
        // The callbacks are copied first, so a callback that stops or starts a scan does not
        // change the list being walked.
        for (ScanCallback callback : new ArrayList<>(
                shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Idling lets the app act on the result on its main looper, for example by connecting.
        idle();
    }

    /**
     * Answers the app's latest connectGatt: offers the notify and write services, then connects.
     */
    void acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest GATT is taken because the app may have called connectGatt on this device more
        // than once.
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService notifyService = new BluetoothGattService(NOTIFY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The descriptor is what the app writes to turn on notifications for this characteristic.
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        notifyService.addCharacteristic(notify);
        BluetoothGattService writeService = new BluetoothGattService(WRITE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeService.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(notifyService);
        shadowOf(gatt).addDiscoverableService(writeService);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        // The Recorder must be installed before the connection is announced, so writes made as
        // soon as the app connects are caught.
        shadowOf(gatt).setGattCallback(new Recorder(shadowOf(gatt).getGattCallback()));
        // Announcing the connection makes the app go on to discover the services added above.
        shadowOf(gatt).notifyConnection(mac);
        idle();
    }

    /**
     * Found, connected, challenge answered and status reported on: the light is in the drawer,
     * connected and checked.
     */
    void join() {
        advertise();
        acceptConnection();
        answerChallenge(true);
        // 50 ms of looper time pass before the first setup write, EF 01 77, is awaited.
        idleFor(50);
        awaitWrite(0xEF, 0x01, 0x77);
        // The second setup write, C5 F0 5C, comes after a further 250 ms.
        idleFor(250);
        awaitWrite(0xC5, 0xF0, 0x5C);
        reply(0x66, 0x00, 0x23, 0x00);
        // writes is cleared so each test sees only the writes made after the light joined.
        writes.clear();
    }

    /**
     * Waits for the keep-alive packet, then replies F9, the challenge encrypted with the shared
     * all-zero key (or a wrong one), F8.
     */
    void answerChallenge(boolean right) {
        // The keep-alive write is 18 bytes starting with FB, and bytes 1 to 16 are the challenge.
        // That is exactly one AES block, so ECB without padding returns 16 bytes.
        byte[] keepAlive = awaitWriteOf(18, 0xFB);
        byte[] challenge = Arrays.copyOfRange(keepAlive, 1, 17);
        byte[] answer;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
            answer = cipher.doFinal(challenge);
        } catch (Exception e) {
            // Any cipher failure becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
        if (!right) {
            // Incrementing the first byte spoils the answer; byte arithmetic wraps, so 0xFF
            // becomes 0x00.
            answer[0]++;
        }
        // The frame is F9, the 16 answer bytes, then F8: 18 bytes in all.
        byte[] frame = new byte[18];
        frame[0] = (byte) 0xF9;
        System.arraycopy(answer, 0, frame, 1, 16);
        frame[17] = (byte) 0xF8;
        reply(frame);
    }

    void reply(int... frame) {
        // Each int is narrowed to a byte, so values such as 0xA0 can be written as they read.
        reply(bytes(frame));
    }

    void reply(byte[] frame) {
        // The value is also set on the characteristic so the app sees the frame through getValue;
        // the callback then runs on the test thread and the looper is idled.
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, frame);
        idle();
    }

    /**
     * The app writes from its own threads: runs the main looper until the light has received
     * exactly these bytes, and takes that write out of writes.
     */
    void awaitWrite(int... expected) {
        // The whole array must match, length and every byte.
        final byte[] want = bytes(expected);
        await(new Matcher() {
            @Override
            public boolean matches(byte[] write) {
                return Arrays.equals(want, write);
            }
        }, Arrays.toString(want));
    }

    /**
     * Waits for a write of this length and first byte, takes it out of writes and returns it.
     */
    byte[] awaitWriteOf(final int length, final int first) {
        return await(new Matcher() {
            @Override
            public boolean matches(byte[] write) {
                // The first byte is compared after narrowing, so 0xFB matches the signed byte -5.
                return write.length == length && write[0] == (byte) first;
            }
        }, length + " bytes starting " + Integer.toHexString(first));
    }

    /**
     * Gives the app's threads time, then checks that nothing was written since writes was last
     * cleared.
     */
    void assertNothingWritten() {
        // The sleep gives the app's threads real time, and idling then runs any main-looper sends
        // they queued.
        pause(100);
        idle();
        assertEquals(0, writes.size());
    }

    private byte[] await(Matcher matcher, String what) {
        // The deadline is three seconds of real time, and the list is checked at least once even
        // if that time has already passed.
        long end = System.currentTimeMillis() + 3000;
        do {
            // The list is locked while it is scanned because the Recorder adds to it from other
            // threads. Only the first match is removed, so other writes remain for later awaits
            // whatever their order.
            synchronized (writes) {
                for (int i = 0; i < writes.size(); i++) {
                    if (matcher.matches(writes.get(i))) {
                        return writes.remove(i);
                    }
                }
            }
            // Between checks, the test sleeps 5 ms and idles the main looper so both the app's
            // threads and its looper make progress.
            pause(5);
            idle();
        } while (System.currentTimeMillis() < end);
        // The failure names what was wanted and how many unmatched writes were waiting.
        throw new AssertionError("no write of " + what + " among " + writes.size() + " writes");
    }

    private interface Matcher {
        boolean matches(byte[] write);
    }

    /**
     * Drawers slide and the wheel finds its centre row as they are drawn: draws a second of
     * frames.
     */
    static void drawFrames(View root) {
        // The view must already be laid out, because createBitmap rejects a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 frames at 16 ms of looper time each add up to about one second.
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            root.draw(new Canvas(bitmap));
        }
    }

    static void touch(View target, long downTime, int action, float x, float y) {
        // The event time is the current uptime and the meta state is 0; the event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Lets the app's write threads run; also clears broadcast's 50 ms throttle.
     */
    static void pause(long millis) {
        try {
            // This is a real sleep, and the looper's fake clock does not move during it.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Narrowing keeps the low 8 bits, so 0xFD becomes -3.
            out[i] = (byte) values[i];
        }
        return out;
    }

    /**
     * Passes the app's GATT callbacks on and notes each value written to the light.
     */
    private final class Recorder extends BluetoothGattCallback {
        /**
         * The app's own callback, which receives every event after the Recorder has seen it.
         */
        private final BluetoothGattCallback app;

        Recorder(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            app.onCharacteristicChanged(g, characteristic, value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // The value is copied because the characteristic object is reused for later writes. It
            // is recorded before forwarding, so the write is already listed when the app's
            // callback runs.
            writes.add(characteristic.getValue().clone());
            app.onCharacteristicWrite(g, characteristic, status);
        }
    }
}
