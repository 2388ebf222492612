/*
 * Keeps the fragments' hidden state in step with the ViewPager. On each page selection, it walks
 * activity.fragments and tells every fragment whether it is hidden. Scroll and scroll-state
 * callbacks do nothing.
 */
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
    public final void onPageScrollStateChanged(int i) {
    }

    /**
     * Only the page whose index equals i receives onHiddenChanged(false). Every other fragment
     * receives true.
     */
    @Override
    public final void onPageSelected(int i) {
        // With three fragments and i = 1, fragments 0 and 2 get true and fragment 1 gets false. An
        // i outside the list marks all of them hidden.
        for (int index = 0; index < this.activity.fragments.size(); index++) {
            if (i == index) {
                ((Fragment) this.activity.fragments.get(index)).onHiddenChanged(false);
            } else {
                ((Fragment) this.activity.fragments.get(index)).onHiddenChanged(true);
            }
        }
    }

    @Override
    public final void onPageScrolled(int i, float offset, int offsetPixels) {
    }
}
