/*
 * A RecyclerView touch listener that turns a single tap on a child view into an item click. Each
 * intercepted event is fed to a gesture detector built on SingleTapListener. When the detector
 * reports the tap, the listener calls the abstract onItemClick and consumes the event.
 */
package com.fl.light.ui.views.wh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class WheelItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    public final GestureDetectorCompat gestureDetector;

    public WheelItemClickListener(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new SingleTapListener());
        // With long press off, a press held still until release still reaches onSingleTapUp
        // instead of being taken as a long press.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public abstract void onItemClick();

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // Touches over empty space, and events the detector does not report as a tap, return false
        // so normal scrolling carries on.
        if(child == null || !gestureDetector.onTouchEvent(event)) return false;
        onItemClick();
        return true;
    }
}
