/*
 * Robolectric tests that start the control screen, bring in simulated lights through TestLight,
 * and check three places against each other: the groups stored by PreferenceFLUtil, the drawer's
 * groupAdapter and the BleManager link state. A light goes step by step through advertise,
 * acceptConnection and answerChallenge, or is brought in whole with join. The frames it receives
 * are matched with awaitWrite. Timed behaviour, such as the handshake frames, the retry tries and
 * the 11 s scan renewal, is checked by moving the clock forward with idleFor. Other tests cover
 * the splash hand-over, the Bluetooth prompt, the permission dialogs and the menu drawers.
 */
package com.fl.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.clj.fastble.BleManager;
import com.dl.drivelight.R;
import com.fl.light.bean.DmFLGroup;
import com.fl.light.bean.MyDeviceFL;
import com.fl.light.ui.activity.AboutFLActivity;
import com.fl.light.ui.activity.ControleFLActivity;
import com.fl.light.ui.activity.DmActivity;
import com.fl.light.ui.activity.FirstFLActivity;
import com.fl.light.ui.activity.PwdFLActivity;
import com.fl.light.utils.BleLightManager;
import com.fl.light.utils.PreferenceFLUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import app.dialog.AlertDialog;

/**
 * On Robolectric, Bluetooth, scanners and dialogs are shadows, and posted work runs when a test
 * idles the looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlScreenTest {

    @Test
    public void newLightIsAddedToFirstGroupSavedAndConnected() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.advertise();

        // The light lands in group 0 under the "QStar~" key that its name starts with. It must
        // match in the store, in the drawer and as exactly one connectGatt on its device.
        MyDeviceFL saved = PreferenceFLUtil.loadDevices().get("QStar~").get(0).myDevices.get(0);
        assertEquals("AA:BB:CC:DD:EE:01", saved.MAC);
        assertEquals("AA:BB:CC:DD:EE:01", activity.groupAdapter.groups.get(0).myDevices.get(0).MAC);
        assertEquals(1, shadowOf(light.device).getBluetoothGatts().size());
    }

    @Test
    public void aNewLightFoundWhileTheSavedGroupListIsEmptyStartsTheFirstGroup() {
        // An empty list stored under the key, rather than no entry at all, checks that a first
        // group is created when there is no index 0 to add to.
        Hashtable<String, List<DmFLGroup>> noGroups = new Hashtable<>();
        noGroups.put("QStar~", new ArrayList<DmFLGroup>());
        PreferenceFLUtil.saveDevices(noGroups);
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.advertise();

        assertEquals(light.mac, PreferenceFLUtil.loadDevices().get("QStar~").get(0).myDevices.get(0).MAC);
        assertEquals(light.mac, activity.groupAdapter.groups.get(0).myDevices.get(0).MAC);
        assertEquals(1, shadowOf(light.device).getBluetoothGatts().size());
    }

    @Test
    public void theControlScreenKeepsScanningEvery11SecondsOnceTheSplashIsGone() {
        // Granted permissions and an enabled adapter keep the permission request and the enable
        // prompt out of the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<FirstFLActivity> splash = Robolectric.buildActivity(FirstFLActivity.class).setup();
        // 2000 ms passes the splash's 1500 ms delay, so its start intent exists.
        TestLight.idleFor(2000);
        // The control screen is built from the intent the splash started, as the system would
        // build it.
        Robolectric.buildActivity(ControleFLActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy();
        TestLight.idle();

        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // A copy of the callbacks registered now. A scan restarted after 11 s registers a
        // different callback object, so the two sets differ.
        Set<ScanCallback> scan = new HashSet<>(shadowOf(scanner).getScanCallbacks());
        TestLight.idleFor(11000);
        assertNotEquals(scan, new HashSet<>(shadowOf(scanner).getScanCallbacks()));
    }

    @Test
    public void handshake() {
        TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.advertise();
        light.acceptConnection();
        light.answerChallenge(true);
        // 50 ms after a right answer the first frame goes out, and 250 ms after that the second.
        TestLight.idleFor(50);
        light.awaitWrite(0xEF, 0x01, 0x77);
        TestLight.idleFor(250);
        light.awaitWrite(0xC5, 0xF0, 0x5C);
        // The keep-alive stopped: two seconds on, nothing more is written.
        light.writes.clear();
        TestLight.idleFor(2000);
        light.assertNothingWritten();
        // Stopping the keep-alive does not end the link.
        assertTrue(BleManager.getInstance().isConnected(light.mac));
    }

    @Test
    public void wrongAnswerDisconnects() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.advertise();
        light.acceptConnection();
        light.answerChallenge(false);
        // A wrong answer ends the link with no idling at all, and marks the drawer row as
        // disconnected.
        assertFalse(BleManager.getInstance().isConnected(light.mac));
        assertTrue(activity.groupAdapter.groups.get(0).myDevices.get(0).isDisConnect);
    }

    @Test
    public void noAnswerDropsTheLightAfterTheFourthTry() {
        TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.advertise();
        light.acceptConnection();
        // Tries 1 to 3, a second apart, each writing the keep-alive packet.
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                TestLight.idleFor(1000);
            }
            // Each try is matched by the length and byte given to awaitWriteOf, not by its whole
            // contents.
            light.awaitWriteOf(18, 0xFB);
        }
        assertTrue(BleManager.getInstance().isConnected(light.mac));
        // One more second with still no answer brings the fourth try, which ends the link.
        TestLight.idleFor(1000);
        assertFalse(BleManager.getInstance().isConnected(light.mac));
    }

    @Test
    public void statusFrameMarksTheLightConnectedAndOpenInTheDrawer() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.join();

        // getChildView builds the drawer row for group 0, child 0 the way the list would, so its
        // icons can be read without scrolling.
        View row = activity.groupAdapter.getChildView(0, 0, true, null, activity.deviceListView);
        ImageView status = row.findViewById(R.id.con_selected);
        assertEquals(View.VISIBLE, status.getVisibility());
        // getCreatedFromResId gives the drawable's resource, so icons are compared by resource id,
        // not by pixels.
        assertEquals(R.mipmap.dev_connectedb, shadowOf(status.getDrawable()).getCreatedFromResId());
        ImageView open = row.findViewById(R.id.img_open);
        assertEquals(R.mipmap.operation_light_selected_icn, shadowOf(open.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void powerSwitchesReachConnectedCheckedLightsOnly() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight first = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        TestLight second = new TestLight("AA:BB:CC:DD:EE:02", "QStar~L-02");
        first.join();
        second.join();
        // Tapping the second light's name in the drawer unchecks it.
        activity.groupAdapter.getChildView(0, 1, false, null, activity.deviceListView)
                .findViewById(R.id.tv_device_name).performClick();

        // btn_switch and checkbox_switch each send their own frame to the checked light. The
        // unchecked second light receives neither, which the last line checks.
        activity.findViewById(R.id.btn_switch).performClick();
        first.awaitWrite(0xDD, 0x24, 0x33);
        activity.findViewById(R.id.checkbox_switch).performClick();
        first.awaitWrite(0xDD, 0x23, 0x33);
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_switch)).isChecked());
        second.assertNothingWritten();
    }

    @Test
    public void anUncheckedLightThatDropsAndReconnectsGetsItsKeepAlive() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.join();
        // Unchecking first checks that an unchecked light still gets the post-handshake frame
        // after it drops and reconnects.
        activity.groupAdapter.getChildView(0, 0, false, null, activity.deviceListView)
                .findViewById(R.id.tv_device_name).performClick();
        // notifyDisconnection fakes the drop. Idling lets the screen handle it before the light
        // advertises again.
        shadowOf(light.gatt).notifyDisconnection(light.mac);
        TestLight.idle();

        light.advertise();
        light.acceptConnection();
        light.answerChallenge(true);
        TestLight.idleFor(50);
        light.awaitWrite(0xEF, 0x01, 0x77);
    }

    @Test
    public void afterBackANewStartScansAgainEvery11Seconds() {
        ActivityController<ControleFLActivity> first = TestLight.controlScreen();
        // Back, a full teardown, then a fresh screen: the new screen must register exactly one
        // scan callback and still renew it after 11 s.
        first.get().onBackPressed();
        first.pause().stop().destroy();
        Robolectric.buildActivity(ControleFLActivity.class).setup();
        TestLight.idle();

        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        Set<ScanCallback> scan = new HashSet<>(shadowOf(scanner).getScanCallbacks());
        assertEquals(1, scan.size());
        TestLight.idleFor(11000);
        assertNotEquals(scan, new HashSet<>(shadowOf(scanner).getScanCallbacks()));
    }

    @Test
    public void drawerRowsCheckSwitchAndConnectLights() {
        ControleFLActivity activity = TestLight.startControlScreen();
        TestLight light = new TestLight("AA:BB:CC:DD:EE:01", "QStar~L-01");
        light.join();
        MyDeviceFL device = activity.groupAdapter.groups.get(0).myDevices.get(0);
        // The same row view is kept and clicked throughout, so its listeners act on the one
        // device.
        View row = activity.groupAdapter.getChildView(0, 0, false, null, activity.deviceListView);

        row.findViewById(R.id.img_open).performClick();
        light.awaitWrite(0xDD, 0x24, 0x33);
        TestLight.idleFor(100);
        // The group's open icon flips each of its lights.
        activity.groupAdapter.getGroupView(0, true, null, activity.deviceListView)
                .findViewById(R.id.img_open).performClick();
        light.awaitWrite(0xDD, 0x23, 0x33);
        // The group row unchecks its lights; an unchecked light's open icon does nothing.
        activity.groupAdapter.getGroupView(0, true, null, activity.deviceListView).performClick();
        assertFalse(device.isChecked);
        // The address of an unchecked light is kept in skipMacs.
        assertTrue(BleLightManager.getInstance().skipMacs.containsKey(light.mac));
        row.findViewById(R.id.tv_device_name).performClick();
        assertTrue(device.isChecked);

        // On a connected light, con_selected disconnects it. On a disconnected light it connects
        // again, so the device ends up with a second GATT.
        row.findViewById(R.id.con_selected).performClick();
        TestLight.idle();
        assertFalse(BleManager.getInstance().isConnected(light.mac));
        assertTrue(device.isDisConnect);
        row.findViewById(R.id.con_selected).performClick();
        assertEquals(2, shadowOf(light.device).getBluetoothGatts().size());
    }

    @Test
    public void groupRowAndCheckIconPassOverALightWithoutAnAddress() {
        ControleFLActivity activity = TestLight.startControlScreen();
        // A device with a null address, added straight to the adapter's list rather than to the
        // store.
        MyDeviceFL device = new MyDeviceFL(false, null, "QStar~L-09", 0, 0);
        activity.groupAdapter.groups.get(0).myDevices.add(device);
        View group = activity.groupAdapter.getGroupView(0, true, null, activity.deviceListView);

        // Row checks, icon unchecks, row unchecks, icon re-checks only lights in skipMacs.
        group.performClick();
        assertTrue(device.isChecked);
        group.findViewById(R.id.cb_selected).performClick();
        assertFalse(device.isChecked);
        group.performClick();
        group.findViewById(R.id.cb_selected).performClick();
        assertFalse(device.isChecked);
    }

    @Test
    public void bluetoothOffShowsThePromptThatAsksToSwitchItOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Permissions are granted but the adapter is left off, so the screen shows the prompt. Its
        // confirm button starts the system's enable request.
        ControleFLActivity activity = Robolectric.buildActivity(ControleFLActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("please open bluetooth", dialog.contentView.getText().toString());
        dialog.confirmButton.performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedPermissionsExplainWhyThenOpenSettingsOrClose() {
        // No permissions are granted, so the screen requests them with code 1011.
        ControleFLActivity activity = Robolectric.buildActivity(ControleFLActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1011, request.requestCode);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // With every result denied, the explanation dialog follows, and its confirm button opens
        // the app's details in Settings.
        activity.onRequestPermissionsResult(1011, request.requestedPermissions, refused);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ble_permissions), dialog.contentView.getText().toString());
        dialog.confirmButton.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second refusal shows the dialog again, and cancel there finishes the screen.
        activity.onRequestPermissionsResult(1011, request.requestedPermissions, refused);
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuIconsToggleTheDrawersAndEntriesOpenTheirScreens() {
        ControleFLActivity activity = TestLight.startControlScreen();
        assertEquals("V 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        activity.findViewById(R.id.img_menu).performClick();
        // drawFrames runs drawing passes so the drawer can settle before isDrawerOpen is read.
        TestLight.drawFrames(activity.getWindow().getDecorView());
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.img_menu).performClick();
        TestLight.drawFrames(activity.getWindow().getDecorView());
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // img_menu toggles the start drawer, and img_menu1 opens the end drawer.
        activity.findViewById(R.id.img_menu1).performClick();
        TestLight.drawFrames(activity.getWindow().getDecorView());
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.END));

        activity.findViewById(R.id.tv_group).performClick();
        // Each entry starts its own screen, which is checked by the class name in the started
        // intent.
        assertEquals(DmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_pwd).performClick();
        assertEquals(PwdFLActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_about).performClick();
        assertEquals(AboutFLActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
