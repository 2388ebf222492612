/*
 * Tap listener for the road scene row of DimmingFragment. It turns a tapped position into a
 * brightness value.
 */
package dimming;

import com.fl.light.ui.adapter.ControlSceneAdapter;
import com.fl.light.ui.fragment.DimmingFragment;

/**
 * Tap in the road row: sends the scene's value.
 */
public final class RoadClickListener implements ControlSceneAdapter.SceneItemListener {
    public final DimmingFragment fragment;

    public RoadClickListener(DimmingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        // position indexes roadValues directly, so the row must list no more scenes than the array
        // holds. The value is sent as it is, without going through selectedLevel.
        fragment.applyBrightness(fragment.roadValues[position]);
    }

    @Override
    public final void onItemLongClick() {
    }
}
