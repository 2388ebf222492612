/*
 * Sends the keep-alive packet once a second and disconnects the device on the fourth run, unless
 * BleNotifyHandler removes the task first after a valid challenge answer.
 */
package com.fl.light.utils;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

public final class KeepAliveTask implements Runnable {
    public final BleDevice device;
    public final BleLightManager owner;
    public final int[] attempts;

    public KeepAliveTask(BleLightManager owner,int[] attempts,BleDevice device){
        this.owner=owner;
        this.attempts=attempts;
        this.device=device;
    }
        public void run() {
            ++this.attempts[0];
            byte[] ping = BleLightManager.getInstance().sendBuffer;

            owner.writeToDevice(device, ping);
            // Reposts before checking the count; the removeCallbacks after disconnecting cancels
            // that repost.
            owner.handler.postDelayed(this, 1000L);
            if (this.attempts[0] > 3) {
                BleManager.getInstance().disconnect(device);
                owner.handler.removeCallbacks(this);
            }
        }

}
