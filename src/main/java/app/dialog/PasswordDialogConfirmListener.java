package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.dl.drivelight.R;
import com.fl.light.utils.ToastUtil;

public final class PasswordDialogConfirmListener implements View.OnClickListener {
    public final PasswordInputDialog dialog;

    public PasswordDialogConfirmListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Checks run in order and each failure returns with the dialog still open: empty first field,
     * then empty confirm field in mode 2, then length, then in mode 2 a confirmation that differs.
     */
    @Override
    public final void onClick(View v) {
        PasswordInputDialog passwordDialog = this.dialog;
        if (TextUtils.isEmpty(passwordDialog.passwordInput.getText())) {
            ToastUtil.showToast(passwordDialog.context.getString(R.string.nonull));
            return;
        }

        int dialogMode = passwordDialog.mode;
        if (dialogMode == 2 && TextUtils.isEmpty(passwordDialog.confirmPasswordInput.getText())) {
            ToastUtil.showToast(passwordDialog.context.getString(R.string.nonull));
            return;
        }

        // Passwords shorter than 4 characters get a toast and never reach the callback.
        if (passwordDialog.passwordInput.getText().length() < 4) {
            ToastUtil.showToast(passwordDialog.context.getString(R.string.password_length));
            return;
        }

        if (dialogMode == 2 && passwordDialog.confirmPasswordInput.getText().length() < 4) {
            ToastUtil.showToast(passwordDialog.context.getString(R.string.password_length));
            return;
        }

        // In mode 2 the confirm text must equal the password; mode 1 has no confirm field.
        if (dialogMode == 2 && !passwordDialog.passwordInput.getText().toString().equals(passwordDialog.confirmPasswordInput.getText().toString())) {
            ToastUtil.showToast(passwordDialog.context.getString(R.string.password_mismatch));
            return;
        }

        // Only the first field's text goes to onConfirm; the dialog is dismissed even when no
        // callback is set.
        if (passwordDialog.callback != null) {
            String password = passwordDialog.passwordInput.getText().toString();
            passwordDialog.callback.onConfirm(password);
        }
        passwordDialog.dismiss();
    }
}
