/*
 * Updates the percent label from seekbar2 and sends the fragment's current level again on every
 * change.
 */
package dimming;

import android.widget.SeekBar;

import com.fl.light.ui.fragment.DimmingFragment;

/**
 * seekbar2 sets the brightness in percent.
 */
public final class TemperatureSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DimmingFragment fragment;

    public TemperatureSeekListener(DimmingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 40 shows "40%".
        fragment.tvFour.setText(progress + "%");
        // As with seekbar1, fromUser is ignored, and the value sent is selectedLevel, not
        // progress.
        fragment.applyBrightness(fragment.selectedLevel());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
