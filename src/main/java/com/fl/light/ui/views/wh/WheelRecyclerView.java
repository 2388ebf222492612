/*
 * A RecyclerView that draws each child rotated about the Y axis with a Camera, so items appear to
 * lie on a cylinder around the list's centre. init fixes the geometry from a 40dp item size and
 * three visible items, and onLayout records the list's size. drawChild then turns each child's
 * horizontal distance from the centre into a rotation angle, a shift along the arc and a depth. It
 * applies these to the canvas only for that child.
 */
package com.fl.light.ui.views.wh;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dl.drivelight.R;

public class WheelRecyclerView extends RecyclerView {

	public Camera camera;
	public Matrix matrix;

	public Rect bounds;
	public int itemHeight;
	public int visibleCount;

	public float radius;
	public float anglePerItem;

	public WheelRecyclerView(Context context) {
		super(context);
		init(context);
	}

	public WheelRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public final void init(Context context) {
		camera = new Camera();
		matrix = new Matrix();
		bounds = new Rect();

		visibleCount = 3;
		itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_40);


		// Seven slots (3 * 2 + 1) share half a turn, so each item spans 180 / 7, about 25.7
		// degrees.
		anglePerItem = 180f / (visibleCount * 2 + 1);
		// The radius is chosen so that one item's angle, taken as an arc, is itemHeight long. For
		// example, itemHeight 40 px and 25.7° (0.449 rad) give a radius of about 89 px.
		radius = (float) ((itemHeight * 180.0) / (anglePerItem * Math.PI));

		camera.setLocation(0, 0, -32);
	}

	@Override
	public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
		float centerX = bounds.exactCenterX();
		float centerY = bounds.exactCenterY();

		Rect viewRect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
		float viewCenterX = viewRect.exactCenterX();

		float intervalOffsetX = viewCenterX - centerX;

		// One itemHeight of distance equals one anglePerItem. With a 40 px itemHeight, a child 80
		// px right of centre gets about 51.4°.
		float angle = anglePerItem * intervalOffsetX / itemHeight;
		// Any angle whose size reaches 90 becomes 90 with its own sign.
		angle = Math.abs(angle) >= 90 ? Math.signum(angle) * 90 : angle;

		// Translating by -offsetX moves the child's centre to centerX + radius * sin(angle), which
		// is its position projected from the arc.
		float offsetX = intervalOffsetX - radius * (float) Math.sin(Math.toRadians(angle));

		canvas.save();
		canvas.translate(-offsetX, 0);
		camera.save();
		// The depth radius * (1 - |cos|) is 0 at the centre and grows towards the sides, so
		// children farther out recede.
		camera.translate(0, 0, (float) (radius * (1 - Math.abs(Math.cos(Math.toRadians(angle))))));
		camera.rotateY(angle);
		camera.getMatrix(matrix);
		camera.restore();

		// Without this pair of translations the rotation would turn about the canvas origin. With
		// it, the rotation turns about the child's own centre x and the list's centre y.
		matrix.preTranslate(-viewCenterX, -centerY);
		matrix.postTranslate(viewCenterX, centerY);

		canvas.concat(matrix);
		
		boolean ret = super.drawChild(canvas, child, drawingTime);
		
		// This restores the canvas saved before the translate, so one child's transform never
		// carries over to the next child.
		canvas.restore();
		return ret;
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Bounds hold zeros until the first layout, so the centre used in drawChild is only
		// meaningful after it. They are in the list's own coordinates, like its children.
		bounds.set(0, 0, r - l, b - t);
	}
}
