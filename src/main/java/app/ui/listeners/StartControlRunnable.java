/*
 * Runnable that opens ControleFLActivity from the held FirstFLActivity and then finishes it, so
 * that screen leaves the back stack.
 */
package app.ui.listeners;

import android.content.Intent;

import com.fl.light.ui.activity.ControleFLActivity;
import com.fl.light.ui.activity.FirstFLActivity;

/**
 * Starts ControleFLActivity and closes FirstFLActivity.
 */
public final class StartControlRunnable implements Runnable {

    public final FirstFLActivity activity;

    public StartControlRunnable(FirstFLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, ControleFLActivity.class);
        activity.startActivity(intent);
        // finish() comes after startActivity, so the first screen closes only once the launch is
        // requested.
        activity.finish();
    }
}
