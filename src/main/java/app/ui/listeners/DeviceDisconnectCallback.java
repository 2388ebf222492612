/*
 * Reacts to the password dialog for one BLE device. Cancelling clears isAuto on each device entry
 * whose MAC occurs in the device's MAC, both in the adapter's groups and in its deviceMap, and
 * then disconnects. Confirming writes the entered password as a digits command and stores it under
 * "pwd" plus the MAC.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.fl.light.bean.DmFLGroup;
import com.fl.light.bean.MyDeviceFL;
import com.fl.light.ui.activity.ControleFLActivity;
import com.fl.light.utils.BleLightManager;
import com.fl.light.utils.PreferenceFLUtil;
import app.devices.DeviceExpandableAdapter;
import app.dialog.PasswordInputDialog;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Handles the cancel and confirm callbacks of the password dialog shown for a connected device.
 */
public final class DeviceDisconnectCallback implements PasswordInputDialog.PasswordInputCallback {

    public final ControleFLActivity activity;
    public final BleDevice device;

    public DeviceDisconnectCallback(ControleFLActivity activity, BleDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public final void onCancel() {
        DeviceExpandableAdapter adapter = activity.groupAdapter;
        BleDevice bleDevice = device;
        String mac = bleDevice.getMac();
        // An empty MAC skips both scans, but the disconnect below still runs.
        if (!TextUtils.isEmpty(mac)) {
            Iterator<DmFLGroup> iterator = adapter.groups.iterator();
            while (iterator.hasNext()) {
                for (MyDeviceFL md : iterator.next().myDevices) {
                    // This is a substring test, so an entry whose MAC is contained anywhere in the
                    // device MAC counts as a match.
                    if (mac.contains(md.MAC)) {
                        md.isAuto = false;
                    }
                }
            }
        }
        Hashtable<String, MyDeviceFL> ht = adapter.deviceMap;
        // deviceMap may be null, and entries with a null or empty MAC are skipped here.
        if (ht != null && !TextUtils.isEmpty(mac)) {
            for (MyDeviceFL md : ht.values()) {
                if (md != null && !TextUtils.isEmpty(md.MAC) && mac.contains(md.MAC)) {
                    md.isAuto = false;
                }
            }
        }
        BleManager.getInstance().disconnect(bleDevice);
    }

    @Override
    public final void onConfirm(String password) {
        byte[] passwordCommand = BleLightManager.getInstance().buildPasswordDigitsCommand(password);
        BleLightManager.getInstance().writeToDevice(device, passwordCommand);
        // The key matches the one SendStoredPasswordTask reads, so a later run sends this password
        // again.
        PreferenceFLUtil.putPreference(password, "pwd" + device.getMac());
    }
}
