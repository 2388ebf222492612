/*
 * Handles the password confirmed in PwdFLActivity's dialog. When updateDevice is set, a change
 * frame built from the stored old password and the new one goes to the selected MAC. Otherwise,
 * the new password alone is sent as a digits command. Cancelling does nothing, and this class does
 * not write the new password to preferences.
 */
package app.ui.listeners;

import com.fl.light.ui.activity.PwdFLActivity;
import com.fl.light.utils.BleLightManager;
import com.fl.light.utils.PreferenceFLUtil;
import app.dialog.PasswordInputDialog;

public final class PasswordResultCallback implements PasswordInputDialog.PasswordInputCallback {
    public final PwdFLActivity activity;
    /**
     * Chooses between the two send paths. PasswordPromptClickListener creates this through
     * showPasswordDialog with true.
     */
    public final boolean updateDevice;

    public PasswordResultCallback(PwdFLActivity activity, boolean updateDevice) {
        this.activity = activity;
        this.updateDevice = updateDevice;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm(String newPassword) {
        // The password is updated before either command is sent, in both paths.
        activity.password = newPassword;
        if (this.updateDevice) {
            // This reads the password stored under "pwd" plus the selected MAC, the same key
            // DeviceDisconnectCallback.onConfirm writes.
            String oldPassword = (String) PreferenceFLUtil.getPreference("1234", "pwd" + activity.selectedMac);
            BleLightManager manager = BleLightManager.getInstance();
            String mac = activity.selectedMac;
            byte[] cmd = null;
            // Both strings must be exactly four characters. Otherwise cmd stays null and is still
            // passed to sendToDevice.
            if (oldPassword != null && oldPassword.length() == 4 && newPassword != null && newPassword.length() == 4) {
                // Frame carrying the four digits of the old password followed by the four digits of the new one
                cmd = new byte[]{-33, 0, 0, 0, 0, 0, 0, 0, 0, -3};
                try {
                    int oldVal = Integer.parseInt(oldPassword);
                    // Each digit is taken by position. "1234" gives 1, 2, 3, 4 in cmd[1..4], and
                    // "0042" parses to 42 but still yields 0, 0, 4, 2.
                    cmd[1] = (byte) (oldVal / 1000);
                    cmd[2] = (byte) ((oldVal % 1000) / 100);
                    cmd[3] = (byte) ((oldVal % 100) / 10);
                    cmd[4] = (byte) (oldVal % 10);
                    int newVal = Integer.parseInt(newPassword);
                    cmd[5] = (byte) (newVal / 1000);
                    cmd[6] = (byte) ((newVal % 1000) / 100);
                    cmd[7] = (byte) ((newVal % 100) / 10);
                    cmd[8] = (byte) (newVal % 10);
                } catch (NumberFormatException e) {
                    // Any non-numeric character in either password drops the whole frame to null.
                    cmd = null;
                }
            }
            manager.sendToDevice(mac, cmd);
            return;
        }
        // Without updateDevice, the new password is sent through buildPasswordDigitsCommand
        // instead.
        BleLightManager manager = BleLightManager.getInstance();
        String address = activity.selectedMac;
        manager.sendToDevice(address, manager.buildPasswordDigitsCommand(newPassword));
    }
}
