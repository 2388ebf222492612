/*
 * On click, asks for a name through a NameInputDialog and, on confirm, adds a new group with that
 * name in two places: the activity's shown group list (also handed to the adapter) and the list
 * stored in groupMap under activity.tag. Only the groupMap copy is saved through PreferenceFLUtil.
 * Cancelling leaves everything unchanged.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import com.fl.light.bean.DmFLGroup;
import com.fl.light.ui.activity.DmActivity;
import com.fl.light.utils.PreferenceFLUtil;
import app.dialog.NameInputDialog;

import java.util.List;

/**
 * Opens a NameInputDialog when the "add group" button is clicked in DmActivity.
 */
public final class AddGroupClickListener implements View.OnClickListener {

    public final DmActivity activity;

    public AddGroupClickListener(DmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Context ctx = activity;
        NameInputDialog.NameInputCallback callback = new NameInputDialog.NameInputCallback() {
            @Override
            public final void onConfirm(String name) {
                // When activity.groups is null, the shown list is skipped, but the groupMap list
                // below is still updated and saved.
                if (activity.groups != null) {
                    DmFLGroup group = new DmFLGroup();
                    group.name = name;
                    // The new id is one more than the largest id, so it stays unique after removals.
                    for (DmFLGroup g : activity.groups) group.id = Math.max(group.id, g.id + 1);
                    activity.groups.add(group);
                    activity.adapter.setGroups(activity.groups);
                    activity.adapter.changed = true;
                    activity.adapter.groups = activity.groups;
                }
                List<DmFLGroup> groups = activity.groupMap.get(activity.tag);
                if (groups != null) {
                    // A second DmFLGroup object is built here, and its id is taken only from this
                    // list, so the two ids can differ.
                    DmFLGroup group = new DmFLGroup();
                    group.name = name;
                    // With existing ids 2 and 5 the loop ends at 6, unless the new group already
                    // starts higher.
                    for (DmFLGroup g : groups) group.id = Math.max(group.id, g.id + 1);
                    groups.add(group);
                    activity.groupMap.put(activity.tag, groups);
                    PreferenceFLUtil.saveDevices(activity.groupMap);
                }
            }

            @Override
            public final void onCancel() {
            }
        };
        // The dialog opens with an empty initial name.
        NameInputDialog dialog = new NameInputDialog(ctx, "", callback);
        dialog.show();
    }
}
