/*
 * Wheel selection listener tied to one PwdFLActivity, which it keeps in a public field.
 */
package app.ui.listeners;

import com.fl.light.ui.activity.PwdFLActivity;
import com.fl.light.ui.views.wh.WheelView;

public final class WheelChangeListener implements WheelView.OnItemSelectedListener {
    public final PwdFLActivity activity;

    public WheelChangeListener(PwdFLActivity activity) {
        this.activity = activity;
    }
}
