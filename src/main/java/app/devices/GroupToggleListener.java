/*
 * Asks BleLightManager to switch each device in a group to the opposite of that device's own
 * isOpen, whether or not it is checked.
 */
package app.devices;

import android.view.View;

import com.fl.light.bean.DmFLGroup;
import com.fl.light.bean.MyDeviceFL;
import com.fl.light.utils.BleLightManager;

import java.util.List;

public final class GroupToggleListener implements View.OnClickListener {

    private final DmFLGroup group;

    public GroupToggleListener(DmFLGroup group) {
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        DmFLGroup group = this.group;
        // A null group or device list does nothing. Each member is flipped on its own, so a mixed
        // group stays mixed: [open, closed] becomes requests for closed and open.
        if (group != null) {
            List<MyDeviceFL> myDevices = group.myDevices;
            if (myDevices != null) {
                for (MyDeviceFL fl : myDevices) {
                    BleLightManager.getInstance().setDeviceOpen(fl.MAC, !fl.isOpen);
                }
            }
        }

    }

}
