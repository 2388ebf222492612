/*
 * Tap listener for the yellow colour row of DimmingFragment. It forwards the tap to the shared
 * selectColor, together with this row's adapter.
 */
package dimming;

import com.fl.light.ui.adapter.ControlColorlFLAdapter;
import com.fl.light.ui.fragment.DimmingFragment;

/**
 * Tap in the yellow row: sends the chosen level or flash code.
 */
public final class YellowColorClickListener implements ControlColorlFLAdapter.OnColorItemListener {
    public final DimmingFragment fragment;

    public YellowColorClickListener(DimmingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick() {
        // yellowAdapter tells selectColor which row's selection to read. The white and yellow-cyan
        // listeners differ only in this argument.
        fragment.selectColor(fragment.yellowAdapter);
    }

    @Override
    public final void onItemLongClick() {
    }
}
