/*
 * Tap listener for the white colour row of DimmingFragment. It forwards the tap to the fragment's
 * shared selectColor, together with this row's adapter.
 */
package dimming;

import com.fl.light.ui.adapter.ControlColorlFLAdapter;
import com.fl.light.ui.fragment.DimmingFragment;

/**
 * Tap in the white row: sends the chosen level or flash code.
 */
public final class GroupColorClickListener implements ControlColorlFLAdapter.OnColorItemListener {
    public final DimmingFragment fragment;

    public GroupColorClickListener(DimmingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick() {
        // whiteAdapter tells selectColor which row's selection to read. The yellow and yellow-cyan
        // listeners differ only in this argument.
        fragment.selectColor(fragment.whiteAdapter);
    }

    @Override
    public final void onItemLongClick() {
    }
}
