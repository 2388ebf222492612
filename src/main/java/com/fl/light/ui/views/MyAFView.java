/*
 * Draws a row of count vertical bars, each centered on the view's half height and colored by a
 * stepped ramp across the row. Attributes from the mafview styleable set the colors, count and
 * spacing, and onSizeChanged then derives halfHeight and barWidth, which both setStrength and
 * onDraw need. setStrength turns a level into a random sequence of rising and falling values and
 * stores them as per-bar strengths in beans. With isStatic true, onDraw overwrites those strengths
 * and draws every bar at nearly full height without scheduling more frames.
 */
package com.fl.light.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dl.drivelight.R;
import com.fl.light.bean.AfFLBean;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.core.content.ContextCompat;

public class MyAFView extends View {
    /**
     * Final and true, so onDraw takes the static branch. The other branch moves bar tops by 2
     * pixels per frame and asks for a redraw every 500 ms.
     */
    public final boolean isStatic = true;
    public Paint paint;
    public int startColor;
    public int endColor;
    public int count;
    public int spacing;

    //最长条形块的高度
    public int halfHeight;
    public int barWidth;
    public ArrayList<AfFLBean> beans;
    /**
     * Number of rise-and-fall runs that setStrength generates, from 3 to 10.
     */
    public int level = 0;
    /**
     * Minimum bar strength in pixels, a fraction of halfHeight chosen by setStrength.
     */
    public double offset = 0;
    public int[] colors = {Color.rgb(150, 0, 255), Color.rgb(255, 0, 255), Color.rgb(255, 255, 0),
            Color.rgb(0, 255, 0), Color.rgb(255, 0, 255)};

    /**
     * The last sequence built by setStrength, in bar-index order.
     */
    public ArrayList<Double> values = new ArrayList<Double>();

    /**
     * Without attributes every styleable value takes its default.
     */
    public MyAFView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MyAFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MyAFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }


    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a1 = context.obtainStyledAttributes(attrs, R.styleable.mafview);
        paint = new Paint();
        paint.setColor(a1.getColor(R.styleable.mafview_mafPaintColor, ContextCompat.getColor(context, R.color.colorPrimary)));
        startColor = a1.getColor(R.styleable.mafview_mafStartColor, ContextCompat.getColor(context, R.color.colorPrimary));
        endColor = a1.getColor(R.styleable.mafview_mafEndColor, ContextCompat.getColor(context, R.color.colorPrimary));
        count = a1.getInt(R.styleable.mafview_mafCount, 10);
        int maxStrength = a1.getInt(R.styleable.mafview_mafMaxStrength, 100);
        spacing = a1.getInt(R.styleable.mafview_mafSpacing, 2);
        a1.recycle();
        beans = new ArrayList<>();


        // halfHeight is still 0 until onSizeChanged runs, so each bean starts with strength 0.
        // start lies between 0.9 and 1 after the floor below.
        for (int i = 0; i < count; i++) {
            double start = Math.random();
            if (start < 0.9) {
                start = 0.9;
            }
            beans.add(new AfFLBean(false, halfHeight * start));
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth();
        halfHeight = getHeight() / 2;
        // For example, width 500 and count 10 give barWidth 50. A count of 0 throws
        // ArithmeticException here.
        barWidth = width / count;
        // Sets a paint shader sized to one bar width and the half height. onDraw replaces it for
        // each bar.
        Shader shader = new LinearGradient(0, 0, barWidth, halfHeight, startColor, endColor, Shader.TileMode.MIRROR);
        paint.setShader(shader);
    }

    /**
     * A higher level gives a lower offset, which is the floor for each bar's strength. 10 and above
     * give the highest level.
     */
    public void setStrength(int level) {
        // For example, input 5 gives level 6 and offset 0.6 * halfHeight, which is 60 when
        // halfHeight is 100. Inputs of 2 and below, negatives included, give level 3 and offset
        // 0.95 * halfHeight.
        if (level >= 10) {
            this.level = 10;
            this.offset = halfHeight * 0.1;
        } else if (level < 10 && level >= 9) {
            this.level = 9;
            this.offset = halfHeight * 0.2;
        } else if (level < 9 && level >= 8) {
            this.level = 8;
            this.offset = halfHeight * 0.3;
        } else if (level < 8 && level >= 7) {
            this.level = 7;
            this.offset = halfHeight * 0.4;
        } else if (level < 7 && level >= 6) {
            this.level = 7;
            this.offset = halfHeight * 0.5;

        } else if (level < 6 && level >= 5) {
            this.level = 6;
            this.offset = halfHeight * 0.6;

        } else if (level < 5 && level >= 4) {
            this.level = 5;
            this.offset = halfHeight * 0.7;

        } else if (level < 4 && level >= 3) {
            this.level = 5;
            this.offset = halfHeight * 0.8;

        } else if (level < 3 && level >= 2) {
            this.level = 4;
            this.offset = halfHeight * 0.9;

        } else if (level <= 2) {
            this.level = 3;
            this.offset = halfHeight * 0.95;
        }

        // Each run adds 3 to 9 random values sorted ascending and then the same values descending,
        // so a run holds 6 to 18 entries that rise and then fall. For example, level 3 yields 18
        // to 54 values in all.
        int times = this.level;
        ArrayList al = new ArrayList();
        for (int j = 0; j < times; j++) {
            //先生成一些无序数据
            int doubleNum = (int) (Math.random() * 10);
            if (doubleNum <= 3) {
                doubleNum = 3;
            }
            double[] source = new double[doubleNum];
            for (int i = 0; i < doubleNum; i++) {
                source[i] = Math.random();
            }
            //其实生成无序数据的方法有很多，可以用Math.random()，也可以是用乱序算法。
            //通过Arrays.sort方法排序
            Arrays.sort(source);

            //先用list存储，因为要正序和逆序两次存储
            for (int i = 0; i < doubleNum; i++) {
                al.add(source[i]);
            }


            //逆序存储，其实不用这么循环的，只要把source按相反方向存储就相当于做了逆序。
            //这里为了简单，就做逆序算了。
            for (int i = doubleNum - 1; i >= 0; i--) {
                al.add(source[i]);
            }

        }
        values = al;

        // values may be longer or shorter than beans. Indexes past the size of beans throw
        // IndexOutOfBoundsException, which the empty catch swallows, and bars past the size of
        // values keep their old strength.
        for (int i = 0; i < values.size(); i++) {
            try {
                // This maps a value from 0 to 1 onto the range offset to halfHeight. For example,
                // halfHeight 100, offset 60 and value 0.5 give 80.
                beans.get(i).strength = offset + ((halfHeight - offset) * values.get(i));
                beans.get(i).isShow = true;
            } catch (Exception e) {
            }
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The palette is reset on each frame, so the color steps below start from the same base on
        // every draw.
        colors = new int[]{Color.rgb(150, 0, 255), Color.rgb(255, 0, 255), Color.rgb(255, 255, 0),
                Color.rgb(0, 255, 0), Color.rgb(255, 0, 255)};
        for (int i = 0; i < count; i++) {
            //根据条形块的位置来绘制长度，错位效果
            float top;
            if (isStatic) {
                // Strength halfHeight - 2 and top 1 make each bar span from 1 to 2 * halfHeight -
                // 1, nearly the full height.
                beans.get(i).strength = halfHeight - 2;
                top = 1;
            } else {
                top = halfHeight - 1;
                if (beans.get(i).isShow) {
                    if (beans.get(i).strength >= halfHeight) {
                        beans.get(i).strength = beans.get(i).strength - 2;
                        top = (float) beans.get(i).strength;
                    } else if (beans.get(i).strength >= halfHeight) {
                        top = halfHeight - 2;
                    } else {
                        beans.get(i).strength = beans.get(i).strength + 2;
                        top = (float) beans.get(i).strength;
                    }
                }
            }
            // Each band steps the previous bar's color by a fixed amount. In the first band, bars
            // 0, 1 and 2 get red 155, 160 and 165 with green 0 and blue 255. Bars from index 80 on
            // keep the color of the bar before them.
            if (i < 20 && i >= 0) {
                int r0 = Color.red(colors[0]);
                int g0 = Color.green(colors[0]);
                int b0 = Color.blue(colors[0]);
                startColor = Color.rgb(r0 + 5, 0, 255);
                endColor = startColor;
                colors[0] = startColor;
            } else if (i < 40 && i >= 20) {
                int r1 = Color.red(colors[1]);
                int g1 = Color.green(colors[1]);
                int b1 = Color.blue(colors[1]);
                startColor = Color.rgb(r1, g1 + 12, b1 - 12);
                endColor = startColor;
                colors[1] = startColor;
            } else if (i < 50 && i >= 40) {
                int r2 = Color.red(colors[2]);
                int g2 = Color.green(colors[2]);
                int b2 = Color.blue(colors[2]);
                startColor = Color.rgb(r2 - 25, g2, b2);
                endColor = startColor;
                colors[2] = startColor;
            } else if (i < 80 && i >= 50) {
                int r3 = Color.red(colors[3]);
                int g3 = Color.green(colors[3]);
                int b3 = Color.blue(colors[3]);
                startColor = Color.rgb(r3 + 10, g3 - 10, b3);
                endColor = startColor;
                colors[3] = startColor;
            }

            // The start and end colors are equal, so each bar is filled with one solid color.
            Shader shader = new LinearGradient(0, 0, barWidth, halfHeight, startColor, endColor, Shader.TileMode.MIRROR);
            paint.setShader(shader);
            // The bottom mirrors top around halfHeight. For example, top 30 and halfHeight 100 give
            // bottom 170; the static top 1 gives a bar over the whole height.
            float bottom = (halfHeight - top) + halfHeight;
            // Bar i spans barWidth * i + spacing to barWidth * (i + 1). For example, barWidth 50,
            // spacing 2 and i = 1 give 52 to 100.
            canvas.drawRect(barWidth * i + spacing, top, barWidth * (i + 1), bottom, paint);
        }

        if (!isStatic) {
            postInvalidateDelayed(500);
        }
    }
}
