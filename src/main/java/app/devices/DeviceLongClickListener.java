package app.devices;

import android.view.View;

import com.fl.light.bean.MyDeviceFL;

public final class DeviceLongClickListener implements View.OnLongClickListener {

    private final MyDeviceFL device;

    public DeviceLongClickListener(MyDeviceFL device) {
        this.device = device;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the name's normal click can still
        // run afterwards.
        return false;
    }
}
