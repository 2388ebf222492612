/*
 * Handles a tap on the password dialog's cancel button by calling onCancel when a callback exists,
 * then always dismissing the dialog.
 */
package app.dialog;

import android.view.View;

public final class PasswordDialogCancelListener implements View.OnClickListener {
    public final PasswordInputDialog dialog;

    public PasswordDialogCancelListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
        dialog.dismiss();
    }
}
