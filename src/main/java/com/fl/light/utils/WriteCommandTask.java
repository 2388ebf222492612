/*
 * Writes one byte array to a device's write characteristic through the BLE library;
 * BleLightManager.writeToDevice runs each task on its own thread. Both callbacks are empty, so a
 * failed write is neither retried nor reported.
 */
package com.fl.light.utils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public final class WriteCommandTask implements Runnable {

        public final BleDevice device;
        public final byte[] data;

        public WriteCommandTask(BleDevice device, byte[] data) {
            this.device = device;
            this.data = data;
        }

        public void run() {
            BleManager mgr = BleManager.getInstance();
            String service = "0000ffd5-0000-1000-8000-00805f9b34fb";
            String character = "0000ffd9-0000-1000-8000-00805f9b34fb";
            // The false argument turns off the library's splitting of data into packets, so each
            // command goes out as a single write.
            mgr.write(device, service, character, data, false,
                    new BleWriteCallback() {
                        public void onWriteSuccess(int total, int curIdx, byte[] justWrite) {
                        }

                        public void onWriteFailure(BleException exception) {}
                    });
        }

}
