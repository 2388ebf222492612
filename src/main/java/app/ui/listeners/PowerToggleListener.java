/*
 * Click handler that flips the activity's switchOn flag and sends the new state to all lights
 * through setAllOpen.
 */
package app.ui.listeners;

import android.view.View;

import com.fl.light.ui.activity.ControleFLActivity;
import com.fl.light.utils.BleLightManager;

public final class PowerToggleListener implements View.OnClickListener {

    public final ControleFLActivity activity;

    public PowerToggleListener(ControleFLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ControleFLActivity controleActivity = this.activity;
        // XOR with true inverts the flag. It is changed first, so setAllOpen receives the new
        // state.
        controleActivity.switchOn ^= true;
        BleLightManager.getInstance().setAllOpen(controleActivity.switchOn);
    }
}
