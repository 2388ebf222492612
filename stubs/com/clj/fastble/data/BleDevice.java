/*
 * Stand-in for FastBle's BleDevice (FastBle is not served by any registry): a small replacement
 * written from this app's calls. It wraps the android.bluetooth device it was found or
 * connected as.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {

    /**
     * The device is a public field here, where FastBle exposes it through getDevice().
     */
    public final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getMac() {
        return device.getAddress();
    }

    public String getName() {
        return device.getName();
    }
}
