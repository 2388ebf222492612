/*
 * Stand-in for FastBle's BleNotifyCallback (FastBle is not served by any registry): a small
 * replacement written from this app's calls.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
