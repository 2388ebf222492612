/*
 * Asks for a name in a full-width, centered dialog. Because the dialog is not cancelable, the back
 * key and outside taps do not close it; only its two buttons do. An optional message is shown
 * above the input when it is non-empty. The buttons go to separate listener classes that read this
 * dialog's public callback, context and inputView fields, and the confirm listener refuses an
 * empty name.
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
import android.widget.TextView;

import com.dl.drivelight.R;

public final class NameInputDialog extends Dialog {
    public final Context context;
    public final NameInputCallback callback;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView messageView;
    public EditText inputView;

    public NameInputDialog(Context context, String message, NameInputCallback callback) {
        super(context, R.style.AlertDialogStyle);
        Window window = getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_name_dialog, null);
        setContentView(view);
        setCancelable(false);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // The window spans the full screen width.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        // Kept so the confirm listener can load the string for its empty-input toast.
        this.context = context;
        this.callback = callback;
        confirmButton = view.findViewById(R.id.tv_ensure);
        cancelButton = view.findViewById(R.id.tv_cancel);
        messageView = view.findViewById(R.id.tv_message);
        inputView = view.findViewById(R.id.ed_pwd);
        // The message view becomes visible only here; with a null or empty message it keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        cancelButton.setOnClickListener(new NameDialogCancelListener(this));
        confirmButton.setOnClickListener(new NameDialogConfirmListener(this));
    }

    public interface NameInputCallback {
        void onCancel();

        void onConfirm(String name);
    }
}
