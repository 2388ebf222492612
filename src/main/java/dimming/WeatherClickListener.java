/*
 * Tap listener for the weather scene row of DimmingFragment. It turns a tapped position into a
 * brightness value.
 */
package dimming;

import com.fl.light.ui.adapter.ControlSceneAdapter;
import com.fl.light.ui.fragment.DimmingFragment;

/**
 * Tap in the weather row: sends the scene's value.
 */
public final class WeatherClickListener implements ControlSceneAdapter.SceneItemListener {
    public final DimmingFragment fragment;

    public WeatherClickListener(DimmingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        // position indexes weatherValues directly, so the row must list no more scenes than the
        // array holds. The value is sent as it is, without going through selectedLevel.
        fragment.applyBrightness(fragment.weatherValues[position]);
    }

    @Override
    public final void onItemLongClick() {
    }
}
