/*
 * Handles a long press on a color row: it toggles that row's selection through the adapter, then
 * tells the listener whether the row ended up selected or not.
 */
package com.fl.light.ui.adapter;

import android.view.View;

public final class ColorItemLongClickListener implements View.OnLongClickListener {

    public final ControlColorlFLAdapter adapter;
    public final int position;
    public final ControlColorlFLAdapter.VH holder;

    public ColorItemLongClickListener(ControlColorlFLAdapter adapter, int position, ControlColorlFLAdapter.VH vh) {
        this.adapter = adapter;
        this.position = position;
        this.holder = vh;
    }

    @Override
    public final boolean onLongClick(View v) {
        adapter.selectItem(position);
        ControlColorlFLAdapter.OnColorItemListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemLongClick();
        }
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
