package com.fl.light.ui.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.l {

	@Override
	public final void f(Rect outRect, View view) {
		// Only the bottom offset is set to zero. Left, top and right keep whatever outRect already
		// holds.
		outRect.bottom = 0;
	}
}
