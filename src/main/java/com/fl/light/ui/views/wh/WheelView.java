/*
 * A FrameLayout that builds a wheel picker. setup reads styled attributes, then creates an inner
 * RecyclerView with a LinearLayoutManager, a snap helper, a WheelAdapter of spacer rows, a text
 * decoration and a WheelScrollListener. Callers pass data through setAdapter. The DataAdapter is
 * handed to the WheelAdapter and observed, so changes refresh the list. The decoration's
 * centerPosition is the state shared with getCurrentItem and the scroll listener. selectedPosition
 * and lastPosition record what that listener has already applied.
 */
package com.fl.light.ui.views.wh;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.wheel.WheelTextDecoration;

import com.dl.drivelight.R;

public class WheelView extends FrameLayout {

	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	public WheelAdapter wheelAdapter;
	public WheelItemClickListener itemClickHandler;
	public WheelTextDecoration decoration;

	public int topColor = 0xff000000;
	public int centerColor = 0xffff0000;
	public int bottomColor = 0xff000000;

	public float textSize = 36f;
	public int visibleCount = 3;
	/**
	 * These are in pixels. The defaults apply unless the XML attributes override them.
	 */
	public int itemSize = 90;
	public int indicatorHeight = 90;

	public int orientation = LinearLayoutManager.VERTICAL;
	public int gravity = 2;

	public DataObserver dataObserver;

	public DataAdapter dataAdapter;
	public OnItemSelectedListener itemSelectedListener;
	public boolean showShadow;

	/**
	 * A value of -1 means no selection has been applied yet. setAdapter resets both fields to it.
	 */
	public int lastPosition = -1;
	public int selectedPosition = -1;


	public WheelView(Context context) {
		super(context);
		setup(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setup(context, attrs);
	}

	public DataAdapter getAdapter() {
		return dataAdapter;
	}

	public int getCurrentItem() {
		// The count includes the visibleCount * 2 padding rows. For example, with visibleCount 3
		// and 5 entries the count is 11. A centre of 9 is at least 11 - 6, so it clamps to 4, the
		// last entry. A centre of 3 returns 3, and a centre of 11 or more returns 0.
		int count = layoutManager.getItemCount();
		int currentIndex = decoration.centerPosition;
		if (currentIndex >= count)
			return 0;
		else if (currentIndex >= count - (visibleCount * 2))
			return count - (visibleCount * 2) - 1;
		else
			return currentIndex;
	}

	public void setAdapter(DataAdapter adapter) {
		if (dataAdapter != null) {
			// The lock matches the one in registerObserver, so detaching the old observer and
			// registering a new one do not interleave.
			synchronized (dataAdapter) {
				dataAdapter.observer = null;
			}
		}
		this.dataAdapter = adapter;
		// Passing null returns before any observer is registered or the list is refreshed.
		if (dataAdapter == null)
			return;


		// One observer is created lazily and reused for every later adapter.
		if (dataObserver == null)
			dataObserver = new DataObserver();

		dataAdapter.registerObserver(dataObserver);
		// Resetting both positions makes the next idle scroll count as a new selection, even if it
		// lands on the same index as before.
		selectedPosition = -1;
		lastPosition = -1;
		wheelAdapter.adapterData = adapter;
		wheelAdapter.notifyDataSetChanged();
	}

	public void setCurrentItem(int position) {
		// The position is a row of the inner list, padding included. The row is scrolled to the
		// start edge with no offset.
		layoutManager.scrollToPositionWithOffset(position, 0);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		// Only the first call installs a touch handler. The listener argument is not stored, so
		// later calls change nothing.
		if (itemClickHandler == null) {
			itemClickHandler = new WheelItemClickListener(getContext()) {
				@Override
				public final void onItemClick() {
				}
			};
			recyclerView.addOnItemTouchListener(itemClickHandler);
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	public final void setup(Context context, AttributeSet attrs) {

		if (attrs != null) {
			// A styled attributes array must be recycled, which happens after the last read below.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
			// Attributes not given keep the field defaults.
			visibleCount = typedArray.getInt(R.styleable.WheelView_wheelVisibleCount, visibleCount);
			topColor = typedArray.getColor(R.styleable.WheelView_wheelTextColor, topColor);
			centerColor = typedArray.getColor(R.styleable.WheelView_wheelSelectedTextColor, centerColor);
			bottomColor = typedArray.getColor(R.styleable.WheelView_wheelDividerColor, bottomColor);
			textSize = typedArray.getDimension(R.styleable.WheelView_wheelTextSize, textSize);
			showShadow = typedArray.getBoolean(R.styleable.WheelView_wheelShowShadow, false);

			itemSize = typedArray.getDimensionPixelOffset(R.styleable.WheelView_wheelItemSize, itemSize);
			indicatorHeight = typedArray.getDimensionPixelOffset(R.styleable.WheelView_wheelDividerSize, indicatorHeight);

			orientation = typedArray.getInt(R.styleable.WheelView_wheelOrientation, orientation);
			gravity = typedArray.getInt(R.styleable.WheelView_wheelGravity, gravity);
			typedArray.recycle();
		}

		{
			recyclerView = new RecyclerView(context);
			recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// The list is sized to hold visibleCount rows on each side of a centre row: (3 * 2 +
			// 1) * 90 = 630 px with the defaults.
			int thickness = (visibleCount * 2 + 1) * itemSize;

			layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(orientation == LinearLayoutManager.VERTICAL ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
			recyclerView.setLayoutManager(layoutManager);

			// The snap helper settles every fling onto an item, which is what lets the scroll
			// listener see an idle state with a centred position.
			LinearSnapHelper mSnapHelper = new LinearSnapHelper();
			mSnapHelper.attachToRecyclerView(recyclerView);

			addView(recyclerView, orientation == LinearLayoutManager.VERTICAL ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thickness) : new ViewGroup.LayoutParams(thickness, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		{
			// Both bitmaps decode the same image but are separate mutable ARGB_8888 copies.
			Bitmap topShadow = BitmapFactory.decodeResource(getResources(), R.mipmap.up_ico).copy(Bitmap.Config.ARGB_8888, true);
			Bitmap bottomShadow = BitmapFactory.decodeResource(getResources(), R.mipmap.up_ico).copy(Bitmap.Config.ARGB_8888, true);
			wheelAdapter = new WheelAdapter(orientation, itemSize, visibleCount);
			// The decoration receives the same WheelAdapter that the list will use, along with all
			// the styling read above.
			decoration = new WheelTextDecoration(context, topShadow, bottomShadow, wheelAdapter, gravity, topColor, centerColor, textSize, bottomColor, indicatorHeight, showShadow);

			recyclerView.addItemDecoration(decoration);
			// The listener holds this WheelView, so it reads the decoration and the selection
			// listener at scroll time and sees any listener set later.
			recyclerView.addOnScrollListener(new WheelScrollListener(this));
			recyclerView.setAdapter(wheelAdapter);
		}
	}

	/**
	 * A data source base that holds at most one observer. Registering again replaces the previous
	 * observer.
	 */
	public static abstract class DataAdapter {

		public DataSetObserver observer;

		public final void registerObserver(DataObserver observer) {
			synchronized (this) {
				this.observer = observer;
			}
		}
	}

	public interface OnItemClickListener { }

	public interface OnItemSelectedListener { }

	/**
	 * Both callbacks rebuild the whole inner list, which makes WheelAdapter read its item count
	 * again from the data.
	 */
	public final class DataObserver extends DataSetObserver {
		@Override
		public final void onChanged() {
			wheelAdapter.notifyDataSetChanged();
		}

		@Override
		public final void onInvalidated() {
			wheelAdapter.notifyDataSetChanged();
		}
	}
}
