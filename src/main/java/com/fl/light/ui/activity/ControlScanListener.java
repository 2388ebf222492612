/*
 * Carries only the control screen reference, kept final so the listener always reports to the
 * screen that created it.
 */
package com.fl.light.ui.activity;

import com.fl.light.service.BluetoothScanFLService;

/**
 * The control screen's scan listener: DeviceScanCallback shows and connects the lights it finds
 * in this activity's drawer.
 */
public final class ControlScanListener implements BluetoothScanFLService.ScanListener {

    public final ControleFLActivity activity;

    public ControlScanListener(ControleFLActivity activity) {
        this.activity = activity;
    }
}
