/*
 * A RecyclerView adapter that supplies blank, fixed-size spacer views for the wheel and binds no
 * data to them. Its item count is the number of entries in the attached data adapter plus a
 * padding of extra rows. WheelView sets adapterData and calls notifyDataSetChanged whenever the
 * data changes, which makes the count be read again.
 */
package com.fl.light.ui.views.wh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fl.light.ui.activity.PwdFLActivity;

import app.wheel.WheelViewHolder;

public final class WheelAdapter extends RecyclerView.Adapter {

	public final int orientation;
	public final int padding;
	public final int itemSize;
	public final int visibleCount;

	public WheelView.DataAdapter adapterData;

	public WheelAdapter(int orientation, int itemSize, int visibleCount) {
		this.orientation = orientation;
		this.itemSize = itemSize;
		this.visibleCount = visibleCount;
		// The padding is the number of rows beyond the data. With visibleCount 3 it is 6, so 4
		// entries give 10 rows.
		this.padding = visibleCount * 2;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = new View(parent.getContext());
		// A vertical wheel gets full-width rows that are itemSize tall. Any other orientation gets
		// full-height columns that are itemSize wide.
		itemView.setLayoutParams(orientation == LinearLayoutManager.VERTICAL ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize) : new ViewGroup.LayoutParams(itemSize, ViewGroup.LayoutParams.MATCH_PARENT));
		return new WheelViewHolder(itemView);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public final int getItemCount() {
		WheelView.DataAdapter adapterData = this.adapterData;
		// The data adapter must be a PwdFLActivity.DeviceWheelAdapter, or the cast throws. A null
		// adapter counts as 0 entries, so the list then holds only the padding rows.
		int adapterSize = adapterData == null ? 0 : ((PwdFLActivity.DeviceWheelAdapter) adapterData).items.size();
		return padding + adapterSize;
	}
}
