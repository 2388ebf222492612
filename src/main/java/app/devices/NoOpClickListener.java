/*
 * Click handler with an empty body, set so that it replaces any earlier listener on a view.
 */
package app.devices;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }
}
