/*
 * Deferred setup for DimmingFragment's five scene and colour rows. It runs once, after the first
 * global layout, so that every row's adapter is attached only when the page exists.
 */
package dimming;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fl.light.ui.fragment.DimmingFragment;

/**
 * Once the page is laid out, gives each of the five rows its layout manager and adapter, one
 * column per item, and stops listening.
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DimmingFragment fragment;

    public LayoutReadyListener(DimmingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        DimmingFragment f = fragment;
        // Removed first, from recyclerViewWeather's observer, so that the layouts caused by
        // attaching adapters below do not call this again and build new managers.
        f.recyclerViewWeather.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        show(f.recyclerView, f.whiteAdapter);
        show(f.recyclerView1, f.yellowAdapter);
        show(f.recyclerView2, f.yellowCyanAdapter);
        show(f.recyclerViewWeather, f.weatherAdapter);
        show(f.recyclerViewRoad, f.roadAdapter);
    }

    private static void show(RecyclerView row, RecyclerView.Adapter adapter) {
        // The span count equals the item count, so all items share one row: 5 items give 5
        // columns. An empty adapter would give 0, which GridLayoutManager rejects with
        // IllegalArgumentException.
        row.setLayoutManager(new GridLayoutManager(row.getContext(), adapter.getItemCount()));
        row.setAdapter(adapter);
    }
}
