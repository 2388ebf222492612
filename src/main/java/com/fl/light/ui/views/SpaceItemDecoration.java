/*
 * An item decoration that sets the bottom offset of every RecyclerView item to zero and leaves the
 * other offsets untouched.
 */
package com.fl.light.ui.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.bottom = 0;
	}
}
