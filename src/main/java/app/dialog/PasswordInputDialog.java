/*
 * Asks for a password in a full-width, centered dialog that the back key and outside taps cannot
 * cancel. The title and message replace the layout's text only when non-empty, and the message
 * view is made visible only then. The confirm listener validates according to mode, which this
 * constructor sets to 1. So only the first field is checked: it must be non-empty and at least
 * four characters. The li_pwd layout is hidden, and the callback receives the first field's text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.drivelight.R;

public final class PasswordInputDialog extends Dialog {
    public final Context context;
    public final PasswordInputCallback callback;
    /**
     * Read by the confirm listener. A value of 2 also requires the second field to be non-empty,
     * at least four characters and equal to the first; any other value skips those checks.
     */
    public int mode = 2;
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView titleView;
    public TextView messageView;
    public LinearLayout passwordLayout;
    public EditText passwordInput;
    public EditText confirmPasswordInput;


    public PasswordInputDialog(Context context, String title, String message, PasswordInputCallback callback) {
        super(context, R.style.AlertDialogStyle);
        Window window = getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.layout_password_dialog, null);
        setContentView(dialogView);
        setCancelable(false);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // The window spans the full screen width.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        // The confirm listener uses this context to load its toast strings.
        this.context = context;
        this.callback = callback;

        this.mode = 1;
        confirmButton = dialogView.findViewById(R.id.tv_ensure);
        cancelButton = dialogView.findViewById(R.id.tv_cancel);
        titleView = dialogView.findViewById(R.id.title);
        messageView = findViewById(R.id.tv_message);
        passwordLayout = findViewById(R.id.li_pwd);
        passwordInput = dialogView.findViewById(R.id.ed_pwd);
        confirmPasswordInput = dialogView.findViewById(R.id.ed_pwd1);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        passwordLayout.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new PasswordDialogCancelListener(this));
        confirmButton.setOnClickListener(new PasswordDialogConfirmListener(this));
    }

    public interface PasswordInputCallback {
        void onCancel();

        void onConfirm(String password);
    }
}
