/*
 * Handles each raw scan result for devices whose name contains "QStar~". It casts the service's
 * listener to ControlScanListener to reach the activity's DeviceExpandableAdapter. It then
 * compares the result with the saved group table from PreferenceFLUtil. A saved device is shown
 * and connected, or reconnected when auto is set. An unseen one joins the first group, the adapter
 * and the saved table.
 */
package com.fl.light.service;

import android.text.TextUtils;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.dl.drivelight.R;
import com.fl.light.bean.DmFLGroup;
import com.fl.light.bean.MyDeviceFL;
import com.fl.light.ui.activity.ControlScanListener;
import com.fl.light.utils.BleLightManager;
import com.fl.light.utils.PreferenceFLUtil;

import app.devices.DeviceExpandableAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class DeviceScanCallback extends BleScanCallback {

	/**
	 * Source of the current listener and of string resources for the default group name.
	 */
	public final BluetoothScanFLService service;

	public DeviceScanCallback(BluetoothScanFLService service) {
		this.service = service;
	}

	@Override
	public final void onScanStarted(boolean success) {

	}

	@Override
	public final void onScanning(BleDevice result) {

	}

	@Override
	public final void onScanFinished(List<BleDevice> scanResultList) {

	}

	/**
	 * Only this callback does work; scan start, progress and finish callbacks are empty.
	 */
	@Override
	public final void onLeScan(BleDevice result) {
		super.onLeScan(result);
		BluetoothScanFLService.ScanListener listener = service.listener;

		if (listener != null) {
			// Any listener that is not a ControlScanListener throws ClassCastException here.
			ControlScanListener scanListener = (ControlScanListener) listener;
			if (result.getName() != null && !TextUtils.isEmpty(result.getName()) && result.getName().contains("QStar~")) {
				DeviceExpandableAdapter adapter = scanListener.activity.groupAdapter;
				// A null table or no list under the adapter's groupKey ends handling without
				// changes.
				Hashtable<String, List<DmFLGroup>> groupTable = PreferenceFLUtil.loadDevices();
				if (groupTable != null) {
					String key = adapter.groupKey;
					List<DmFLGroup> groups = groupTable.get(key);
					if (groups != null) {
						// Set by any MAC match in any group; stays false only when no saved device
						// matches.
						boolean found = false;
						for (int i = 0; i < groups.size(); i++) {
							Hashtable<String, MyDeviceFL> deviceMap = adapter.deviceMap;
							if (groups.get(i) != null) {
								for (MyDeviceFL myDevice : groups.get(i).myDevices) {
									if (myDevice != null && !TextUtils.isEmpty(myDevice.MAC) && result.getMac().equals(myDevice.MAC)) {
										// Known device not shown yet: show it and connect
										if (deviceMap != null && !deviceMap.containsKey(myDevice.MAC)) {
											// Assumes adapter.groups has the same index order as
											// the saved groups list.
											adapter.groups.get(i).myDevices.add(myDevice);
											deviceMap.put(myDevice.MAC, myDevice);
											// Trace: a saved MAC not yet in deviceMap is added and
											// connected here. The map then holds it, so the auto
											// check below can call connectDevice a second time in
											// the same pass.
											BleLightManager.getInstance().connectDevice(result.getMac());
											adapter.notifyDataSetChanged();
										}
										// Reconnect automatically when allowed and not already connecting
										if (deviceMap != null && deviceMap.containsKey(myDevice.MAC) && deviceMap.get(myDevice.MAC).isAuto
												&& !deviceMap.get(myDevice.MAC).isConnecting) {
											BleLightManager.getInstance().connectDevice(result.getMac());
										}
										// A match does not stop the loops, so duplicate saved
										// entries are all processed.
										found = true;
									}
								}
							}
						}
						// Unknown device: add it to the first group and save
						if (!found) {
							String name = !TextUtils.isEmpty(result.getName()) ? result.getName() : result.getMac();
							// MAC is the adapter map key, so a later scan of this device takes the
							// matched path.
							MyDeviceFL newDevice = new MyDeviceFL(false, result.getMac(), name, 0, 0);
							// An empty saved list gets the default first group.
							if (groups.isEmpty()) {
								DmFLGroup firstGroup = new DmFLGroup();
								firstGroup.name = service.getString(R.string.my_device);
								groups.add(firstGroup);
							}
							// Lazily creates the first group's device list before adding.
							if (groups.get(0).myDevices == null) {
								groups.get(0).myDevices = new ArrayList<>();
								groups.get(0).myDevices.add(newDevice);
							} else {
								groups.get(0).myDevices.add(newDevice);
							}
							adapter.deviceMap.put(newDevice.MAC, newDevice);
							// Gives the adapter a first group when it has none, so get(0) below
							// has an element.
							if (adapter.groups.size() <= 0) {
								adapter.groups.add(new DmFLGroup());
							}
							// Steps run in order: the first to throw skips the rest, such as the
							// connect and the save.
							try {
								adapter.groups.get(0).myDevices.add(newDevice);
								// Writes the list back under the same key before saving the whole
								// table.
								groupTable.put(key, groups);
								adapter.notifyDataSetChanged();
								BleLightManager.getInstance().connectDevice(result.getMac());
								PreferenceFLUtil.saveDevices(groupTable);
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}

}
