/*
 * Stand-in for FastBle's BleScanCallback (FastBle is not served by any registry): a small
 * replacement written from this app's calls.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /**
     * Called once for each device the scan finds.
     */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);

    /**
     * Called for every advertisement received, including repeats from the same device.
     */
    public void onLeScan(BleDevice bleDevice) {
    }
}
