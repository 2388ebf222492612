package com.fl.light.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts an ItemTouchHelper drag as soon as a row is touched, not after a long press.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final DmFLAdapter adapter;
    public final DmFLAdapter.FirstViewHolder holder;

    public DragTouchListener(DmFLAdapter dmFLAdapter, DmFLAdapter.FirstViewHolder firstViewHolder) {
        this.adapter = dmFLAdapter;
        this.holder = firstViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // startDrag itself checks the drag flags and that the row is attached to the list.
        this.adapter.touchHelper.startDrag(this.holder);
        // Returning false leaves the event unconsumed, so the row's own touch handling still runs.
        return false;
    }
}
