/*
 * A view that draws only what View.onDraw draws. The constructor sets up a Paint with stroke width
 * 1, anti-aliasing and a blue colour, held in local variables alongside a Rect.
 */
package com.fl.light.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class VisualizerView extends View {

    public VisualizerView(Context context) {
        super(context);
        Rect mRect = new Rect();
        Paint mForePaint = new Paint();
        mForePaint.setStrokeWidth(1f);// 设置画笔宽度
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(Color.BLUE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
