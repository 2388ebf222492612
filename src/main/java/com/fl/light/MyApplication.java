/*
 * Application subclass that stores itself in the static instance field and initializes the BLE
 * manager when the app starts. Activities read instance, add themselves to the activities list and
 * share the bluetoothService reference kept here.
 */
package com.fl.light;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.clj.fastble.BleManager;
import com.fl.light.service.BluetoothScanFLService;

import java.util.LinkedList;

public class MyApplication extends Application {

    public final LinkedList activities = new LinkedList();
    public static MyApplication instance;

    public Handler handler;

    // 屏幕宽度
    public static int screenWidth;

    public BluetoothScanFLService bluetoothService;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * APP启动时初始化
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        // This must run before any activity's onCreate, because BaseActivity reads instance
        // without a null check.
        instance = this;
        BleManager.getInstance().init(this);
    }
}
