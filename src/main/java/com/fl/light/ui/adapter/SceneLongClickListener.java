/*
 * A long press on a scene item selects the item at the position fixed when this listener was
 * built. It then notifies the adapter's listener, if one is set.
 */
package com.fl.light.ui.adapter;

import android.view.View;

public final class SceneLongClickListener implements View.OnLongClickListener {
    public final ControlSceneAdapter adapter;
    public final int position;
    public final ControlSceneAdapter.VH holder;

    public SceneLongClickListener(ControlSceneAdapter controlSceneAdapter, int position, ControlSceneAdapter.VH vh) {
        this.adapter = controlSceneAdapter;
        this.position = position;
        this.holder = vh;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        this.adapter.selectItem(this.position);
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemLongClick();
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
