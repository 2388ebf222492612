/*
 * Radio button that lays itself out as a square and stretches its top compound drawable to fill
 * that square, with onMeasure fixing the size and onSizeChanged resizing the drawable.
 */
package com.fl.light.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class CustomRadioButton extends AppCompatRadioButton {

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Square button: both sides take the measured width
        setMeasuredDimension(widthSize, widthSize);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //CompoundDrawable的顺序是left, up , right, down
        // 我们获取up的 图片进行大小的改变
        Drawable drawable = getCompoundDrawables()[1];
        if (drawable != null) {
            // The height is not used here because onMeasure makes the view square, so w also
            // equals the height.
            drawable.setBounds(0, 0, w, w);
            // setCompoundDrawables keeps the bounds set above, and the other three sides are
            // cleared to null.
            setCompoundDrawables(null, drawable, null, null);
        }
    }
}
