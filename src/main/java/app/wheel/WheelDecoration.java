/*
 * Draws a RecyclerView's rows as a 3D wheel. On each frame, onDraw turns every visible row's
 * distance from the list center into a tilt angle, builds a projection and a fade from it with a
 * Camera, and hands the transformed canvas to the subclass's drawItem. The first row within half
 * an item of the center is marked as selected, and its index is saved in centerPosition. Two
 * divider lines are then drawn using fields of WheelTextDecoration, so this must be that subclass.
 * Layout managers other than LinearLayoutManager draw nothing.
 */
package app.wheel;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class WheelDecoration extends RecyclerView.ItemDecoration {

    public final int halfCount;
    public final int size;
    public final float halfSize;
    public final float radius;
    public final Camera camera;
    public final Matrix matrix;
    public final float anglePerItem;

    public final int layoutStyle;
    public int centerPosition = -1;
    public boolean hasCenterItem;

    public WheelDecoration(int visibleCount, int size, int orientation) {
        halfCount = visibleCount;
        this.size = size;
        this.halfSize = size / 2f;
        // A row fades out fully 1 + 2 × visibleCount item sizes from the center. For example, with
        // visibleCount 3 the step is 90 / 7 ≈ 12.86 degrees.
        this.anglePerItem = 90f / (1 + 2 * visibleCount);
        this.layoutStyle = orientation;
        // Radius at which one angle step of arc equals size: size 100 with a 12.86° step gives 100
        // × 180 / (12.86 × π) ≈ 445.6.
        this.radius = (float) (size * 180.0 / (anglePerItem * Math.PI));
        camera = new Camera();
        matrix = new Matrix();
    }

    public abstract void drawItem(Canvas c, Rect rect, int position, int alpha, boolean isCenter);

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Reset on every frame, so it stays -1 when no row lies within half an item of the center.
        centerPosition = -1;
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        boolean isVertical = manager.getOrientation() == LinearLayoutManager.VERTICAL;
        // In the list's own coordinates, like the rows and the canvas.
        Rect greyLineFrame = new Rect(0, 0, parent.getWidth(), parent.getHeight());
        int firstPosition = manager.findFirstVisibleItemPosition();
        if (firstPosition < 0) {
            return;
        }
        int lastPosition = manager.findLastVisibleItemPosition();
        hasCenterItem = false;
        for (int position = firstPosition; position <= lastPosition; position++) {
            // Adapter positions below halfCount, or at itemCount − halfCount and above, are never
            // drawn. drawItem receives the position minus halfCount, so its index starts at 0.
            if (position < halfCount) {
                continue;
            }
            if (position >= manager.getItemCount() - halfCount) {
                break;
            }
            View view = manager.findViewByPosition(position);
            Rect surfaceFrame = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            if (isVertical) {
                float px = greyLineFrame.exactCenterX();

                // styles 1 and 3 move the rotation pivot to the right or left side
                if (layoutStyle == 1) {
                    // With a 400 px wide list, the center 200 becomes a pivot at 350 for style 1
                    // or 50 for style 3.
                    px = px * 1.75F;
                } else if (layoutStyle == 3) {
                    px = px * 0.25F;
                }

                float y0 = greyLineFrame.exactCenterY();
                int pos = position - halfCount;
                float y1 = surfaceFrame.exactCenterY();
                float y = y1 - y0;
                float angle = (anglePerItem * y / size);
                float absAngle = Math.abs(angle);
                // items fade out as they rotate away from the center
                int alpha = absAngle >= 90 ? 0 : (int) ((90 - absAngle) / 90 * 255);
                // For example, 45 degrees gives (45 / 90) × 255 = 127. Rows at 90 degrees or more
                // are skipped, as are rows just below 90 whose alpha truncates to 0.
                if (alpha <= 0) continue;
                // Moves the row from its laid-out offset to where the wheel projects it. With size
                // 100 and radius 445.6, a row 100 px down has sin(12.86°) × 445.6 ≈ 99.15, so it
                // is shifted up by about 0.85 px.
                float translateY = y - (float) Math.sin(Math.toRadians(angle)) * radius;
                boolean isCenter = false;
                // The hasCenterItem guard keeps the flag on the first qualifying row only, even
                // when two rows sit exactly half an item from the center.
                if (!hasCenterItem && Math.abs(y) <= halfSize) {
                    isCenter = true;
                    centerPosition = pos;
                    hasCenterItem = true;
                }

                c.save();
                c.translate(0, -translateY);
                camera.save();
                // Pushes the row away from the viewer by how far the wheel surface has curved
                // back; the push is zero at the center.
                camera.translate(0, 0, (float) ((1 - Math.abs(Math.cos(Math.toRadians(angle)))) * radius));
                camera.rotateX(-angle);
                camera.getMatrix(matrix);
                camera.restore();
                // The pre- and post-translate make the rotation turn around (px, y1), the row's
                // center line, instead of the canvas origin.
                matrix.preTranslate(-px, -y1);
                matrix.postTranslate(px, y1);
                c.concat(matrix);

                drawItem(c, surfaceFrame, pos, alpha, isCenter);
                c.restore();
            } else {
                float py = greyLineFrame.exactCenterY();
                float x0 = greyLineFrame.exactCenterX();
                int pos = position - halfCount;
                float x1 = surfaceFrame.exactCenterX();
                float x = x1 - x0;
                float angle = (anglePerItem * x / size);
                float absAngle = Math.abs(angle);
                int alpha = absAngle >= 90 ? 0 : (int) ((90 - absAngle) / 90 * 255);
                if (alpha <= 0) continue;
                float translateX = x - (float) Math.sin(Math.toRadians(angle)) * radius;
                boolean isCenter = false;
                if (!hasCenterItem && Math.abs(x) <= halfSize) {
                    isCenter = true;
                    centerPosition = pos;
                    hasCenterItem = true;
                }
                c.save();
                c.translate(-translateX, 0);
                camera.save();
                camera.translate(0, 0, (float) ((1 - Math.abs(Math.cos(Math.toRadians(angle)))) * radius));
                camera.rotateY(angle);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-x1, -py);
                matrix.postTranslate(x1, py);
                c.concat(matrix);
                drawItem(c, surfaceFrame, pos, alpha, isCenter);
                c.restore();
            }
        }
        Paint greyPaint = ((WheelTextDecoration) this).dividerPaint;
        int stroke = ((WheelTextDecoration) this).dividerSize;
        if (isVertical) {
            // The two lines sit dividerSize apart, centered on the list. Height 500 and
            // dividerSize 100 put lines at 200 and 300, so dividerSize sets the gap between the
            // lines, not their stroke width.
            float colorOffset = (greyLineFrame.height() - stroke) / 2f;
            float top = greyLineFrame.top + colorOffset;
            c.drawLine(greyLineFrame.left, top, greyLineFrame.right, top, greyPaint);
            float bottom = greyLineFrame.bottom - colorOffset;
            c.drawLine(greyLineFrame.left, bottom, greyLineFrame.right, bottom, greyPaint);
        } else {
            float colorOffset = (greyLineFrame.width() - stroke) / 2f;
            float left = greyLineFrame.left + colorOffset;
            c.drawLine(left, greyLineFrame.top, left, greyLineFrame.bottom, greyPaint);
            float right = greyLineFrame.right - colorOffset;
            c.drawLine(right, greyLineFrame.top, right, greyLineFrame.bottom, greyPaint);
        }
    }
}
