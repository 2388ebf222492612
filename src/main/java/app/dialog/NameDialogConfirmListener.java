/*
 * Handles the name dialog's confirm tap. An empty field shows a toast and leaves the dialog open;
 * otherwise the typed text goes to onConfirm and the dialog closes.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.dl.drivelight.R;
import com.fl.light.utils.ToastUtil;

public final class NameDialogConfirmListener implements View.OnClickListener {
    public final NameInputDialog dialog;

    public NameDialogConfirmListener(NameInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only a zero-length field is refused, so text made only of spaces passes untrimmed.
        if (TextUtils.isEmpty(dialog.inputView.getText())) {
            ToastUtil.showToast(dialog.context.getString(R.string.nonull));
        } else {
            dialog.callback.onConfirm(dialog.inputView.getText().toString());
            dialog.dismiss();
        }
    }
}
