package com.fl.light.ui.views.wh;

import a0.d_2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WheelItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    public final d_2 gestureDetector;

    public WheelItemClickListener(Context context) {
        gestureDetector = new d_2(context, new SingleTapListener());
        // With long press disabled, holding the finger down does not stop the lift from counting
        // as a tap.
        gestureDetector.a.a.setIsLongpressEnabled(false);
    }

    public abstract void onItemClick();

    @Override
    public final boolean a(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.A(event.getX(), event.getY());
        // Only taps over an item are consumed. Everything else passes on, so the list can still
        // scroll.
        if(child == null || !gestureDetector.a.a.onTouchEvent(event)) return false;
        RecyclerView.a0_2 holder = RecyclerView.J(child);
        if(holder != null) holder.c();
        onItemClick();
        return true;
    }
}
