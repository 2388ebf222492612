/*
 * Handles every notification a light sends after subscription and routes each reply by its length
 * and first byte; the checks are independent, so one reply can trigger several of them. An 18-byte
 * framed reply is the challenge answer: it stops the keep-alive and is compared with
 * FLUtil.encrypt of the manager's randomKey. A mismatch disconnects the light, and a match queues
 * two follow-up commands. Other replies update the manager's devices and statusBuffers tables or
 * post numbered messages to the application handler.
 */
package com.fl.light.utils;

import android.os.Handler;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.dl.drivelight.R;
import com.fl.light.MyApplication;
import com.fl.light.bean.DeviceInfoFLBean;
import com.fl.light.ui.activity.ControleFLActivity;
import app.dialog.PasswordInputDialog;
import app.ui.listeners.DeviceDisconnectCallback;
import app.ui.listeners.SendStoredPasswordTask;

public final class BleNotifyHandler extends BleNotifyCallback {
    public final BleLightManager owner;
    /**
     * Must be the same object posted on owner.handler, because removeCallbacks matches by
     * instance.
     */
    public final Runnable keepAliveTask;
    public final BleDevice device;

    public BleNotifyHandler(BleLightManager owner,Runnable task, BleDevice device) {
        super();
        this.owner=owner;
        this.keepAliveTask = task;
        this.device = device;

    }

        /**
         * The keep-alive is only started in onNotifySuccess, so after a failure no challenge is
         * sent on that connection.
         */
        public void onNotifyFailure(BleException exception) {
        }

        @Override
        public void onCharacteristicChanged(byte[] response) {
            BleDevice dev = device;

            if (response == null || response.length == 0) {
                return;
            }

            if (response.length == 18 && response[0] == -7 && response[17] == -8) {
                // Removing the pings here keeps KeepAliveTask from disconnecting on its fourth
                // run, which leaves the light about three seconds to answer.
                owner.handler.removeCallbacks(keepAliveTask);
                try {
                    // The device must answer with the encrypted challenge
                    byte[] localKey = FLUtil.encrypt(owner.randomKey);
                    boolean match = true;
                    // response[idx+1] lines localKey up with the bytes after the frame's first
                    // byte. The check looks at every byte, and any mismatch fails the whole
                    // answer.
                    for (int idx = 0; idx < localKey.length; ++idx) {
                        if (localKey[idx] != response[idx + 1]) {
                            match = false;
                        }
                    }

                    if (!match) {
                        BleManager.getInstance().disconnect(dev);
                        return;
                    }

                    // new Handler() binds to the calling thread's looper; the two commands are
                    // queued 50 ms and 300 ms after a good answer.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            owner.writeToDevice(BleNotifyHandler.this.device, new byte[]{-17, 1, 119});
                        }
                    }, 50L);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            owner.writeToDevice(BleNotifyHandler.this.device, new byte[]{-59, -16, 92});
                        }
                    }, 300L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Creates the entry if it is missing and takes the open flag from byte 2. Storing the
            // live BleDevice is what makes this light count as connected to the rest of the
            // manager.
            if (response[0] == 102) {
                DeviceInfoFLBean info;
                if (owner.devices.get(dev.getMac()) != null) {
                    info = owner.devices.get(dev.getMac());
                } else {
                    info = new DeviceInfoFLBean(response);
                }

                if (response.length > 2) {
                    if (response[2] == 35) {
                        info.open = true;
                    } else if (response[2] == 36) {
                        info.open = false;
                    }
                }

                info.bleDevice = dev;
                owner.devices.put(dev.getMac(), info);

                // Any non-null clickListener is cast, so it must be a ControleFLActivity.
                if (owner.clickListener != null) {

                    String mac = dev.getMac();
                    ((ControleFLActivity) owner.clickListener).markDevicesConnected(mac);
                }

                if (MyApplication.instance.handler != null) {
                    MyApplication.instance.handler.sendEmptyMessage(1);
                }
            }

            // Updates only an entry that already exists; unlike the 102 branch, this one never
            // creates an entry.
            if (response.length == 12 && response[0] == 47 && owner.devices.get(dev.getMac()) != null) {
                DeviceInfoFLBean info = owner.devices.get(dev.getMac());
                if (info != null) {
                    info.connect_need_pwd = response[8] == 1;
                    owner.devices.put(dev.getMac(), info);
                }
            }

            if (response.length > 1 && response[0] == 112 && response[1] == -16 && MyApplication.instance.handler != null) {
                MyApplication.instance.handler.sendEmptyMessage(8);
            }

            // A -96 reply posts 3 when byte 1 is -16 and 4 otherwise; a 4-byte one of the latter
            // kind also opens the password dialog below.
            if (response.length > 1 && response[0] == -96) {
                if (response[1] == -16) {
                    if (MyApplication.instance.handler != null) {
                        MyApplication.instance.handler.sendEmptyMessage(3);
                    }
                } else if (MyApplication.instance.handler != null) {
                    MyApplication.instance.handler.sendEmptyMessage(4);
                }
            }

            if (response.length > 1 && response[0] == -80) {
                if (response[1] == -16) {
                    if (MyApplication.instance.handler != null) {
                        MyApplication.instance.handler.sendEmptyMessage(5);
                    }
                } else if (response[1] == -18) {
                    if (MyApplication.instance.handler != null) {
                        MyApplication.instance.handler.sendEmptyMessage(7);
                    }
                } else if (MyApplication.instance.handler != null) {
                    MyApplication.instance.handler.sendEmptyMessage(6);
                }
            }

            // The first byte is looked up in MODE_CODES, and bytes 1, 2, 3, 5 and 6 are copied
            // into that mode's 14-byte slot. Example: 52 is index 3, so the slot starts at 42 and
            // byte 6 lands at 56. Slots that would run past the buffer are skipped.
            if (response.length == 8) {
                String mac = dev.getMac();
                byte[] buffer = owner.statusBuffers.get(mac);
                if (buffer != null && response.length == 8) {
                    for (int idx = 0; idx < 6; ++idx) {
                        int offset = idx * 14;
                        if (BleLightManager.MODE_CODES[idx] == response[0] && offset + 14 < buffer.length) {
                            buffer[offset + 5] = response[2];
                            buffer[offset + 6] = response[3];
                            buffer[offset + 8] = response[5];
                            buffer[offset + 1] = response[1];
                            buffer[offset + 14] = response[6];
                        }
                    }
                    owner.statusBuffers.put(mac, buffer);
                }
            }

            if (owner.stateListener != null) {
                ControleFLActivity activity = (ControleFLActivity) owner.stateListener;

                // Any 12-byte reply with byte 8 equal to 1 qualifies, not only those starting with
                // 47, and sends the stored password 500 ms later.
                if (response.length == 12 && response[8] == 1) {
                    new Handler().postDelayed(new SendStoredPasswordTask(dev), 500L);
                }

                if (response.length == 4 && response[0] == -96 && response[1] != -16) {
                    String title = activity.getString(R.string.input_password);
                    String deviceName = dev.getName();
                    DeviceDisconnectCallback callback =
                            new DeviceDisconnectCallback(activity, dev);
                    new PasswordInputDialog(activity, title, deviceName, callback).show();
                }
            }
        }

    @Override
    public void onNotifySuccess() {
        // Starts pinging at once on the manager's handler; onCharacteristicChanged removes this
        // same task when the challenge answer arrives.
        owner.handler.postDelayed(keepAliveTask, 0L);

    }
}
