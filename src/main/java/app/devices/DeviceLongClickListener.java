/*
 * Long-press handler for device names that does nothing and leaves the event unconsumed.
 */
package app.devices;

import android.view.View;

public final class DeviceLongClickListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
