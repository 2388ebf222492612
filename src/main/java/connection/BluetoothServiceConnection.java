/*
 * Connection object passed to bindService. When the bind completes, the service instance is stored
 * on the shared application object, and the application's handler is told to pick it up.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fl.light.base.BaseActivity;
import com.fl.light.service.BluetoothScanFLService;

/**
 * Binds BaseActivity to the scan service and keeps the service in the application.
 */
public final class BluetoothServiceConnection implements ServiceConnection {

    public final BaseActivity activity;

    public BluetoothServiceConnection(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast holds only for a LocalBinder from the same process. The service is stored
        // before the message is sent, so the handler can already find it.
        activity.application.bluetoothService = ((BluetoothScanFLService.LocalBinder) binder).getService();
        // The screen in front reattaches its scan listener and scans, as after a disconnect.
        if (activity.application.handler != null) {
            activity.application.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Clearing the field makes later readers see null rather than a service that is gone.
        activity.application.bluetoothService = null;
    }
}
