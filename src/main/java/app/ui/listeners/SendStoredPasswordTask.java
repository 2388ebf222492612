package app.ui.listeners;

import com.clj.fastble.data.BleDevice;
import com.fl.light.utils.BleLightManager;
import com.fl.light.utils.PreferenceFLUtil;

public final class SendStoredPasswordTask implements Runnable {
    public final BleDevice device;

    public SendStoredPasswordTask(BleDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        // Reads the password stored under "pwd" plus the MAC, the same key
        // DeviceDisconnectCallback.onConfirm writes, and sends it wrapped by
        // buildPasswordDigitsCommand.
        String password = (String) PreferenceFLUtil.getPreference("1234", "pwd" + device.getMac());
        BleLightManager.getInstance().writeToDevice(device, BleLightManager.getInstance().buildPasswordDigitsCommand(password));
    }
}
