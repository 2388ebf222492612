/*
 * Shows device groups as one flat RecyclerView list in which each group is a header row followed
 * by its devices, all held in the devices SparseArray keyed by row position. Two edit paths keep
 * the rows, the groups list and the stored table in step. removeItem edits groups and the stored
 * list, then setGroups flattens groups into fresh rows. renameItem edits the stored list and the
 * rows, then rebuildGroups regroups the rows into groups. Each row uses one layout with both a
 * header part and a device part, switched by isGroup, and gets new click, delete, rename and drag
 * listeners on every bind.
 */
package com.fl.light.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.drivelight.R;
import com.fl.light.bean.DmFLGroup;
import com.fl.light.bean.MyDeviceFL;
import com.fl.light.ui.activity.DmActivity;
import com.fl.light.utils.BleLightManager;
import com.fl.light.utils.PreferenceFLUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DmFLAdapter extends RecyclerView.Adapter implements DmActivity.AdapterSource {

    /**
     * The list given to the constructor; removeItem edits it and rebuildGroups clears and refills
     * it, so other holders of that list see those edits.
     */
    public List<DmFLGroup> groups;
    public ItemTouchHelper touchHelper;
    /**
     * storageKey selects this screen's list inside groupsByKey. The whole table is written out
     * through PreferenceFLUtil.saveDevices.
     */
    public final String storageKey;//偏好key
    /**
     * Stored lists by key; only the entry under storageKey is read or replaced here, but
     * saveDevices receives the whole table.
     */
    public final Hashtable<String, List<DmFLGroup>> groupsByKey;

    /**
     * Maps row position to row, with keys 0 to size minus 1 and no gaps after each flattening.
     * Header rows are new MyDeviceFL objects built from a group's name and id, while device rows
     * are the group's own device objects, so editing a device row edits that device in groups.
     * Example: group A with 2 devices and group B with 1 give key 0 for A, keys 1 and 2 for A's
     * devices, key 3 for B and key 4 for B's device, and getItemCount returns 5.
     */
    public final SparseArray<MyDeviceFL> devices = new SparseArray<>();
    /**
     * Set by removeItem and renameItem; nothing in this class reads it.
     */
    public boolean changed = false;

    public DmFLAdapter(List<DmFLGroup> list, String storageKey, Hashtable<String, List<DmFLGroup>> groupsByKey) {
        this.groupsByKey = groupsByKey;
        this.storageKey = storageKey;
        this.groups = list;
        // Flattens the list the same way setGroups does, marking each group and device expanded,
        // but sends no change notice.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isExpand = true;
            devices.put(index, new MyDeviceFL(true, "", list.get(i).name, list.get(i).id, 0));
            index++;
            for (int j = 0; j < list.get(i).myDevices.size(); j++) {
                list.get(i).myDevices.get(j).isExpand = true;
                devices.put(index, list.get(i).myDevices.get(j));
                index++;
            }
        }
    }

    /**
     * pos is a flat row position. Removing a group moves its devices into the first group with ID
     * 0, then drops the group. Removing a device disconnects it if it is connected, then drops it.
     * Both the adapter's groups and the stored list for storageKey receive the same edit, and the
     * rows are rebuilt at the end.
     */
    public static void removeItem(DmFLAdapter adapter, int pos, boolean group) {
        List<DmFLGroup> groups = adapter.groups;
        SparseArray<MyDeviceFL> devices = adapter.devices;
        if (groups != null) {
            if (group) {
                // The header row at pos carries the group's id in ID, and that id picks the group
                // to drop.
                for (int i = 0; i < adapter.groups.size(); i++) {
                    if (adapter.groups.get(i).id == devices.get(pos).ID) {
                        for (int j = 0; j < adapter.groups.get(i).myDevices.size(); j++) {
                            adapter.groups.get(i).id = 0;
                            adapter.groups.get(i).myDevices.get(j).ID = 0;//同时更改子类的id为0。
                            // Devices go to the group at index 0, whatever its id;
                            // onBindViewHolder hides the delete button on row 0, so the first
                            // group is not offered for removal.
                            adapter.groups.get(0).myDevices.add(adapter.groups.get(i).myDevices.get(j));
                        }
                        adapter.groups.remove(adapter.groups.get(i));
                        break;
                    }
                }

            } else {
                for (int i = 0; i < adapter.groups.size(); i++) {
                    for (int j = 0; j < adapter.groups.get(i).myDevices.size(); j++) {
                        // Devices match by MAC; break leaves only the inner loop, so each group
                        // drops its first device with that MAC.
                        if (adapter.groups.get(i).myDevices.get(j).MAC.equals(devices.get(pos).MAC)) {
                            if (BleLightManager.getInstance().isDeviceConnected(devices.get(pos).MAC)) {//如果在连接中直接干掉
                                BleLightManager.getInstance().disconnectMatched(devices.get(pos).MAC);
                            }
                            // Removes by index j, not by object.
                            adapter.groups.get(i).myDevices.remove(j);
                            break;
                        }
                    }

                }
            }

            // Set whenever groups is non-null, even if no row matched.
            adapter.changed = true;
        }

        // When nothing is stored under storageKey, only the in-memory groups change and nothing is
        // saved.
        Hashtable<String, List<DmFLGroup>> groupsByKey = adapter.groupsByKey;
        String storageKey = adapter.storageKey;
        List<DmFLGroup> list = groupsByKey.get(adapter.storageKey);
        if (list != null) {
            if (group) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id == devices.get(pos).ID) {
                        for (int j = 0; j < list.get(i).myDevices.size(); j++) {
                            list.get(i).id = 0;
                            list.get(i).myDevices.get(j).ID = 0;//同时更改子类的id为0。
                            list.get(0).myDevices.add(list.get(i).myDevices.get(j));
                        }
                        list.remove(list.get(i));
                        break;
                    }
                }

            } else {
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).myDevices.size(); j++) {
                        if (list.get(i).myDevices.get(j).MAC.equals(devices.get(pos).MAC)) {
                            if (BleLightManager.getInstance().isDeviceConnected(devices.get(pos).MAC)) {//如果在连接中直接干掉
                                BleLightManager.getInstance().disconnectMatched(devices.get(pos).MAC);
                            }
                            list.get(i).myDevices.remove(j);
                            break;
                        }
                    }

                }
            }
            groupsByKey.put(storageKey, list);
            PreferenceFLUtil.saveDevices(groupsByKey);//保存偏好设置
        }

        // Flattens the edited groups into fresh rows. This drops the removed row, renumbers the
        // keys and resets every row to expanded.
        adapter.setGroups(adapter.groups);

    }

    /**
     * The rename is skipped if any row, group header or device, already has exactly this name.
     * Stored entries are matched by the old name, so every entry sharing that name is renamed. The
     * table is saved and changed is set either way. Expects a stored list under storageKey.
     */
    public static void renameItem(DmFLAdapter adapter, int pos, String name, boolean group) {
        boolean groupNameUnique = true;
        boolean deviceNameUnique = true;
        // Scans every row with a case-sensitive equals, so a name that differs only in case still
        // counts as new.
        for (int i = 0; i < adapter.devices.size(); i++) {
            MyDeviceFL device = adapter.devices.get(adapter.devices.keyAt(i));
            if (device != null) {
                if (group && device.NAME.equals(name))
                    groupNameUnique = false;
                if (!group && device.NAME.equals(name))
                    deviceNameUnique = false;
            }
        }

        Hashtable<String, List<DmFLGroup>> groupsByKey = adapter.groupsByKey;
        String storageKey = adapter.storageKey;
        List<DmFLGroup> list = groupsByKey.get(adapter.storageKey);
        if (group && groupNameUnique) {//group为真，即是组
            for (int i = 0; i < list.size(); i++) {
                // Stored groups are found by the row's current name, so this lookup must run
                // before the row's NAME is replaced below.
                if (list.get(i).name.equals(adapter.devices.get(pos).NAME)) {
                    list.get(i).name = name;
                }
            }
            adapter.devices.get(pos).NAME = name;
            // Puts the same object back under the same key, which leaves the row map as it was.
            adapter.devices.put(pos, adapter.devices.get(pos));
        }
        if (!group && deviceNameUnique) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).myDevices.size(); j++) {
                    // As with groups, stored devices are matched by the old name before the row
                    // itself is renamed.
                    if (list.get(i).myDevices.get(j).NAME.equals(adapter.devices.get(pos).NAME)) {
                        list.get(i).myDevices.get(j).NAME = name;
                    }
                }
            }
            adapter.devices.get(pos).NAME = name;
            adapter.devices.put(pos, adapter.devices.get(pos));
        }
        groupsByKey.put(storageKey, list);
        PreferenceFLUtil.saveDevices(groupsByKey);//保存偏好设置

        adapter.changed = true;
        // Rebuilds groups from the renamed rows, so headers and devices regain their grouping by
        // id, then redraws.
        adapter.rebuildGroups();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return devices.size();
    }

    @SuppressLint({"ClickableViewAccessibility", "RecyclerView"})
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FirstViewHolder holder = (FirstViewHolder) viewHolder;
        // Position comes from the holder rather than i. Expanded rows wrap their content. A
        // collapsed device row gets height 0, so it stays in the list but takes no space, while a
        // collapsed header keeps its height and turns its arrow 90 degrees.
        if (devices.get(holder.getAdapterPosition()).isExpand) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(layoutParams);
            holder.groupArrow.setRotation(0);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.height = devices.get(holder.getAdapterPosition()).isGroup ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            holder.itemView.setLayoutParams(layoutParams);
            holder.groupArrow.setRotation(90);
        }
        // The first row is always a group header after flattening; it hides its group delete and
        // rename buttons, and tv_del follows the delete button.
        if (holder.getAdapterPosition() == 0) {
            holder.groupDeleteButton.setVisibility(View.GONE);
            holder.groupSettingButton.setVisibility(View.GONE);
        } else {
            holder.groupDeleteButton.setVisibility(View.VISIBLE);
            holder.groupSettingButton.setVisibility(View.VISIBLE);
        }
        holder.itemView.findViewById(R.id.tv_del).setVisibility(holder.groupDeleteButton.getVisibility());
        if (devices.get(holder.getAdapterPosition()).isGroup) {
            holder.groupLayout.setVisibility(View.VISIBLE);
            holder.childLayout.setVisibility(View.GONE);
            String name = devices.get(holder.getAdapterPosition()).NAME;
            holder.groupNameText.setText(name);
        } else {
            holder.groupLayout.setVisibility(View.GONE);
            holder.childLayout.setVisibility(View.VISIBLE);
            // Empty names fall back to the MAC. A name containing the prefix is split on "-" and
            // shown as the prefix plus the second part, so the prefix followed by "-7F" shows as
            // the prefix followed by "7F". With no second part, or an empty one, the full name is
            // shown.
            if (!TextUtils.isEmpty(devices.get(holder.getAdapterPosition()).NAME)) {
                if (devices.get(holder.getAdapterPosition()).NAME.contains("QStar~")) {
                    String[] split = devices.get(holder.getAdapterPosition()).NAME.split("-");
                    if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                        holder.deviceNameText.setText("QStar~" + split[1]);
                    } else {
                        holder.deviceNameText.setText(devices.get(holder.getAdapterPosition()).NAME);
                    }
                } else
                    holder.deviceNameText.setText(devices.get(holder.getAdapterPosition()).NAME);
            } else {
                holder.deviceNameText.setText(devices.get(holder.getAdapterPosition()).MAC);
            }
            // Only device rows get a drag listener, and it is attached to their arrow.
            DragTouchListener listener = new DragTouchListener(this, holder);
            holder.childArrow.setOnTouchListener(listener);
        }
        // New listeners are made on every bind, and each is given the holder rather than a fixed
        // position.
        holder.itemView.setOnClickListener(new GroupToggleClickListener(this, holder));
        holder.groupDeleteButton.setOnClickListener(new GroupDeleteClickListener(this, holder));
        holder.childDeleteButton.setOnClickListener(new ItemDeleteClickListener(this, holder));
        holder.groupSettingButton.setOnClickListener(new GroupRenameClickListener(this, holder));
        holder.childSettingButton.setOnClickListener(new ItemRenameClickListener(this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_group_item, parent, false);
        return new FirstViewHolder(view);
    }

    /**
     * Refills the previous list in place, so anyone else holding that list sees the new groups.
     * Groups come back in header order. A device is attached to every group whose id equals its
     * ID, so a device whose ID matches no header is left out.
     */
    public final void rebuildGroups() {
        if (groups != null) {
            groups.clear();
        } else {
            groups = new ArrayList<>();
        }
        for (int j = 0; j < devices.size(); j++) {//利用devices组织group
            // get(j) looks up key j, not index j, so a missing key yields null and is skipped.
            if (devices != null && devices.get(j) != null && devices.get(j).isGroup) {//必须判空
                DmFLGroup group = new DmFLGroup();
                group.name = devices.get(j).NAME;
                group.id = devices.get(j).ID;
                groups.add(group);//装配group
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < devices.size(); j++) {
                if (devices != null && devices.get(j) != null && !devices.get(j).isGroup && groups.get(i).id == devices.get(j).ID) {
                    groups.get(i).myDevices.add(devices.get(j));
                }
            }
        }
    }

    /**
     * Clears the rows and flattens groups into them with keys from 0, marking every group and
     * device expanded, so any collapsed state is lost; then redraws all rows.
     */
    public final void setGroups(List<DmFLGroup> groups) {
        SparseArray<MyDeviceFL> devices = this.devices;
        devices.clear();
        int index = 0;
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).isExpand = true;
            devices.put(index, new MyDeviceFL(true, "", groups.get(i).name, groups.get(i).id, 0));
            index++;
            for (int j = 0; j < groups.get(i).myDevices.size(); j++) {
                groups.get(i).myDevices.get(j).isExpand = true;
                devices.put(index, groups.get(i).myDevices.get(j));
                index++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the views of both row kinds; onBindViewHolder shows groupLayout for headers and
     * childLayout for devices.
     */
    public class FirstViewHolder extends RecyclerView.ViewHolder {

        public final ImageView groupArrow;
        public final ImageView groupDeleteButton;
        public final TextView groupSettingButton;//group重命名图标
        public final RelativeLayout groupLayout;
        public final ImageView childArrow;
        public final RelativeLayout childLayout;
        public final TextView childSettingButton;//子类重命名图标
        public final TextView groupNameText;//组名称
        public final TextView deviceNameText;//设备名称
        public final ImageView childDeleteButton;//子类删除图标


        public FirstViewHolder(View view) {
            super(view);
            this.groupArrow = view.findViewById(R.id.r_arr);
            this.childArrow = view.findViewById(R.id.child_r_arr);
            this.groupLayout = view.findViewById(R.id.re_group);
            this.childLayout = view.findViewById(R.id.re_child);
            this.groupNameText = view.findViewById(R.id.tv_group_name);
            this.deviceNameText = view.findViewById(R.id.tv_dev_name);
            this.groupDeleteButton = view.findViewById(R.id.del);
            this.groupSettingButton = view.findViewById(R.id.re_set);
            this.childDeleteButton = view.findViewById(R.id.child_del);
            this.childSettingButton = view.findViewById(R.id.child_re_set);
        }
    }
}
