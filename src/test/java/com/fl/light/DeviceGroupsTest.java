/*
 * Setup seeds two groups in the store, connects light 01, lets 02 and 03 advertise, and opens the
 * groups screen from the control screen's tv_group. Tests rename through NameInputDialog and
 * confirm deletes through AlertDialog, then read results back from PreferenceFLUtil. Some hand the
 * finished screen's result back to the control screen with receiveResult to check what the drawer
 * shows.
 */
package com.fl.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.dl.drivelight.R;
import com.fl.light.bean.DmFLGroup;
import com.fl.light.bean.MyDeviceFL;
import com.fl.light.ui.activity.ControleFLActivity;
import com.fl.light.ui.activity.DmActivity;
import com.fl.light.utils.PreferenceFLUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.dialog.AlertDialog;
import app.dialog.NameInputDialog;

/**
 * Stored: "my device" with lights 01 and 02, "Garage" with light 03. Rows on the groups screen:
 * 0 my device, 1 light 01, 2 light 02, 3 Garage, 4 light 03.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupsTest {
    /**
     * control, opened and screen are kept so that a test can hand the groups screen's result back
     * to the control screen that opened it.
     */
    private ControleFLActivity control;
    private TestLight first;
    private Intent opened;
    private DmActivity screen;

    @Before
    public void openGroupsScreen() {
        List<DmFLGroup> groups = new ArrayList<>();
        // Ids 0 and 1 match the list positions. Each name comes from the address:
        // "AA:BB:CC:DD:EE:01".substring(15) is "01", giving "QStar~L-01".
        groups.add(group("my device", 0, "AA:BB:CC:DD:EE:01", "AA:BB:CC:DD:EE:02"));
        groups.add(group("Garage", 1, "AA:BB:CC:DD:EE:03"));
        Hashtable<String, List<DmFLGroup>> table = new Hashtable<>();
        table.put("QStar~", groups);
        PreferenceFLUtil.saveDevices(table);

        control = TestLight.startControlScreen();
        first = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        // Only light 01 is connected; 02 and 03 only advertise.
        first.join();
        new TestLight("AA:BB:CC:DD:EE:02", "QStar~L-02").advertise();
        new TestLight("AA:BB:CC:DD:EE:03", "QStar~L-03").advertise();

        control.findViewById(R.id.tv_group).performClick();
        opened = shadowOf(control).getNextStartedActivity();
        // The system hands the screen a parceled copy of the intent, not the control screen's list.
        Parcel parcel = Parcel.obtain();
        opened.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        screen = Robolectric.buildActivity(DmActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        TestLight.idle();
        // 5 rows: two headers plus three lights, with both groups open.
        assertEquals(5, screen.recyclerView.getChildCount());
    }

    @Test
    public void groupsAreAddedRenamedCollapsedAndDeleted() {
        // A new group is added at the end of the store.
        screen.addButton.performClick();
        typeName("Trailer");
        assertEquals("Trailer", stored().get(2).name);

        // Row 3 is Garage's header, so renaming it changes stored index 1.
        row(3, R.id.re_set).performClick();
        typeName("Boat");
        assertEquals("Boat", stored().get(1).name);
        // A name that a row already has is ignored.
        row(3, R.id.re_set).performClick();
        typeName("my device");
        assertEquals("Boat", stored().get(1).name);

        // A tap on the first header changes the isExpand flags, and a second tap restores them.
        item(0).performClick();
        assertFalse(screen.adapter.devices.get(1).isExpand);
        assertTrue(screen.adapter.devices.get(3).isExpand);
        item(0).performClick();
        assertTrue(screen.adapter.devices.get(1).isExpand);

        // Deleting Boat leaves two groups and moves light 03 into the first group as its third
        // light.
        row(3, R.id.del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        List<DmFLGroup> saved = stored();
        assertEquals(2, saved.size());
        assertEquals("Trailer", saved.get(1).name);
        assertEquals("AA:BB:CC:DD:EE:03", saved.get(0).myDevices.get(2).MAC);
    }

    @Test
    public void aGroupAddedAfterARenameJoinsTheOthers() {
        // A light is renamed first, then a group is added: the list gains one header, 5 + 1 = 6
        // rows.
        row(1, R.id.child_re_set).performClick();
        typeName("Front");
        screen.addButton.performClick();
        typeName("Trunk");
        assertEquals(6, screen.adapter.getItemCount());

        screen.finish();
        // The finished screen's result goes back to the control screen as the system would deliver
        // it, and the drawer then lists 3 groups.
        shadowOf(control).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(3, control.groupAdapter.getGroupCount());
    }

    @Test
    public void aGroupAddedAfterADeleteGetsAnIdOfItsOwn() {
        screen.addButton.performClick();
        typeName("Trailer");
        // Row 3 is still Garage, id 1. After it is deleted, Trunk's id 3 is neither the freed 1
        // nor the group count 2 at the time it is added.
        row(3, R.id.del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        screen.addButton.performClick();
        typeName("Trunk");
        assertEquals(3, screen.groups.get(2).id);
        assertEquals(3, stored().get(2).id);
    }

    @Test
    public void lightsAreRenamedAndDeleted() {
        row(1, R.id.child_re_set).performClick();
        typeName("Front");
        assertEquals("Front", stored().get(0).myDevices.get(0).NAME);
        // Light 01 already has the name "Front", so the rename is refused and light 02 keeps its
        // own name.
        row(2, R.id.child_re_set).performClick();
        typeName("Front");
        assertEquals("QStar~L-02", stored().get(0).myDevices.get(1).NAME);

        row(2, R.id.child_re_set).performClick();
        NameInputDialog dialog = (NameInputDialog) ShadowDialog.getLatestDialog();
        // Confirming with no text shows a toast and keeps the dialog open.
        dialog.confirmButton.performClick();
        assertEquals("Cannot be empty", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(dialog.isShowing());
        dialog.cancelButton.performClick();

        // Deleting light 01 removes it from the store and disconnects it, so light 02 moves to
        // index 0.
        row(1, R.id.child_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        TestLight.idle();
        assertEquals("AA:BB:CC:DD:EE:02", stored().get(0).myDevices.get(0).MAC);
        assertEquals(1, stored().get(0).myDevices.size());
        assertFalse(BleManager.getInstance().isConnected(first.mac));
    }

    @Test
    public void aDraggedLightJoinsTheOtherGroupAndTheDrawerShowsIt() {
        // Drag light 03 by its handle one row up, above the Garage header.
        View handle = row(4, R.id.child_r_arr);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        int[] list = new int[2];
        screen.recyclerView.getLocationInWindow(list);
        // The handle's centre, in the list's own coordinates, because the touch events go to
        // recyclerView.
        float x = at[0] - list[0] + handle.getWidth() / 2f;
        float y = at[1] - list[1] + handle.getHeight() / 2f;
        float rowHeight = screen.recyclerView.getChildAt(0).getHeight();
        long down = SystemClock.uptimeMillis();
        TestLight.touch(screen.recyclerView, down, MotionEvent.ACTION_DOWN, x, y);
        // Fifteen moves of a tenth of a row each carry the handle 1.5 rows up, with 20 ms between
        // them so each move is handled before the next.
        for (int step = 1; step <= 15; step++) {
            TestLight.touch(screen.recyclerView, down, MotionEvent.ACTION_MOVE, x, y - rowHeight * step / 10);
            TestLight.idleFor(20);
        }
        TestLight.touch(screen.recyclerView, down, MotionEvent.ACTION_UP, x, y - rowHeight * 1.5f);
        // 500 ms lets the drop settle before the store is read.
        TestLight.idleFor(500);

        List<MyDeviceFL> firstGroup = stored().get(0).myDevices;
        // Light 03 is now last in the first group, and Garage is empty.
        assertEquals("AA:BB:CC:DD:EE:03", firstGroup.get(firstGroup.size() - 1).MAC);
        assertTrue(stored().get(1).myDevices.isEmpty());

        screen.finish();
        Intent result = shadowOf(screen).getResultIntent();
        shadowOf(control).receiveResult(opened, shadowOf(screen).getResultCode(), result);
        // Once the result is handled, the drawer counts 3 lights in group 0 and none in group 1.
        assertEquals(3, control.groupAdapter.getChildrenCount(0));
        assertEquals(0, control.groupAdapter.getChildrenCount(1));
    }

    private View item(int position) {
        // The idle lets pending layout finish. findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        TestLight.idleFor(100);
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private View row(int position, int id) {
        return item(position).findViewById(id);
    }

    private static void typeName(String name) {
        NameInputDialog dialog = (NameInputDialog) ShadowDialog.getLatestDialog();
        // Sets the text and confirms, then idles so the save and the list update are done before
        // the test reads them.
        dialog.inputView.setText(name);
        dialog.confirmButton.performClick();
        TestLight.idle();
    }

    private static List<DmFLGroup> stored() {
        // Reads from the persisted store, not from the screen's list.
        return PreferenceFLUtil.loadDevices().get("QStar~");
    }

    private static DmFLGroup group(String name, int id, String... macs) {
        DmFLGroup group = new DmFLGroup();
        group.name = name;
        group.id = id;
        for (String mac : macs) {
            // Each light also carries its group's id.
            group.myDevices.add(new MyDeviceFL(false, mac, "QStar~L-" + mac.substring(15), id, 0));
        }
        return group;
    }
}
