/*
 * Switches one device's light to the opposite of its recorded isOpen through BleLightManager, but
 * only while the device is checked.
 */
package app.devices;

import android.view.View;

import com.fl.light.bean.MyDeviceFL;
import com.fl.light.utils.BleLightManager;

public final class DeviceToggleListener implements View.OnClickListener {

    private final MyDeviceFL device;

    public DeviceToggleListener(MyDeviceFL device) {
        this.device = device;
    }

    @Override
    public final void onClick(View v) {
        // Taps on unchecked devices are ignored; isOpen is the value getChildView last copied from
        // the manager's table.
        if (this.device.isChecked) {
            BleLightManager.getInstance().setDeviceOpen(this.device.MAC, !this.device.isOpen);
        }
    }
}
