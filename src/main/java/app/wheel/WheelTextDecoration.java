/*
 * Supplies the row painting for the wheel decoration. Each call draws the string at the given
 * index of the adapter's DeviceWheelAdapter items, centered in the row but shifted 5 dp right. The
 * text uses the selected or unselected color and is faded by the wheel's alpha. The center row
 * uses the full text size and the other rows are 2 dp smaller. Index 0 can also carry an icon at
 * the left edge. The parent's onDraw reads dividerPaint and dividerSize to draw the center lines.
 */
package app.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fl.light.utils.FLUtil;

import com.fl.light.ui.activity.PwdFLActivity;
import com.fl.light.ui.views.wh.WheelAdapter;

public final class WheelTextDecoration extends WheelDecoration {
    public final Context context;
    public final int unselectedColor;
    public final int selectedColor;
    public final int dividerSize;
    public final WheelAdapter adapter;
    public final float textSize;
    public final Paint textPaint;
    public final Paint dividerPaint;
    public float textBaseline;
    public final Bitmap normalIcon;
    public final Bitmap selectedIcon;
    public final boolean hasIcon;

    public WheelTextDecoration(Context context, Bitmap normalIcon, Bitmap selectedIcon, WheelAdapter adapter, int orientation,
                               int unselectedColor, int selectedColor, float textSize,
                               int dividerColor, int dividerSize, boolean hasIcon) {
        super(adapter.visibleCount, adapter.itemSize, orientation);
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        this.dividerSize = dividerSize;
        this.adapter = adapter;
        this.textSize = textSize;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Half of bottom + top is the offset from the baseline to the text's vertical middle. With
        // top −30 and bottom 8 it is −11, so drawing at centerY + 11 centers the glyphs.
        textBaseline = (fm.bottom + fm.top) / 2f;
        this.context = context;
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(dividerColor);
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.hasIcon = hasIcon;
    }

    /**
     * Scales the bitmap with a filtered matrix to exactly dstWidth × dstHeight, ignoring aspect
     * ratio. For example, a 60 × 60 bitmap scaled to 90 × 90 is scaled by 1.5 on both axes.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) dstWidth) / (float) srcWidth,
                ((float) dstHeight) / (float) srcHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    @Override
    public final void drawItem(Canvas canvas, Rect rect, int position, int alpha, boolean isCenter) {
        String item = adapter.adapterData == null ? "" : (String) ((PwdFLActivity.DeviceWheelAdapter) adapter.adapterData).items.get(position);
        textPaint.setColor(isCenter ? selectedColor : unselectedColor);
        int w = FLUtil.dp2px(context, 30);
        if (isCenter) {
            w = FLUtil.dp2px(context, 30);
        }
        int wh = FLUtil.dp2px(context, 5);
        // The icon is scaled on every call to 30 dp square, drawn 10 px from the left edge and
        // centered on the row. It takes no alpha, because it is drawn with a null paint.
        if (position == 0 && hasIcon) {
            canvas.drawBitmap(scaleBitmap(isCenter ? selectedIcon : normalIcon, w, w), 10, rect.exactCenterY() - (w / 2), null);

        }
        textPaint.setColor(isCenter ? selectedColor : unselectedColor);
        // setColor also resets alpha, so the fade must be applied after it.
        textPaint.setAlpha(alpha);
        if (isCenter) {
            textPaint.setTextSize(textSize);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            textBaseline = (fm.bottom + fm.top) / 2f;

        } else {
            // The font metrics change with the size, so the centering offset is recomputed for
            // each size.
            textPaint.setTextSize(textSize-FLUtil.dp2px(context, 2));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            textBaseline = (fm.bottom + fm.top) / 2f;
        }
        canvas.drawText(item, rect.exactCenterX()+wh, rect.exactCenterY() - textBaseline, textPaint);
    }
}
