/*
 * A gesture listener that treats every single tap-up as handled by returning true, so a
 * GestureDetector using it reports that ACTION_UP as consumed.
 */
package com.fl.light.ui.views.wh;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
