/*
 * Expands or collapses a group row together with the member rows that follow it. The group and
 * each following non-group row get the same new isExpand value, and then the whole list is
 * redrawn.
 */
package com.fl.light.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupToggleClickListener implements View.OnClickListener {
    public final DmFLAdapter adapter;
    public final DmFLAdapter.FirstViewHolder holder;

    public GroupToggleClickListener(DmFLAdapter dmFLAdapter, DmFLAdapter.FirstViewHolder firstViewHolder) {
        this.adapter = dmFLAdapter;
        this.holder = firstViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int position = this.holder.getAdapterPosition();
        // A tap between a refresh and the next layout has no position and does nothing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // A tap on a non-group row falls through and changes nothing.
        if (this.adapter.devices.get(position).isGroup) {
            if (this.adapter.devices.get(position).isExpand) {
                this.adapter.devices.get(position).isExpand = false;
                int i = position + 1;
                // Members are the run of non-group rows right after the group, so the scan stops
                // at the next group or at the end of the list. Example: with [G, a, b, G2, c],
                // collapsing index 0 clears G, a and b, then stops at index 3.
                while (i < this.adapter.devices.size() && !this.adapter.devices.get(i).isGroup) {
                    this.adapter.devices.get(i).isExpand = false;
                    i++;
                }
                // A full refresh is used because any number of rows may have changed.
                this.adapter.notifyDataSetChanged();
                return;
            }
            this.adapter.devices.get(position).isExpand = true;
            int i = position + 1;
            while (i < this.adapter.devices.size() && !this.adapter.devices.get(i).isGroup) {
                this.adapter.devices.get(i).isExpand = true;
                i++;
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
