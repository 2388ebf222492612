/*
 * Runs repeated Bluetooth LE scans while bound. onCreate configures the shared BleManager and its
 * scan rule, then posts ScanRunnable on the main-thread handler. That runnable scans with a new
 * DeviceScanCallback each time and reschedules itself. Clients reach the service through
 * LocalBinder and set listener, which the callback reads on every result.
 */
package com.fl.light.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;

public class BluetoothScanFLService extends Service {

	public interface ScanListener {
	}

	/**
	 * Returned from every onBind, so all bound clients get the same service instance via
	 * getService.
	 */
	public final LocalBinder binder = new LocalBinder();
	/**
	 * Created on the thread that runs onCreate, so scan posts and reschedules run on that thread's
	 * looper.
	 */
	public final Handler handler = new Handler();
	/**
	 * One reusable runnable; reposting it keeps a single repeating scan loop.
	 */
	public final ScanRunnable scanRunnable = new ScanRunnable();

	/**
	 * Read by DeviceScanCallback on each result; while null, scan results are ignored.
	 */
	public ScanListener listener;

	public final class LocalBinder extends Binder {
		public BluetoothScanFLService getService() {
			return BluetoothScanFLService.this;
		}
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		// Global BleManager settings: a reconnect count of zero with a 1000 ms interval, 5000 ms
		// connect and operation timeouts, logging on.
		BleManager.getInstance().enableLog(true).setReConnectCount(0, 1000L).setConnectOverTime(5000L).setOperateTimeout(5000);
		BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
				.setAutoConnect(false)
				.setScanTimeOut(0L)
				.build();
		BleManager.getInstance().initScanRule(scanRuleConfig);
		// Starts the first scan right after setup; later scans come from the runnable's own
		// reschedule.
		handler.post(scanRunnable);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

	}
	private final class ScanRunnable implements Runnable {
		@Override
		public final void run() {
			try {
				// A fresh callback per scan; an exception here is swallowed and the reschedule
				// below still runs.
				BleManager.getInstance().scan(new DeviceScanCallback(BluetoothScanFLService.this));
			} catch (Exception e) {}
			// Scan again every 11 seconds
			handler.postDelayed(this, 11000L);
		}
	}

}
