/*
 * Fills the view with two full-size rectangles painted with radial gradients, the second drawn
 * over the first. The gradients are built in the constructor, and onMeasure stores the spec sizes
 * as width and height for onDraw to use.
 */
package com.fl.light.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class MyGradientView extends View {

    public Paint topPaint;
    public Paint bottomPaint;
    public RadialGradient topGradient;
    public RadialGradient bottomGradient;
    public int width;
    public int height;

    public MyGradientView(Context context) {
        this(context, null);
    }

    public MyGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        topPaint = new Paint();
        topPaint.setAntiAlias(true);
        topPaint.setStyle(Paint.Style.FILL);

        bottomPaint = new Paint();
        bottomPaint.setAntiAlias(true);
        bottomPaint.setStyle(Paint.Style.FILL);

        // width and height are still 0 here, so the centers sit at x 0 and y -200 or 200 with
        // radius 600. Both ends are opaque black, so each paint fills solid black.
        topGradient = new RadialGradient(width / 2, height / 2 - 200, 600,
                0xFF000000, 0xFF000000, Shader.TileMode.CLAMP);
        bottomGradient = new RadialGradient(width / 2, height / 2 + 200, 600,
                0xFF000000, 0xFF000000, Shader.TileMode.CLAMP);

        topPaint.setShader(topGradient);
        bottomPaint.setShader(bottomGradient);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, width, height, topPaint);
        canvas.drawRect(0, 0, width, height, bottomPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken whatever the spec mode, so an AT_MOST spec from wrap_content
        // fills all the space offered.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = widthSize;
        height = heightSize;

        setMeasuredDimension(width, height);
    }

}
