/*
 * A scroll listener that, once the wheel settles, copies the centred position from the wheel's
 * decoration into selectedPosition. When the position is new, it updates the PwdFLActivity that
 * belongs to the wheel's WheelChangeListener. Nothing happens until both the selection listener
 * and the decoration exist.
 */
package com.fl.light.ui.views.wh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.wheel.WheelDecoration;

import com.fl.light.bean.DeviceInfoFLBean;
import com.fl.light.ui.activity.PwdFLActivity;
import com.fl.light.utils.BleLightManager;
import com.fl.light.utils.PreferenceFLUtil;

import app.ui.listeners.WheelChangeListener;

public final class WheelScrollListener extends RecyclerView.OnScrollListener {

	public final WheelView wheelView;

	public WheelScrollListener(WheelView wheelView) {
		super();
		this.wheelView = wheelView;
	}

	// Once scrolling stops on a new item, shows the stored password settings of the selected device
	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		WheelView.OnItemSelectedListener itemSelectedListener = wheelView.itemSelectedListener;
		WheelDecoration decoration = wheelView.decoration;

		if (itemSelectedListener != null && decoration != null) {
			int position = decoration.centerPosition;

			// Only the idle state commits a selection, so positions passed while dragging or
			// flinging are ignored.
			if (position != RecyclerView.NO_POSITION && newState == RecyclerView.SCROLL_STATE_IDLE) {
				wheelView.selectedPosition = position;

				if (position != wheelView.lastPosition) {
					// The selection listener must be a WheelChangeListener, or the cast throws.
					PwdFLActivity activity = ((WheelChangeListener) itemSelectedListener).activity;
					// Position 0 hides the time layout, and every later position shows it.
					if (position <= 0) {
						activity.timeLayout.setVisibility(View.GONE);
					} else {
						activity.timeLayout.setVisibility(View.VISIBLE);
					}
					if (activity.macs.size() > 0) {
						// Wheel position 1 maps to macs index 0.
						int index = position - 1;
						// Position 0 gives index -1 and loads nothing. Position 2, for example,
						// loads macs[1].
						if (index >= 0) {
							activity.selectedMac = (String) activity.macs.get(index);
							// The password is stored under "pwd" followed by the MAC address, so
							// each device keeps its own value.
							String pwd = (String) PreferenceFLUtil.getPreference("1234", "pwd" + activity.selectedMac);
							activity.passwordText.setText(pwd);
							activity.password = pwd;
							DeviceInfoFLBean bean = BleLightManager.getInstance().devices.get(activity.selectedMac);
							// A device missing from the manager's map is treated as not needing a
							// password.
							if (bean != null && bean.connect_need_pwd) {
								activity.checkBox.setChecked(true);
								activity.passwordText.setVisibility(View.VISIBLE);
							} else {
								activity.checkBox.setChecked(false);
								activity.passwordText.setVisibility(View.GONE);
							}
						}
					}
					// This runs even when macs is empty, so settling again on the same position
					// does nothing.
					wheelView.lastPosition = wheelView.selectedPosition;
				}
			}
		}
	}
}
