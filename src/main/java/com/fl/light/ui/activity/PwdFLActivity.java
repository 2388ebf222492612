/*
 * Lets the user choose a connected light on a wheel and manage its password. onCreate registers
 * the activity's handler as MyApplication.instance.handler, so messages sent from elsewhere reach
 * it. Message 1 refreshes the wheel; 3 and 5 store the current password under "pwd" plus the
 * chosen MAC and display it, and 3 also sends a password command through BleLightManager; 4
 * reopens the input dialog; 6 and 7 show error toasts. refreshDevices rebuilds the wheel labels
 * and keeps macs parallel to them, one slot behind because of the leading prompt entry. onDestroy
 * unregisters the handler only if it is still the registered one.
 */
package com.fl.light.ui.activity;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl.drivelight.R;
import com.fl.light.MyApplication;
import com.fl.light.base.BaseActivity;
import com.fl.light.bean.DeviceInfoFLBean;
import com.fl.light.ui.views.wh.WheelView;
import com.fl.light.utils.BleLightManager;
import com.fl.light.utils.PreferenceFLUtil;
import com.fl.light.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import app.dialog.PasswordInputDialog;
import app.ui.listeners.CancelClickListener;
import app.ui.listeners.PasswordPromptClickListener;
import app.ui.listeners.PasswordResultCallback;
import app.ui.listeners.PasswordSaveClickListener;
import app.ui.listeners.WheelChangeListener;

public class PwdFLActivity extends BaseActivity
{
    public DeviceWheelAdapter wheelAdapter;
    public WheelView wheelView;
    /**
     * Empty means no device is chosen; the handler then ignores every message except 1.
     */
    public String selectedMac = "";
    public CheckBox checkBox;
    /**
     * Index of the "select device" prompt that refreshDevices always puts first.
     */
    public static final int START_INDEX = 0;
    public TextView passwordText;
    public LinearLayout timeLayout;
    /**
     * Must already hold the new value when message 3 or 5 arrives, because those messages store
     * and display it.
     */
    public String password;
    /**
     * The title is change_password when isFirst is true and input_password otherwise. The device
     * name stays empty when the chosen MAC is missing from the device table or has no bleDevice.
     */
    public static void showPasswordDialog(PwdFLActivity activity, boolean isFirst)
    {
        DeviceInfoFLBean bean = BleLightManager.getInstance().devices.get(activity.selectedMac);
        String deviceName = "";
        if (bean != null && bean.bleDevice != null)
        {
            deviceName = bean.bleDevice.getName();
        }

        String title = activity.getString(R.string.change_password);
        if (!isFirst)
        {
            title = activity.getString(R.string.input_password);
        }
        PasswordResultCallback callback = new PasswordResultCallback(activity, isFirst);
        new PasswordInputDialog(activity, title, deviceName, callback).show();
    }

    public final class DeviceWheelAdapter extends WheelView.DataAdapter
    {
        /**
         * Wheel labels: index 0 is the prompt and index i+1 is the device whose MAC is at macs
         * index i.
         */
        public final ArrayList items = new ArrayList();
    }

    /**
     * Created with a callback and no explicit looper, so it runs on the thread that constructs the
     * activity.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg)
        {
            // Refreshing does not depend on a device being chosen, so it runs before the
            // chosen-device check.
            if (msg.what == 1)
            {
                refreshDevices();
            }
            if (TextUtils.isEmpty(selectedMac))
                return false;

            // Message 3 stores and shows the password, then sends the password command with the
            // checkbox state. Message 5 only stores and shows it.
            if (msg.what == 3)
            {
                String key = "pwd" + selectedMac;
                PreferenceFLUtil.putPreference(password, key);
                passwordText.setText(password);

                BleLightManager.getInstance().sendToDevice(selectedMac, BleLightManager.getInstance().buildPasswordCommand(selectedMac, checkBox.isChecked()));
            }
            if(msg.what == 4)
            {
                // Passes isFirst false, so the dialog opens with the input_password title.
                showPasswordDialog(PwdFLActivity.this, false);

            }

            if (msg.what == 5)
            {
                String key = "pwd" + selectedMac;
                PreferenceFLUtil.putPreference(password, key);
                passwordText.setText(password);
            }
            if (msg.what == 6)
            {
                ToastUtil.showToast(getString(R.string.mfaild));
            }
            if (msg.what == 7 )
            {
                ToastUtil.showToast(getString(R.string.password_unstart));
            }
            return false;
        }
    });
    public final ArrayList macs = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd);
        // Overwrites any handler that was registered before, so app-wide messages now come to this
        // screen.
        MyApplication.instance.handler = handler;

        //初始化标题栏
        RelativeLayout topLayout = findViewById(R.id.top_layout);
        initTitleBar(1, getString(R.string.pwd_manage), topLayout);
        menuImage.setOnClickListener(new CancelClickListener(this));
        wheelView = findViewById(R.id.wv_county);
        checkBox = findViewById(R.id.checkbox_sw);
        passwordText = findViewById(R.id.e_text);
        timeLayout = findViewById(R.id.lin_tim);

        //刷新设备列表
        refreshDevices();
        //设备选择监听器
        wheelView.setOnItemSelectedListener(new WheelChangeListener(this));
        //密码保存选中监听器
        checkBox.setOnClickListener(new PasswordSaveClickListener(this));
        //密码提示点击监听器
        passwordText.setOnClickListener(new PasswordPromptClickListener(this));
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // The control screen registers its own handler when it resumes, before this runs.
        if (MyApplication.instance.handler == handler)
            MyApplication.instance.handler = null;
    }

    //刷新设备列表
    public final void refreshDevices()
    {
        // Both lists are cleared and filled again together so that labels and MACs stay paired.
        macs.clear();
        Hashtable<String, DeviceInfoFLBean> _devices = BleLightManager.getInstance().devices;
        ArrayList items = new ArrayList();

        // The adapter is created and attached only once; later refreshes replace its items in
        // place.
        if (wheelAdapter == null)
        {
            wheelAdapter = new DeviceWheelAdapter();
            wheelView.setAdapter(wheelAdapter);
        }
        items.add(getResources().getString(R.string.select_device));
        Enumeration<String> keys = _devices.keys();

        while (keys.hasMoreElements())
        {
            String mac = keys.nextElement();
            // Devices without a bleDevice or a name are skipped for both lists, which keeps them
            // aligned. Hashtable enumeration order is unspecified, so the order can change between
            // refreshes.
            if (_devices.get(mac).bleDevice != null && _devices.get(mac).bleDevice.getName() != null)
            {
                items.add(_devices.get(mac).bleDevice.getName());
                macs.add(_devices.get(mac).bleDevice.getMac());
            }
        }
        wheelAdapter.items.clear();
        wheelAdapter.items.addAll(items);
        // 通知滚轮数据已变化
        WheelView.DataAdapter dataAdapter = wheelAdapter;
        // The observer is set by the wheel; when it is null, nothing is told of the new items.
        synchronized (dataAdapter)
        {
            DataSetObserver observer = dataAdapter.observer;
            if (observer != null)
            {
                observer.onChanged();
            }
        }
        // Each refresh resets the selection to the prompt entry, so an earlier choice is not kept
        // on the wheel. When the wheel reports index 0, the time row is hidden.
        wheelView.setCurrentItem(START_INDEX);
        if (wheelView.getCurrentItem() > 0)
        {
        }
        else
        {
            timeLayout.setVisibility(View.GONE);
        }
    }
}
