/*
 * Tap listener for the yellow-cyan colour row of DimmingFragment. It forwards the tap to the
 * shared selectColor, together with this row's adapter.
 */
package dimming;

import com.fl.light.ui.adapter.ControlColorlFLAdapter;
import com.fl.light.ui.fragment.DimmingFragment;

/**
 * Tap in the yellow-cyan row: sends the chosen level or flash code.
 */
public final class YellowCyanClickListener implements ControlColorlFLAdapter.OnColorItemListener {
    public final DimmingFragment fragment;

    public YellowCyanClickListener(DimmingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick() {
        // yellowCyanAdapter tells selectColor which row's selection to read. The white and yellow
        // listeners differ only in this argument.
        fragment.selectColor(fragment.yellowCyanAdapter);
    }

    @Override
    public final void onItemLongClick() {
    }
}
