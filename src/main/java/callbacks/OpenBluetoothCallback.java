/*
 * Dialog callback for the prompt the control screen shows while Bluetooth is off. It keeps the
 * screen only so it can start the system's enable request from it.
 */
package callbacks;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.fl.light.ui.activity.ControleFLActivity;

import app.dialog.AlertDialog;

/**
 * Answers the "please open bluetooth" prompt: confirm asks the system to switch Bluetooth on,
 * cancel leaves it off.
 */
public final class OpenBluetoothCallback implements AlertDialog.AlertCallback {

    public final ControleFLActivity activity;

    public OpenBluetoothCallback(ControleFLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        // Started without a request code, so the screen gets no callback with the user's choice.
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }
}
