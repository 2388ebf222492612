/*
 * Draws one bitmap, chosen by position from the frames resource table, centered in the view.
 * onMeasure stores the measured size that draw uses for centering, and setPosition picks a frame
 * and requests a redraw.
 */
package com.fl.light.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.dl.drivelight.R;

public class MicAnimaView extends View {

    public final int[] frames = {R.mipmap.mic_0};
    public int viewWidth;
    public int viewHeight;
    public int position;
    public Bitmap frameBitmap;

    public MicAnimaView(Context context) {
        super(context);
    }

    public MicAnimaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicAnimaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void draw(Canvas canvas) {
        // super.draw runs first, so the background lies under the bitmap.
        super.draw(canvas);

        // The bitmap is decoded from resources again on every draw and is not cached between
        // frames.
        frameBitmap = BitmapFactory.decodeResource(getResources(), getDrawable());
        if (frameBitmap != null) {
            // For example, a 200-wide view and a 50-wide bitmap give left 75.
            int left = viewWidth / 2 - frameBitmap.getWidth() / 2;
            int top = viewHeight / 2 - frameBitmap.getHeight() / 2;
            canvas.drawBitmap(frameBitmap, left, top, null);
        }
    }

    public int getDrawable() {
        // frames has a single entry, so position must be 0.
        return frames[position];
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }
}
