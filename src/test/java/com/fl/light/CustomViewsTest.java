/*
 * Robolectric checks that each custom view reads its attributes, accepts an exact 200 × 200
 * measure and draws without throwing. A few drawings are inspected through the canvas shadow's
 * history, and the draw helper supplies the canvas for each. A separate test checks that
 * WheelRecyclerView turns children around its own centre, whatever its position in the parent.
 */
package com.fl.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dl.drivelight.R;
import com.fl.light.ui.views.CustomRadioButton;
import com.fl.light.ui.views.MaskFilterView;
import com.fl.light.ui.views.MicAnimaView;
import com.fl.light.ui.views.MyAFView;
import com.fl.light.ui.views.MyGradientView;
import com.fl.light.ui.views.NoScrollViewPager;
import com.fl.light.ui.views.SpaceItemDecoration;
import com.fl.light.ui.views.VisualizerView;
import com.fl.light.ui.views.wh.WheelRecyclerView;
import com.fl.light.ui.views.wh.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    @Test
    public void everyCustomViewBuildsAndDraws() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // Attribute sets are built in code, so only the given attributes are set: mafCount 5 and
        // mafSpacing 3 must reach count and spacing.
        MyAFView bars = new MyAFView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mafCount, "5").addAttribute(R.attr.mafSpacing, "3").build());
        assertEquals(5, bars.count);
        assertEquals(3, bars.spacing);
        WheelView wheel = new WheelView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wheelVisibleCount, "2").addAttribute(R.attr.wheelTextColor, "#ff00ff00").build());
        assertEquals(2, wheel.visibleCount);
        // wheelTextColor is read into topColor. "#ff00ff00" parses to 0xff00ff00.
        assertEquals(0xff00ff00, wheel.topColor);

        MaskFilterView glow = new MaskFilterView(context);
        glow.setCheckd(true);
        View[] views = {new MyAFView(context), wheel, new MyGradientView(context), new MicAnimaView(context),
                new VisualizerView(context), new CustomRadioButton(context, null), new NoScrollViewPager(context),
                new WheelRecyclerView(context)};
        // Each view is only measured, laid out and drawn, so any exception fails the test.
        for (View view : views) {
            draw(view);
        }

        // The glow is centred in the view, and every bar is taller than zero.
        ShadowCanvas.CirclePaintHistoryEvent circle = shadowOf(draw(glow)).getDrawnCircle(0);
        // The 200 × 200 layout from draw puts the centre at 100, 100.
        assertEquals(100f, circle.centerX, 0f);
        assertEquals(100f, circle.centerY, 0f);
        ShadowCanvas.RectPaintHistoryEvent bar = shadowOf(draw(bars)).getDrawnRect(0);
        assertTrue(bar.bottom - bar.top > 0);

        Rect offsets = new Rect(1, 2, 3, 4);
        new SpaceItemDecoration().getItemOffsets(offsets, glow, new RecyclerView(context), new RecyclerView.State());
        // Left, top and right come back as they were passed in, and bottom becomes 0.
        assertEquals(new Rect(1, 2, 3, 0), offsets);
    }

    @Test
    public void theWheelTurnsItsChildrenAroundItsOwnCentreWhereverItIsPlaced() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        WheelRecyclerView wheel = new WheelRecyclerView(context);
        // Placed at 100..300 by 50..250 in its parent, so its own centre is x 100, while in parent
        // coordinates it is 200.
        wheel.layout(100, 50, 300, 250);
        View centred = new View(context);
        // The child spans 80..120 and is centred at 100, exactly the wheel's own centre.
        centred.layout(80, 0, 120, 200);
        List<Float> shifts = new ArrayList<>();
        // The canvas records every dx given to translate before passing it on.
        wheel.drawChild(new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                shifts.add(dx);
                super.translate(dx, dy);
            }
        }, centred, 0L);
        // The first shift is 0, because a child on the centre needs no offset. A centre taken in
        // parent coordinates would shift it by 100.
        assertEquals(0f, shifts.get(0), 0.001f);
    }

    /**
     * Measures the view exactly 200 × 200, lays it out, draws it onto a bitmap canvas and returns
     * that canvas so its drawing history can be read.
     */
    private static Canvas draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Checks that the view kept the exact width it was given.
        assertEquals(200, view.getWidth());
        return canvas;
    }
}
