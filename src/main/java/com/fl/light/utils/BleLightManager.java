/*
 * Keeps a registry of lights keyed by MAC address and turns user actions into short byte commands
 * written to them. connectDevice opens a connection through the BLE library. When the connection
 * starts, it refreshes a random challenge that is also copied into the keep-alive packet; on
 * success it subscribes to notifications with a BleNotifyHandler, which later starts a
 * KeepAliveTask. Replies handled there fill the devices table, and sendToDevice, broadcast and the
 * open/close methods read that table to find which BleDevice to write to. Every write goes through
 * writeToDevice, which drops MACs listed in skipMacs and hands the bytes to a WriteCommandTask on
 * a new thread.
 */
package com.fl.light.utils;

import android.bluetooth.BluetoothGatt;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.fl.light.MyApplication;
import com.fl.light.bean.DeviceInfoFLBean;
import com.fl.light.bean.DmFLGroup;
import com.fl.light.bean.MyDeviceFL;
import com.fl.light.ui.activity.ControleFLActivity;
import app.devices.DeviceExpandableAdapter;

import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Used as a lazily created singleton through getInstance; KeepAliveTask reads the keep-alive
 * packet from that instance rather than from its own owner.
 */
public final class BleLightManager {

    /**
     * First-byte codes of 8-byte status replies; in BleNotifyHandler, index i selects the 14-byte
     * slot starting at offset i*14 in a device's statusBuffers entry.
     */
    public static final byte[] MODE_CODES = {50, 82, 114, 52, 84, 116};
    public static BleLightManager instance = null;
    public StateListener stateListener;
    public OnDeviceClickListener clickListener;
    public final boolean autoReconnect = true;
    /**
     * MAC address to device state. An entry whose bleDevice is null means known but disconnected,
     * and isDeviceConnected, broadcast and the open/close methods all rely on that; disconnects
     * keep the entry and only clear bleDevice.
     */
    public final Hashtable<String, DeviceInfoFLBean> devices = new Hashtable<>();
    /**
     * Only the keys are checked: writeToDevice returns early for any MAC present here.
     */
    public final Hashtable<String, String> skipMacs = new Hashtable<>();
    /**
     * Handler needs a Looper, so the first getInstance call must come from a looper thread such as
     * the main thread; keep-alive ticks run on that thread.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public int pollCounter = 0;
    public int retryCounter = 0;
    public int writeCounter = 0;
    public double fadeSpeed = 5.0d;
    /**
     * Working colour stepped by cycleColorStep; each channel is kept within 0..254 there.
     */
    public int colorR = 150;
    public int colorG = 50;
    public int colorB = 0;
    public int targetR = 150;
    public int targetG = 50;
    public int targetB = 0;
    /**
     * The mic sound handler's working colour and its running average of the level change.
     */
    public int red;
    public int green;
    public int blue;
    public boolean useBaseColor = false;
    public double averageDir = 0;
    /**
     * Set by connectDevice when four connections already exist and no new one is attempted.
     */
    public boolean maxReached = false;

    /**
     * 18-byte keep-alive packet sent by KeepAliveTask; bytes 1..16 are rewritten with the new
     * challenge at each connection start.
     */
    public final byte[] sendBuffer;
    /**
     * Challenge that BleNotifyHandler encrypts and compares with the device's 18-byte answer.
     */
    public final byte[] randomKey;
    /**
     * Copied into FLUtil.cipherKey at connection start, but only when it holds exactly 16 bytes.
     */
    public final byte[] key;

    /**
     * Per-MAC buffers patched in place by 8-byte status replies; replies for a MAC with no entry
     * here are ignored.
     */
    public final Hashtable<String, byte[]> statusBuffers = new Hashtable<>();

    public BleLightManager() {
        // Shared 16-byte cipher key; set the device key here
        byte[] staticKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Its middle bytes (indices 1..16) serve as the first challenge, so randomKey is seeded
        // from them and the two agree before any connection.
        byte[] keepAlivePacket = {-5, 2, 5, 5, 16, 8, 35, 1, 2, 0, 5, 85, 34, 1, 18, 19, 20, -6};
        byte[] dynamicKey = new byte[16];
        System.arraycopy(keepAlivePacket, 1, dynamicKey, 0, 16);
        this.key = staticKey;
        this.sendBuffer = keepAlivePacket;
        // sendBuffer and randomKey are separate arrays; onStartConnect keeps them in step by
        // writing both in the same loop.
        this.randomKey = dynamicKey;
    }

    /**
     * Splits a decimal password into its last four places, one byte each, between two marker
     * bytes. Example: "1234" gives 1,2,3,4, while "98765" gives 98 for the first digit because
     * number/1000 is not reduced mod 10. Returns null for non-numeric text, and writeToDevice
     * treats a null command as nothing to send.
     */
    public static byte[] buildPasswordDigitsCommand(String password) {
        try {
            int number = Integer.parseInt(password);
            int thousands = number / 1000;
            int hundreds = (number % 1000) / 100;
            int tens = (number % 100) / 10;
            int ones = number % 10;
            return new byte[]{-49, (byte) thousands, (byte) hundreds, (byte) tens, (byte) ones, -4};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Disconnects each connected device whose MAC is a substring of mac, so a string holding
     * several MACs disconnects all of them.
     */
    public static void disconnectMatched(String mac) {
        List<BleDevice> connected = BleManager.getInstance().getAllConnectedDevice();
        for (BleDevice ble : connected) {
            if (mac.contains(ble.getMac())) {
                BleManager.getInstance().disconnect(ble);
            }
        }
    }

    public static BleLightManager getInstance() {
        if (instance == null) {
            instance = new BleLightManager();
        }
        return instance;
    }

    /**
     * Scales each channel by bright_percent, so red 200 at 50 gives 100, and packs the three
     * channels with a rate byte. If all three scale to zero, a fixed dim colour is sent instead.
     * The rate is truncated and capped at 19, and any non-zero rate sets the top bit: 5.0 gives
     * 0x85.
     */
    public static byte[] buildColorCommand(int color, double rate, int bright_percent) {
        byte r = (byte) ((Color.red(color) * bright_percent) / 100);
        byte g = (byte) ((Color.green(color) * bright_percent) / 100);
        byte b = (byte) ((Color.blue(color) * bright_percent) / 100);
        if (r == 0 && g == 0 && b == 0) {
            r = 16;
            g = 5;
            b = 5;
        }
        byte[] cmd = {120, r, g, b, 0, -16, -18};
        int rate_i = (int) rate;
        if (rate_i >= 19) {
            rate_i = 19;
        }
        // Compares the double rather than the truncated int, so a rate of 0.5 still sends the top
        // bit with a value of zero (0x80).
        if (rate == 0) {
            cmd[4] = (byte) rate_i;
        } else {
            cmd[4] = (byte) (rate_i | 128);
        }
        return cmd;
    }

    /**
     * Records the requested state on one connected light and writes the on or off form, which
     * differs only in byte 1. It does nothing for an unknown MAC or one whose bleDevice is null.
     * clickListener must be a non-null ControleFLActivity, because the UI refresh casts it.
     */
    public void setDeviceOpen(String address, boolean open_state) {
        if (devices.get(address) != null) {
            DeviceInfoFLBean info = devices.get(address);
            if (info == null) {
                return;
            }
            BleDevice bleDevice = info.bleDevice;
            if (bleDevice == null) {
                return;
            }
            // Set before the write is queued, so open reflects the request, not a confirmation
            // from the device.
            info.open = open_state;
            byte[] command = {-35, 35, 51};
            if (!open_state) {
                command[1] = 36;
            }
            writeToDevice(bleDevice, command);
            ((ControleFLActivity) clickListener).markDevicesConnected(null);
        }
    }

    /**
     * Randomly picks one of six moves around the colour wheel. Each move pins two channels and
     * shifts the third by 5, clamped to 0..254. Example: from the start colour, pick 0 sets red to
     * 254 and blue to 0, and raises green from 50 to 55.
     */
    public void cycleColorStep() {
        double val = Math.random() * 6.0;
        // Math.random() is below 1, so the floor of val lands in 0..5.
        int pick = (int) Math.floor(val);
        if (pick < 0) {
            pick = 0;
        }
        if (pick > 5) {
            pick = 5;
        }

        if (pick == 0) {
            colorR = 254;
            colorB = 0;
            colorG += 5;
            if (colorG >= 254) {
                colorG = 254;
            }
        } else if (pick == 1) {
            colorG = 254;
            colorR -= 5;
            colorB = 0;
            if (colorR <= 0) {
                colorR = 0;
            }
        } else if (pick == 2) {
            colorG = 254;
            colorB += 5;
            colorR = 0;
            if (colorB >= 254) {
                colorB = 254;
            }
        } else if (pick == 3) {
            colorB = 254;
            colorG -= 5;
            colorR = 0;
            if (colorG <= 0) {
                colorG = 0;
            }
        } else if (pick == 4) {
            colorB = 254;
            colorR += 5;
            colorG = 0;
            if (colorR >= 254) {
                colorR = 254;
            }
        } else if (pick == 5) {
            colorR = 254;
            colorB -= 5;
            colorG = 0;
            if (colorB <= 0) {
                colorB = 0;
            }
        } else if (pick == 6) {
            colorR = 95;
            colorB = 95;
            colorG = 95;
        }
    }

    /**
     * Same write as setDeviceOpen for every entry that still holds a BleDevice. The UI is
     * refreshed once after the loop, under the same clickListener requirement.
     */
    public void setAllOpen(boolean newState) {
        Set<String> addrs = devices.keySet();
        for (String addr : addrs) {
            DeviceInfoFLBean info = devices.get(addr);
            if (info != null) {
                BleDevice bleDevice = info.bleDevice;
                if (bleDevice != null) {
                    info.open = newState;
                    byte[] command = {-35, 35, 51};
                    if (!newState) {
                        command[1] = 36;
                    }
                    writeToDevice(bleDevice, command);
                }
            }
        }
        ((ControleFLActivity) clickListener).markDevicesConnected(null);
    }

    /**
     * Does nothing but set maxReached when four devices are connected, and nothing at all when
     * this address is already connected. Otherwise the callbacks run the handshake chain: start
     * refreshes the keys and marks rows as connecting, success subscribes to notifications, and
     * failure or disconnect mark the rows and clear their selection.
     */
    public void connectDevice(final String address) {
        if (BleManager.getInstance().getAllConnectedDevice().size() >= 4) {
            if (!maxReached) {
                maxReached = true;
            }
        } else if (!BleManager.getInstance().isConnected(address)) {
            BleManager.getInstance().connect(address, new BleGattCallback() {
                public void onStartConnect() {
                    // A light unchecked before it dropped gets its writes again once it reconnects.
                    skipMacs.remove(address);
                    if (key != null && key.length == 16) {
                        System.arraycopy(key, 0, FLUtil.cipherKey, 0, 16);
                    }
                    // New random challenge, also copied into the keep-alive packet
                    Random rnd = new SecureRandom();
                    for (int idx = 0; idx < randomKey.length; ++idx) {
                        // nextInt(90)+1 yields 1..90, so every challenge byte is positive and
                        // non-zero.
                        randomKey[idx] = (byte) ((rnd.nextInt(90) + 1) & 255);
                        // The offset of one leaves the packet's first byte untouched, so the
                        // challenge fills indices 1..16.
                        sendBuffer[idx + 1] = randomKey[idx];
                    }
                    if (clickListener != null) {
                        DeviceExpandableAdapter adapter = ((ControleFLActivity) clickListener).groupAdapter;
                        if (!TextUtils.isEmpty(address)) {
                            for (DmFLGroup group : adapter.groups) {
                                for (MyDeviceFL fl : group.myDevices) {
                                    // Rows match when their MAC is contained in address, the same
                                    // substring rule used by disconnectMatched.
                                    if (address.contains(fl.MAC)) {
                                        fl.isConnecting = true;
                                        fl.isSucceed = false;
                                        fl.isFail = false;
                                        fl.isDisConnect = false;
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                public void onConnectFail(BleDevice device, BleException exception) {
                    if (clickListener != null) {
                        String mac = device.getMac();
                        DeviceExpandableAdapter adapter = ((ControleFLActivity) clickListener).groupAdapter;
                        if (!TextUtils.isEmpty(mac)) {
                            for (DmFLGroup group : adapter.groups) {
                                for (MyDeviceFL fl : group.myDevices) {
                                    if (mac.contains(fl.MAC)) {
                                        fl.isFail = true;
                                        fl.isSucceed = false;
                                        fl.isConnecting = false;
                                        // Clearing isChecked also unselects the row after a failed
                                        // attempt.
                                        fl.isChecked = false;
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                    // A fresh attempts counter per connection. The task is only posted by
                    // BleNotifyHandler.onNotifySuccess, so pinging starts after the subscription
                    // succeeds.
                    KeepAliveTask task = new KeepAliveTask(BleLightManager.this, new int[]{0}, device);
                    // Replies from the light on this characteristic arrive in
                    // BleNotifyHandler.onCharacteristicChanged.
                    BleManager.getInstance().notify(device,
                            "0000ffd0-0000-1000-8000-00805f9b34fb",
                            "0000ffd4-0000-1000-8000-00805f9b34fb",
                            new BleNotifyHandler(BleLightManager.this, task, device));
                }

                public void onDisConnected(boolean manual, BleDevice device,
                                           BluetoothGatt gatt, int status) {
                    // Keeps or creates the entry under address, marks it off and drops bleDevice,
                    // so isDeviceConnected turns false and broadcasts skip this light.
                    DeviceInfoFLBean info;
                    if (devices.containsKey(address)) {
                        info = devices.get(address);
                    } else {
                        info = new DeviceInfoFLBean(null);
                    }
                    info.open = false;
                    info.bleDevice = null;
                    devices.put(address, info);

                    if (clickListener != null) {
                        String mac = device.getMac();
                        DeviceExpandableAdapter adapter = ((ControleFLActivity) clickListener).groupAdapter;
                        if (!TextUtils.isEmpty(mac)) {
                            for (DmFLGroup group : adapter.groups) {
                                for (MyDeviceFL fl : group.myDevices) {
                                    if (mac.contains(fl.MAC)) {
                                        fl.isDisConnect = true;
                                        fl.isSucceed = false;
                                        fl.isConnecting = false;
                                        fl.isFail = false;
                                        fl.isChecked = false;
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (MyApplication.instance.handler != null) {
                        // Message 1 is the same one BleNotifyHandler posts when a state reply
                        // updates an entry.
                        MyApplication.instance.handler.sendEmptyMessage(1);
                    }
                }
            });
        }
    }

    /**
     * Stores the flag on a known entry, then builds a 12-byte command with the flag in byte 8 and
     * zeros elsewhere in the payload. BleNotifyHandler reads byte 8 of 12-byte replies starting
     * with 47 in the same way.
     */
    public byte[] buildPasswordCommand(String address, boolean broadcastEncrypt) {
        if (devices != null && devices.get(address) != null) {
            DeviceInfoFLBean info = devices.get(address);
            if (info != null) {
                info.connect_need_pwd = broadcastEncrypt;
                devices.put(address, info);
            }
        }

        byte[] cmd = new byte[12];
        cmd[0] = -14;
        cmd[1] = 0;
        cmd[3] = 0;
        cmd[2] = cmd[3];
        cmd[5] = 0;
        cmd[4] = cmd[5];
        cmd[7] = 0;
        cmd[6] = cmd[7];
        cmd[8] = (byte) (broadcastEncrypt ? 1 : 0);
        cmd[9] = 0;
        cmd[11] = 47;
        cmd[10] = 0;
        return cmd;
    }

    /**
     * True only for a known MAC whose entry still holds a BleDevice. This reflects the last state
     * reply or disconnect, not a live query of the library.
     */
    public boolean isDeviceConnected(String address) {
        if (devices == null) {
            return false;
        }
        if (devices.size() <= 0) {
            return false;
        }
        DeviceInfoFLBean info = devices.get(address);
        if (info == null) {
            return false;
        }

        return info.bleDevice != null;
    }

    /**
     * Each call starts its own thread, so the order in which writes reach the library is not
     * fixed. Null commands and MACs in skipMacs are dropped without notice.
     */
    public void writeToDevice(BleDevice dev, byte[] cmd) {
        String mac = dev.getMac();
        if (skipMacs.containsKey(mac) || cmd == null) {
            return;
        }
        try {
            Thread simpleRetry = new Thread(new WriteCommandTask(dev, cmd));
            simpleRetry.start();
        } catch (Exception e) {
            return;
        }
    }

    public void sendToDevice(String targetMac, byte[] command) {
        if (command == null) {
            return;
        }
        if (devices == null) {
            return;
        }
        if (devices.containsKey(targetMac)) {
            DeviceInfoFLBean info = devices.get(targetMac);
            if (info != null) {
                BleDevice dev = info.bleDevice;
                if (dev != null) {
                    writeToDevice(dev, command);
                }
            }
        }
    }

    public void broadcast(byte[] command) {
        long now = System.currentTimeMillis();
        // Drop commands sent less than 50 ms after the previous one
        boolean block = now - FLUtil.lastBroadcastTime < 50;
        FLUtil.broadcastInterval = 50;
        if (block) {
            return;
        }
        // The timestamp only advances when a command is sent. With calls every 30 ms, the sends at
        // 0 and 60 go out and the one at 30 is dropped. The timestamp is shared by all broadcast
        // callers, so a power command right after a colour command is lost.
        FLUtil.lastBroadcastTime = now;
        Set<String> addrs = devices.keySet();
        for (String addr : addrs) {
            DeviceInfoFLBean info = devices.get(addr);
            if (info != null) {
                BleDevice bleDevice = info.bleDevice;
                if (bleDevice != null) {
                    writeToDevice(bleDevice, command);
                }
            }
        }
    }

    /**
     * groupB is raised to at least 5, and byte 2 carries the complement of groupA to 100: groupA
     * 30 sends 30 and 70.
     */
    public void broadcastLevels(int groupA, int groupB, int groupC) {
        int layer1 = groupB;
        if (layer1 <= 5) {
            layer1 = 5;
        }
        int groupD = groupC;
        byte[] levels = new byte[]{86,
                (byte) groupA,
                (byte) (100 - groupA),
                (byte) layer1,
                (byte) groupD,
                0,
                -86};
        broadcast(levels);
    }

    /**
     * Only byte 1 differs between on and off; bytes 2 and 3 are overwritten with fixed values, and
     * the broadcast throttle can still drop the packet.
     */
    public void broadcastPower(boolean isOn) {
        byte[] payload = {1, -16, 0, 0, 0, 24};
        if (isOn) {
            payload[1] = -16;
        } else {
            payload[1] = 15;
        }
        payload[2] = 50;
        payload[3] = 1;
        broadcast(payload);
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        clickListener = listener;
    }

    /**
     * Declares no methods; code that uses either listener casts it to ControleFLActivity.
     */
    public interface StateListener {
    }

    public interface OnDeviceClickListener {
    }
}
