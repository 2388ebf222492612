package app.ui.listeners;

import android.view.View;

import com.fl.light.ui.activity.PwdFLActivity;

/**
 * Closes the PwdFLActivity when the cancel button is clicked.
 */
public final class CancelClickListener implements View.OnClickListener {

    public final PwdFLActivity activity;

    public CancelClickListener(PwdFLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the screen without sending anything.
        activity.finish();
    }
}
