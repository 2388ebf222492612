package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.fl.light.ui.activity.PwdFLActivity;

/**
 * Shows the password input dialog when the prompt button is clicked in PwdFLActivity.
 */
public final class PasswordPromptClickListener implements View.OnClickListener {

    public final PwdFLActivity activity;

    public PasswordPromptClickListener(PwdFLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is not shown while activity.selectedMac is empty.
        if (TextUtils.isEmpty(activity.selectedMac)) {
            return;
        }
        PwdFLActivity.showPasswordDialog(activity, true);
    }
}
