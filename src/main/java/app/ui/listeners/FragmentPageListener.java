package app.ui.listeners;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fl.light.ui.activity.ControleFLActivity;

public final class FragmentPageListener implements ViewPager.OnPageChangeListener {

    public final ControleFLActivity activity;

    public FragmentPageListener(ControleFLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int i) {
    }

    /**
     * Only the page whose index equals i receives onHiddenChanged(true). Every other fragment
     * receives false.
     */
    @Override
    public final void b(int i) {
        for (int index = 0; index < this.activity.fragments.size(); index++) {
            if (i == index) {
                ((Fragment) this.activity.fragments.get(index)).onHiddenChanged(true);
            } else {
                ((Fragment) this.activity.fragments.get(index)).onHiddenChanged(false);
            }
        }
    }

    @Override
    public final void d(int i, float offset) {
    }
}
