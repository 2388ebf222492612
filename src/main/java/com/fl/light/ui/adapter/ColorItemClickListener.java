/*
 * Handles a tap on one row of the color list: it toggles that row's selection through the adapter
 * and tells the adapter's listener only when the tap makes the row selected.
 */
package com.fl.light.ui.adapter;

import android.view.View;

import com.fl.light.bean.ChooseFLBean;

import java.util.List;

public final class ColorItemClickListener implements View.OnClickListener {

    public final ControlColorlFLAdapter adapter;
    public final int position;
    public final ControlColorlFLAdapter.VH holder;

    public ColorItemClickListener(ControlColorlFLAdapter adapter, int position, ControlColorlFLAdapter.VH vh) {
        this.adapter = adapter;
        this.position = position;
        this.holder = vh;
    }

    @Override
    public final void onClick(View view) {
        List<ChooseFLBean> items = adapter.items;
        // Read before selectItem flips the flag, so a tap that deselects the row leaves selected
        // false and the listener is not called.
        boolean selected = !items.get(position).isSelect;
        adapter.selectItem(position);
        ControlColorlFLAdapter.OnColorItemListener listener = adapter.listener;
        if (listener != null && selected) {
            listener.onItemClick();
        }
    }
}
