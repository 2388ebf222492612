/*
 * Click handler bound to one DmActivity. Any click calls finish() on it, whichever view was
 * clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.fl.light.ui.activity.DmActivity;

/**
 * Closes the DmActivity when the button is clicked.
 */
public final class FinishClickListener implements View.OnClickListener {

    public final DmActivity activity;

    public FinishClickListener(DmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
