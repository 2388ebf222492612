package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.fl.light.ui.activity.PwdFLActivity;
import com.fl.light.utils.BleLightManager;
import com.fl.light.utils.PreferenceFLUtil;

/**
 * Saves the password when the save button is clicked in PwdFLActivity.
 */
public final class PasswordSaveClickListener implements View.OnClickListener {

    public final PwdFLActivity activity;

    public PasswordSaveClickListener(PwdFLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing is sent or changed while activity.selectedMac is empty.
        if (TextUtils.isEmpty(activity.selectedMac)) {
            return;
        }
        if (activity.checkBox.isChecked()) {
            // The password command goes out only when the box is checked.
            activity.passwordText.setVisibility(View.VISIBLE);
            BleLightManager instance = BleLightManager.getInstance();
            String mac = activity.selectedMac;
            instance.sendToDevice(mac, instance.buildPasswordCommand(mac, true));
        } else {
            activity.passwordText.setVisibility(View.GONE);
        }
        // The password digits are sent on every click, after the checkbox branch. The stored value
        // also becomes the activity's password.
        String password = (String) PreferenceFLUtil.getPreference("1234", "pwd" + activity.selectedMac);
        activity.password = password;
        BleLightManager manager = BleLightManager.getInstance();
        String target = activity.selectedMac;
        manager.sendToDevice(target, manager.buildPasswordDigitsCommand(password));
    }
}
