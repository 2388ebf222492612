/*
 * Shows a translucent confirm/cancel alert built from a layout resource and the texts given to the
 * constructor. Each text replaces the layout's own text only when it is non-empty. An empty cancel
 * text instead leaves a single confirm button. Taps go to two listener classes that call the
 * optional AlertCallback and then dismiss this dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dl.drivelight.R;

public final class AlertDialog extends Dialog {
    public final AlertCallback callback;
    public TextView contentView;
    public TextView titleView;
    public TextView confirmButton;
    public TextView cancelButton;
    public View divider;

    public AlertDialog(Context context, String content, String cancelText, String confirmText, final AlertCallback callback) {
        super(context, R.style.AlertDialogStyle);
        Window window = getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog, null);
        setContentView(dialogView);

        WindowManager.LayoutParams windowParams = window.getAttributes();
        // 0.9 makes the whole window 90% opaque, so whatever is behind it shows through slightly.
        windowParams.alpha = 0.9f;
        window.setAttributes(windowParams);

        this.callback = callback;
        confirmButton = dialogView.findViewById(R.id.btn_confirm);
        cancelButton = dialogView.findViewById(R.id.btn_cancle);
        titleView = dialogView.findViewById(R.id.tv_title);
        contentView = dialogView.findViewById(R.id.tv_content);
        divider = dialogView.findViewById(R.id.view);

        String title = "";

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        // A null or empty confirm text keeps whatever text the layout gives the button.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            // without a cancel text only the confirm button is shown
            cancelButton.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(R.drawable.alertdialog_single_btn_selectbyleo);
            divider.setVisibility(View.GONE);
        }

        // Both listeners null-check the callback field, so a null callback is allowed and taps
        // then only dismiss.
        cancelButton.setOnClickListener(new AlertDialogCancelListener(this));
        confirmButton.setOnClickListener(new AlertDialogConfirmListener(this));
    }

    /**
     * Each method is called from the matching button's listener just before the dialog is
     * dismissed.
     */
    public interface AlertCallback {
        void onCancel();

        void onConfirm();
    }
}
