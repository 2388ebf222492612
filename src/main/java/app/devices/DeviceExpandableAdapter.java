/*
 * Binds device groups and their devices to a two-level expandable list, and turns taps into
 * connect, disconnect, check and on/off calls on BleLightManager. setGroups replaces the data,
 * resets per-device flags from the manager's connection state and calls notifyDataSetChanged,
 * after which the list calls getGroupView and getChildView. Each bind reads live manager state
 * (connections, the devices table with open flags, skipMacs) and writes derived flags back onto
 * the shared group and device objects, so listeners set in one bind act on state the next bind
 * redraws. The check toggles here keep isChecked and skipMacs in step: unchecking adds the MAC,
 * checking removes it.
 */
package app.devices;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dl.drivelight.R;
import com.fl.light.bean.DeviceInfoFLBean;
import com.fl.light.bean.DmFLGroup;
import com.fl.light.bean.MyDeviceFL;
import com.fl.light.utils.BleLightManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 连接设备二层列表适配器
 */
public final class DeviceExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Used for colors and strings while binding; inflation uses the parent's context instead.
     */
    public final Context context;
    /**
     * Holds the list given to setGroups without copying it. It starts empty and setGroups ignores
     * null, so this class never sets it to null.
     */
    public List<DmFLGroup> groups;
    /**
     * Keyed by MAC and filled by setGroups with the same device instances shown in the list; the
     * connect icon's listener reads it.
     */
    public final Hashtable<String, MyDeviceFL> deviceMap;
    public final String groupKey;

    /**
     * Swaps in new groups and rebuilds deviceMap. A null argument keeps the old groups but still
     * empties deviceMap. Devices that are null or have an empty MAC stay out of the map and keep
     * their flags.
     */
    public final void setGroups(List<DmFLGroup> groups) {
        if (groups != null) {
            this.groups = groups;
        }

        // Cleared before the loop, so the map holds only devices from this call's groups.
        this.deviceMap.clear();
        if (groups != null) {
            for (DmFLGroup group : groups) {
                if (group != null) {
                    for (MyDeviceFL device : group.myDevices) {
                        if (device == null || TextUtils.isEmpty(device.MAC)) {
                            continue;
                        }

                        // Every device with a MAC gets isAuto set to true, connected or not.
                        device.isAuto = true;
                        // Connection state is read from BleLightManager at this moment; a
                        // connected device is marked isSucceed, while any other device loses its
                        // connecting, checked and open flags.
                        if (BleLightManager.getInstance().isDeviceConnected(device.MAC)) {
                            device.isSucceed = true;
                            if (this.deviceMap != null && this.deviceMap.containsKey(device.MAC)) {
                                MyDeviceFL previous = this.deviceMap.get(device.MAC);
                                device.isChecked = previous.isChecked;
                            }

                            device.isAuto = true;
                        } else {
                            device.isConnecting = false;
                            device.isSucceed = false;
                            device.isChecked = false;
                            device.isOpen = false;
                        }

                        // If a MAC appears twice, only the later device stays in the map.
                        this.deviceMap.put(device.MAC, device);
                    }
                }
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Ids are positions, so they do not follow a group or device when the list changes.
     */
    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Every listener below captures this same group object, so their changes persist across
        // binds until setGroups replaces it.
        final DmFLGroup groupData = this.groups.get(groupPosition);

        final GroupViewHolder holder;
        // A new row caches its child views in the tag and a recycled row reuses them, so every
        // shown field and listener has to be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item, parent, false);

            holder = new GroupViewHolder();
            holder.nameText = convertView.findViewById(R.id.tv_device_name);
            holder.openIcon = convertView.findViewById(R.id.img_open);
            holder.checkIcon = convertView.findViewById(R.id.cb_selected);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Tapping the row flips the whole group. Checking removes every member's MAC from
        // skipMacs, and unchecking adds it back, with the MAC as both key and value. A member
        // without a MAC has no entry there.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!groupData.isCheck) {
                    groupData.isCheck = true;
                    for (MyDeviceFL item : groupData.myDevices) {
                        item.isChecked = true;
                        if (!TextUtils.isEmpty(item.MAC)) {
                            BleLightManager.getInstance().skipMacs.remove(item.MAC);
                        }
                    }
                } else {
                    groupData.isCheck = false;
                    for (MyDeviceFL item : groupData.myDevices) {
                        item.isChecked = false;
                        Hashtable<String, String> skipMacs = BleLightManager.getInstance().skipMacs;

                        if (!TextUtils.isEmpty(item.MAC)) {
                            skipMacs.put(item.MAC, item.MAC);
                        }
                    }
                }

                // Redraw so the next getGroupView recomputes isCheck from the members just
                // changed.
                DeviceExpandableAdapter.this.notifyDataSetChanged();
            }
        });

        // The group counts as checked only while every device in it is connected and checked
        for (MyDeviceFL item : groupData.myDevices) {
            // Null members are skipped; a group with no non-null members keeps whatever isCheck it
            // had before.
            if (item == null) {
                continue;
            }

            // Example: members [connected and checked, connected but unchecked] set isCheck true,
            // then false and stop, so the group shows unchecked.
            if (!item.isSucceed) {
                groupData.isCheck = false;
                break;
            }

            if (!item.isChecked) {
                groupData.isCheck = false;
                break;
            }

            groupData.isCheck = true;
        }

        // Green marks a checked group, white any other.
        if (groupData.isCheck) {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.green));
        } else {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.white));
        }

        // The group counts as open as soon as one known device in it is open
        for (MyDeviceFL item : groupData.myDevices) {
            // Members missing from the manager's table, or a null or empty table, are skipped; if
            // no member is found, isoOpen keeps its earlier value. Example: [unknown, closed,
            // open] skips, sets false, then sets true and stops.
            BleLightManager manager = BleLightManager.getInstance();
            Hashtable<String, DeviceInfoFLBean> devices = manager.devices;
            DeviceInfoFLBean dev = null;
            if (devices != null && devices.size() > 0) {
                dev = devices.get(item.MAC);
            }

            if (dev == null) {
                continue;
            }

            if (dev.open) {
                groupData.isoOpen = true;
                break;
            }

            groupData.isoOpen = false;
        }

        // GroupToggleListener does not read isoOpen; it flips each member by its own isOpen.
        if (groupData.isoOpen) {
            holder.openIcon.setImageResource(R.mipmap.operation_light_selected_icn);
        } else {
            holder.openIcon.setImageResource(R.mipmap.operation_light_default_icn);
        }

        // Unchecking puts every member with a MAC into skipMacs. Re-checking only restores members
        // that are currently in skipMacs.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Branches on the isCheck computed during this bind. Members outside skipMacs keep
                // their current isChecked value.
                if (groupData.isCheck) {
                    for (MyDeviceFL item : groupData.myDevices) {
                        Hashtable<String, String> skipMacs = BleLightManager.getInstance().skipMacs;
                        if (!TextUtils.isEmpty(item.MAC)) {
                            skipMacs.put(item.MAC, item.MAC);
                        }
                        item.isChecked = false;
                    }
                } else {
                    for (MyDeviceFL item : groupData.myDevices) {
                        if (!TextUtils.isEmpty(item.MAC) && BleLightManager.getInstance().skipMacs.containsKey(item.MAC)) {
                            Hashtable<String, String> skipMacs = BleLightManager.getInstance().skipMacs;
                            skipMacs.remove(item.MAC);
                            item.isChecked = true;
                        }
                    }
                }

                DeviceExpandableAdapter.this.notifyDataSetChanged();
            }
        });
        // A new listener on each bind replaces the one left from the row's previous group.
        holder.openIcon.setOnClickListener(new GroupToggleListener(groupData));
        // The first group always shows the fixed my_device string instead of its own name.
        if (groupPosition == 0) {
            holder.nameText.setText(this.context.getString(R.string.my_device));
        } else {
            holder.nameText.setText(groupData.name);
        }

        return convertView;
    }

    @Override
    public final int getGroupCount() {
        // Unlike getChildrenCount this has no guard; it relies on groups never being set to null.
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Returns 0 when groups is empty or the group at that position is null, otherwise the size
        // of its device list.
        int count;
        if (this.groups != null && this.groups.size() > 0) {
            DmFLGroup group = this.groups.get(groupPosition);
            if (group != null) {
                count = group.myDevices.size();
            } else {
                count = 0;
            }
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Positions come from the list within the ranges given by getGroupCount and
        // getChildrenCount.
        MyDeviceFL child = this.groups.get(groupPosition).myDevices.get(childPosition);
        return child;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A null device leaves the row as inflated or recycled: its text, icons and listeners are
        // not updated.
        final MyDeviceFL device = this.groups.get(groupPosition).myDevices.get(childPosition);

        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item, parent, false);

            holder = new ChildViewHolder();
            holder.nameText = convertView.findViewById(R.id.tv_device_name);
            holder.openIcon = convertView.findViewById(R.id.img_open);
            holder.checkIcon = convertView.findViewById(R.id.cb_selected);
            holder.connectedIcon = convertView.findViewById(R.id.con_selected);
            holder.connectingProgress = convertView.findViewById(R.id.pro_connecting);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        if (device != null) {
            if (!TextUtils.isEmpty(device.NAME)) {
                holder.nameText.setText(device.NAME);
            } else {
                // Cleared so a recycled row does not keep the previous device's name.
                holder.nameText.setText("");
            }

            // Devices without a MAC skip every status step below and only get their name and
            // listeners.
            if (!TextUtils.isEmpty(device.MAC)) {
                // When not connecting, only the spinner is hidden; the connected icon's visibility
                // is decided further down.
                if (device.isConnecting) {
                    holder.connectedIcon.setVisibility(View.GONE);
                    holder.connectingProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.connectingProgress.setVisibility(View.GONE);
                }

                BleLightManager manager = BleLightManager.getInstance();
                String mac = device.MAC;
                Hashtable<String, DeviceInfoFLBean> devices = manager.devices;
                DeviceInfoFLBean dev = null;
                if (devices != null && devices.size() > 0) {
                    dev = devices.get(mac);
                }

                // isOpen is copied here from the manager's table, and DeviceToggleListener later
                // inverts that value. Without a table entry the device's isOpen is left as it was.
                if (dev != null) {
                    if (dev.open) {
                        device.isOpen = true;
                        holder.openIcon.setImageResource(R.mipmap.operation_light_selected_icn);
                        holder.nameText.setTextColor(this.context.getResources().getColor(R.color.white));
                    } else {
                        device.isOpen = false;
                        holder.openIcon.setImageResource(R.mipmap.operation_light_default_icn);
                    }
                } else {
                    holder.openIcon.setImageResource(R.mipmap.operation_light_default_icn);
                }

                // Connected devices show the connected icon with green or white text by isChecked;
                // other devices hide the icon and get the default light icon even when the table
                // says open.
                if (device.isSucceed) {
                    holder.connectedIcon.setVisibility(View.VISIBLE);
                    holder.connectedIcon.setImageResource(R.mipmap.dev_connectedb);
                    if (device.isChecked) {
                        holder.connectedIcon.setImageResource(R.mipmap.dev_connectedb);
                        holder.nameText.setTextColor(this.context.getResources().getColor(R.color.green));
                    } else {
                        holder.nameText.setTextColor(this.context.getResources().getColor(R.color.white));
                        holder.connectedIcon.setImageResource(R.mipmap.dev_connectedb);
                    }
                } else {
                    holder.openIcon.setImageResource(R.mipmap.operation_light_default_icn);
                    holder.connectedIcon.setVisibility(View.GONE);
                    holder.connectedIcon.setImageResource(R.mipmap.dev_connectedb);
                }

                // Runs last, so a failed or dropped connection overrides the branch above: visible
                // disconnected icon, device unchecked without touching skipMacs, name in the
                // app_line color.
                if (device.isFail || device.isDisConnect) {
                    holder.connectedIcon.setVisibility(View.VISIBLE);
                    holder.connectedIcon.setImageResource(R.mipmap.dev_disconnectedb);
                    device.isChecked = false;
                    holder.nameText.setTextColor(this.context.getResources().getColor(R.color.app_line));
                }
            }
            // The icon's word shows only with the icon.
            convertView.findViewById(R.id.tv_connect).setVisibility(holder.connectedIcon.getVisibility());

            // Not connected: ask the manager to connect. Connected: clear isAuto on the map entry
            // and on this device, then disconnect it.
            holder.connectedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!TextUtils.isEmpty(device.MAC)) {
                        if (!device.isSucceed) {
                            BleLightManager.getInstance().connectDevice(device.MAC);
                        } else {
                            if (deviceMap.containsKey(device.MAC)) {
                                deviceMap.get(device.MAC).isAuto = false;
                            }

                            device.isAuto = false;
                            BleLightManager.getInstance().disconnectMatched(device.MAC);
                        }

                    }
                }
            });
            // Taps on the open icon act only while the device is checked; see
            // DeviceToggleListener.
            holder.openIcon.setOnClickListener(new DeviceToggleListener(device));
            // The empty listener still replaces any listener left from a recycled row.
            holder.checkIcon.setOnClickListener(new NoOpClickListener());
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Only connected devices can be checked or unchecked from the name; unchecking
                    // adds the MAC to skipMacs and checking removes it.
                    if (device.isSucceed) {
                        if (device.isChecked) {
                            Hashtable<String, String> skipMacs = BleLightManager.getInstance().skipMacs;
                            skipMacs.put(device.MAC, device.MAC);
                            device.isChecked = false;
                        } else {
                            if (BleLightManager.getInstance().skipMacs.containsKey(device.MAC)) {
                                Hashtable<String, String> skipMacs = BleLightManager.getInstance().skipMacs;
                                skipMacs.remove(device.MAC);
                            }

                            device.isChecked = true;
                        }

                        DeviceExpandableAdapter.this.notifyDataSetChanged();
                    }

                }
            });
            // Returns false, so the long press is not consumed.
            holder.nameText.setOnLongClickListener(new DeviceLongClickListener());
        }

        return convertView;
    }

    public DeviceExpandableAdapter(Context context) {
        super();
        this.context = context;
        // Empty list, so both counts are 0 before the first setGroups.
        this.groups = new ArrayList<>();
        this.deviceMap = new Hashtable<>();
        this.groupKey = "QStar~";
    }

    /**
     * Cached views of a group row, kept in the row's tag.
     */
    public static final class GroupViewHolder {
        public TextView nameText;
        public ImageView openIcon;
        public ImageView checkIcon;
    }

    /**
     * Cached views of a device row, kept in the row's tag.
     */
    public static final class ChildViewHolder {
        public TextView nameText;
        public ImageView openIcon;
        public ProgressBar connectingProgress;
        public ImageView connectedIcon;
        public ImageView checkIcon;
    }
}
