/*
 * Splash screen whose only work is one delayed post: after the layout is set, StartControlRunnable
 * runs 1500 ms later on this thread's looper.
 */
package com.fl.light.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import com.dl.drivelight.R;
import com.fl.light.base.BaseActivity;

import app.ui.listeners.StartControlRunnable;

/**
 * Splash: shows the app name, then hands over to the control screen.
 */
public class FirstFLActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // Tests idle for 2000 ms before looking for the started screen, because of this 1.5 s
        // delay.
        new Handler().postDelayed(new StartControlRunnable(this), 1500L);
    }
}
