/*
 * Draws a filled circle with a blur mask filter at the view's center, plus a white outline ring
 * when checked. The setters change the color, radius, checked state and blur style, and each calls
 * invalidate so onDraw uses the new values on the next frame. onMeasure makes the view square from
 * its width and records the center that onDraw draws around.
 */
package com.fl.light.ui.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaskFilterView extends View {
    /**
     * Blur radius in pixels, passed to every BlurMaskFilter this view creates.
     */
    public final int blurRadius = 30;
    public Paint blurPaint;
    public Paint strokePaint;
    public int centerX;
    public int centerY;
    public int color;
    public int radius;
    public boolean checked;

    public MaskFilterView(Context context) {
        super(context);
        color = Color.WHITE;
        radius = 50;
        checked = false;
        initPaints();
    }

    public MaskFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = Color.WHITE;
        radius = 50;
        checked = false;
        initPaints();
    }

    public final void initPaints() {
        blurPaint = new Paint();
        blurPaint.setAntiAlias(true);

        //使用BlurMaskFilter模糊效果只有在硬件级别是关闭状态才好使
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        blurPaint.setColor(color);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // onDraw strokes a circle of radius + 5 with this 10-pixel stroke centered on it, so the
        // ring covers radius to radius + 10; for the default radius 50 that is 50 to 60.
        strokePaint.setStrokeWidth(10);
        strokePaint.setColor(Color.parseColor("#ffffff"));

        //阴影
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID);
        blurPaint.setMaskFilter(blurMaskFilter);

    }

    public int getColor() {
        return color;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The color is applied again on each draw, so setColor only has to store it and
        // invalidate.
        blurPaint.setColor(color);
        canvas.drawCircle(centerX, centerY, radius, blurPaint);
        if (checked) {
            canvas.drawCircle(centerX, centerY, radius + 5, strokePaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the view is square with its side set by
        // the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // The center is in the view's own coordinates, from this pass's measured size.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    public void setBlurType(int blurType) {
        BlurMaskFilter blurMaskFilter = null;
        // 0 gives INNER, 1 NORMAL, 2 SOLID and 3 OUTER; initPaints starts the paint with SOLID.
        switch (blurType) {
            case 0:
                blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.INNER);
                break;
            case 1:
                blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
                break;
            case 2:
                blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID);
                break;
            case 3:
                blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER);
                break;
        }
        // Unknown types keep the current filter
        if (blurMaskFilter != null) {
            blurPaint.setMaskFilter(blurMaskFilter);
        }
        invalidate();
    }

    public void setCheckd(boolean checked) {
        this.checked = checked;
        invalidate();
    }


    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * Sets the circle's radius in pixels, not the view's width.
     */
    public void setWidth(int width) {
        this.radius = width;
        invalidate();
    }
}
