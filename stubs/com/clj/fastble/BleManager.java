/*
 * Stand-in for FastBle's BleManager (FastBle is not served by any registry): a small replacement
 * written from this app's calls, with only the members it uses. Scans go through
 * BluetoothLeScanner, connections through BluetoothDevice.connectGatt, notifications and writes
 * through BluetoothGatt. Every callback reaches the app on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {

    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Connecting and connected lights by MAC; writes come from other threads.
     */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private Context context;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig();
    private Scan scan;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000L;
    private int operateTimeout = 5000;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application app) {
        context = app;
        adapter = BluetoothAdapter.getDefaultAdapter();
        scan = null;
        connections.clear();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /**
     * A connection that fails is tried again count times, interval milliseconds apart.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /**
     * A write that gets no answer within this many milliseconds fails.
     */
    public BleManager setOperateTimeout(int time) {
        operateTimeout = time;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /**
     * Stops the running scan, if any, and scans again for the given callback.
     */
    public void scan(BleScanCallback callback) {
        cancelScan();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        scan = new Scan(callback);
        scanner.startScan(scan);
        callback.onScanStarted(true);
        if (scanRule.scanTimeOut > 0) {
            main.postDelayed(scan, scanRule.scanTimeOut);
        }
    }

    public void cancelScan() {
        Scan current = scan;
        if (current == null) {
            return;
        }
        scan = null;
        main.removeCallbacks(current);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(current);
        }
        current.callback.onScanFinished(current.found);
    }

    public void connect(String mac, BleGattCallback callback) {
        Connection connection = new Connection(new BleDevice(adapter.getRemoteDevice(mac)), callback);
        connections.put(mac, connection);
        callback.onStartConnect();
        connection.open();
    }

    public boolean isConnected(String mac) {
        Connection connection = connections.get(mac);
        return connection != null && connection.connected;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Connection connection : connections.values()) {
            if (connection.connected) {
                devices.add(connection.device);
            }
        }
        return devices;
    }

    /**
     * The light's onDisConnected follows once the link is down.
     */
    public void disconnect(BleDevice device) {
        Connection connection = connections.get(device.getMac());
        if (connection != null) {
            connection.active = true;
            connection.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : connections.values()) {
            disconnect(connection.device);
        }
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
        connections.clear();
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Connection connection = connections.get(device.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null
                : characteristic(connection.gatt, uuidService, uuidNotify);
        if (characteristic == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException("notify " + uuidNotify + " not available"));
            return;
        }
        connection.notifies.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        // A characteristic without a client configuration descriptor counts as a success here.
        // FastBle instead reports onNotifyFailure when that descriptor is missing.
        if (descriptor == null) {
            callback.onNotifySuccess();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!connection.gatt.writeDescriptor(descriptor)) {
            connection.notifies.remove(characteristic.getUuid());
            callback.onNotifyFailure(new BleException("notify " + uuidNotify + " not enabled"));
        }
    }

    /**
     * The data goes out as one packet: this app only writes short commands with split false.
     */
    public void write(BleDevice device, String uuidService, String uuidWrite, final byte[] data, boolean split,
                      final BleWriteCallback callback) {
        // Null data is not checked here and goes on to the characteristic. FastBle's write reports
        // onWriteFailure for null data before it touches the link.
        final Connection connection = connections.get(device.getMac());
        final BluetoothGattCharacteristic characteristic = connection == null ? null
                : characteristic(connection.gatt, uuidService, uuidWrite);
        if (characteristic == null) {
            failWrite(callback, "write " + uuidWrite + " not available");
            return;
        }
        if (log) {
            Log.d(TAG, "write " + device.getMac() + ": " + HexUtil.formatHexString(data, true));
        }
        boolean sent;
        // One write at a time per light, so the value set is the value written.
        synchronized (connection) {
            connection.writes.put(characteristic.getUuid(), callback);
            characteristic.setValue(data);
            sent = connection.gatt.writeCharacteristic(characteristic);
        }
        if (!sent) {
            connection.writes.remove(characteristic.getUuid(), callback);
            failWrite(callback, "write " + uuidWrite + " refused");
            return;
        }
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connection.writes.remove(characteristic.getUuid(), callback)) {
                    callback.onWriteFailure(new BleException("write " + uuidWrite + " timed out"));
                }
            }
        }, operateTimeout);
    }

    private void failWrite(final BleWriteCallback callback, final String why) {
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onWriteFailure(new BleException(why));
            }
        });
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, String uuidService, String uuid) {
        BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }

    /**
     * One scan; it stops itself when run after the scan time-out.
     */
    private final class Scan extends ScanCallback implements Runnable {
        final BleScanCallback callback;
        final List<BleDevice> found = new ArrayList<>();

        Scan(BleScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    BleDevice device = new BleDevice(result.getDevice());
                    boolean isNew = true;
                    for (BleDevice known : found) {
                        if (known.getMac().equals(device.getMac())) {
                            isNew = false;
                        }
                    }
                    if (isNew) {
                        found.add(device);
                        callback.onScanning(device);
                    }
                    callback.onLeScan(device);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (scan == Scan.this) {
                        scan = null;
                    }
                    callback.onScanStarted(false);
                }
            });
        }

        @Override
        public void run() {
            if (scan == this) {
                cancelScan();
            }
        }
    }

    /**
     * One light's link; it gives up when run after the connect time-out.
     */
    private final class Connection extends BluetoothGattCallback implements Runnable {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifies = new ConcurrentHashMap<>();
        final Map<UUID, BleWriteCallback> writes = new ConcurrentHashMap<>();
        volatile BluetoothGatt gatt;
        volatile boolean connected;
        boolean active;
        int retries;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open() {
            main.postDelayed(this, connectOverTime);
            gatt = device.device.connectGatt(context, scanRule.autoConnect, this);
        }

        void failed(String why) {
            main.removeCallbacks(this);
            if (!active && retries++ < reConnectCount) {
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        open();
                    }
                }, reConnectInterval);
                return;
            }
            connections.remove(device.getMac(), this);
            callback.onConnectFail(device, new BleException(why));
        }

        @Override
        public void run() {
            gatt.disconnect();
            gatt.close();
            failed("connect timed out");
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        g.close();
                        if (connected) {
                            connected = false;
                            connections.remove(device.getMac(), Connection.this);
                            callback.onDisConnected(active, device, g, status);
                        } else {
                            failed("disconnected while connecting, status " + status);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    main.removeCallbacks(Connection.this);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        connected = true;
                        callback.onConnectSuccess(device, g, status);
                    } else {
                        g.disconnect();
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback notify = notifies.get(descriptor.getCharacteristic().getUuid());
                    if (notify == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        notify.onNotifySuccess();
                    } else {
                        notify.onNotifyFailure(new BleException("notify not enabled, status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            changed(characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic, value);
        }

        void changed(BluetoothGattCharacteristic characteristic, byte[] value) {
            final BleNotifyCallback notify = notifies.get(characteristic.getUuid());
            final byte[] data = value.clone();
            if (log) {
                Log.d(TAG, "notify " + device.getMac() + ": " + HexUtil.formatHexString(data, true));
            }
            if (notify != null) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        notify.onCharacteristicChanged(data);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            final BleWriteCallback write = writes.remove(characteristic.getUuid());
            final byte[] data = characteristic.getValue();
            if (write == null) {
                return;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Progress is always reported as packet 1 of 1 because the data is never
                        // split. With split set, FastBle reports the real packet index and packet
                        // count.
                        write.onWriteSuccess(1, 1, data);
                    } else {
                        write.onWriteFailure(new BleException("write failed, status " + status));
                    }
                }
            });
        }
    }
}
