/*
 * Handles a tap on one scene row: it toggles that row through the adapter's selectItem and passes
 * the position to the adapter's listener only when the tap selects the row.
 */
package com.fl.light.ui.adapter;

import android.view.View;

import com.fl.light.bean.ChooseFLBean;

import java.util.List;

public final class SceneItemClickListener implements View.OnClickListener {

    public final ControlSceneAdapter adapter;
    public final int position;
    public final ControlSceneAdapter.VH holder;

    public SceneItemClickListener(ControlSceneAdapter adapter, int position, ControlSceneAdapter.VH holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        List<ChooseFLBean> items = adapter.items;
        // Read before selectItem flips the flag, so a tap that deselects the row sends nothing to
        // the listener.
        boolean selected = !items.get(position).isSelect;
        adapter.selectItem(position);
        ControlSceneAdapter.SceneItemListener listener = adapter.listener;
        if (listener != null && selected) {
            listener.onItemClick(position);
        }
    }
}
