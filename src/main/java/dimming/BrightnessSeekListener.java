/*
 * Keeps the two share labels in step with seekbar1 and sends the fragment's current level again on
 * every change.
 */
package dimming;

import android.widget.SeekBar;

import com.dl.drivelight.R;
import com.fl.light.ui.fragment.DimmingFragment;

/**
 * seekbar1 sets the yellow and white shares, which always add up to 100.
 */
public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DimmingFragment fragment;

    public BrightnessSeekListener(DimmingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DimmingFragment f = fragment;
        // Example: progress 30 shows 30 against the yellow label and 70 against the white one.
        f.tvOne.setText(f.getString(R.string.y_color) + " : " + progress);
        f.tvTwo.setText(f.getString(R.string.w_color) + " : " + (100 - progress));
        // fromUser is not checked, so a progress set from code also sends. The level comes from
        // selectedLevel, not from progress.
        f.applyBrightness(f.selectedLevel());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
