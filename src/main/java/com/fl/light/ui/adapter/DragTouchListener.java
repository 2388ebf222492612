package com.fl.light.ui.adapter;

import compat.ViewEntry;
import compat.ViewRegistry;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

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
        int absoluteMovementFlags;
        int flags = this.adapter.touchHelper.m.b(this.adapter.touchHelper.r);
        RecyclerView recyclerView = this.adapter.touchHelper.r;
        WeakHashMap<View, ViewEntry> weakHashMap = ViewRegistry.viewMap;
        int layoutDirection = recyclerView.getLayoutDirection();
        // Convert relative (start/end) direction flags to absolute ones for the layout direction
        int relativeFlags = flags & 3158064;
        if (relativeFlags != 0) {
            int masked = flags & (~relativeFlags);
            // Layout direction 0 is left-to-right. With START 16, END 32, LEFT 4 and RIGHT 8, a
            // right shift of 2 gives 16→4 and 32→8.
            if (layoutDirection == 0) {
                absoluteMovementFlags = relativeFlags >> 2;
            } else {
                // In right-to-left, a shift of 1 puts START on RIGHT (8) and END on 16, which the
                // next lines turn into LEFT (4).
                int shifted = relativeFlags >> 1;
                masked |= (-3158065) & shifted;
                absoluteMovementFlags = (shifted & 3158064) >> 2;
            }
            flags = masked | absoluteMovementFlags;
        }
        // Start dragging only if drag flags are set and the item is attached to the list
        if (((16711680 & flags) != 0) && this.holder.itemView.getParent() == this.adapter.touchHelper.r) {
            ItemTouchHelper itemTouchHelper = this.adapter.touchHelper;
            RecyclerView.ViewHolder viewHolder = this.holder;
            // Any tracker left from an earlier gesture is recycled before a new one is obtained,
            // so only one is ever held.
            VelocityTracker velocityTracker = itemTouchHelper.t;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            itemTouchHelper.t = VelocityTracker.obtain();
            itemTouchHelper.i = 0.0f;
            itemTouchHelper.h = 0.0f;
            itemTouchHelper.r(viewHolder, 2);
        }
        // Returning false leaves the event unconsumed, so the row's own touch handling still runs.
        return false;
    }
}
