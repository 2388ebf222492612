/*
 * Base for the app's activities. It pins the font scale to 1, adds each activity to the
 * application's list, sets up ImmersionBar status-bar styling and pushes the top_layout title bar
 * down by the status bar height. onStart binds BluetoothScanFLService while the application holds
 * no service reference, and onDestroy unbinds it. Helpers build the title bar, filter runtime
 * permissions and show a single-button AlertDialog that replaces any earlier one.
 */
package com.fl.light.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dl.drivelight.R;
import com.fl.light.MyApplication;
import com.fl.light.service.BluetoothScanFLService;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.dialog.AlertDialog;
import connection.BluetoothServiceConnection;

/**
 * 功能：处理6.0以上权限
 */
public abstract class BaseActivity extends FragmentActivity {

   public Context appContext;
   public MyApplication application;        //app
   public BluetoothServiceConnection serviceConnection;
   public ImageView backImage, menuImage;
   public TextView titleText, rightText;       //文本按钮
   public AlertDialog dialog;                         //构建Dialog对象
   public ImmersionBar immersionBar;

    /**
     * 防止系统改变字体大小导致布局错乱
     */
    @Override
    public final void  attachBaseContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // With fontScale forced to 1 before the configuration context is created, sp-sized text
        // ignores the system font setting and keeps the size it was laid out at.
        configuration.fontScale = 1;
        context = context.createConfigurationContext(configuration);
        super.attachBaseContext(context);
    }

    /*
     * 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();
        application = MyApplication.instance;
        // Each created activity is appended to the shared list held by the application.
        MyApplication.instance.activities.add(this);

        //透明状态栏和导航栏
        immersionBar = ImmersionBar.with(this);
        //设置状态栏字体颜色
        //判断当前模式是不是夜间模式
        if ((appContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES){
            immersionBar.statusBarDarkFont(false);
        }else{
            immersionBar.statusBarDarkFont(false);
        }
        /**
         * 处理导航栏问题（华为手机手势导航栏 / 底部是否有导航栏）
         * 1，需要适配隐藏导航栏的手机（华为）
         * 2，无底部导航栏的手机
         */
        boolean neededCheck = false;                    //不需要（手势或无导航栏）
        //1, 底部应该有导航栏
        Resources res = getResources();
        // A zero id means the platform defines no navigation bar height, so neededCheck stays
        // false and the settings lookup below is skipped.
        int resourceId = res.getIdentifier("navigation_bar_height","dimen", "android");
        if (resourceId > 0) {
            int showNavigationBarId = res.getIdentifier("config_showNavigationBar","bool", "android");
            if (showNavigationBarId > 0) {
                //返回是否有导航栏的布尔值
                neededCheck = res.getBoolean(showNavigationBarId);
            }
            // The hidden SystemProperties.get is reached by reflection. A qemu.hw.mainkeys value
            // of "1" forces neededCheck false and "0" forces it true. Any other value keeps the
            // resource result, and any reflection failure is swallowed with the same effect.
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    neededCheck = false;
                } else if ("0".equals(navBarOverride)) {
                    neededCheck = true;
                }
            } catch (Exception e) {}
        } else {
            neededCheck = false;
        }

        //2，底部导航栏显示状态（隐藏为手势操作）
        boolean state = false;
        if (neededCheck) {
            // The settings key is picked from Build.BRAND with a case-insensitive match, and
            // unmatched brands use the default key. A nonzero value counts as the bar being hidden
            // for gesture navigation, and a missing key reads as 0.
            String brand = android.os.Build.BRAND;
            String navigationBarIsMin = "navigationbar_is_min";
            if (brand.equalsIgnoreCase("HUAWEI")) {
                navigationBarIsMin = "navigationbar_is_min";
            } else if (brand.equalsIgnoreCase("XIAOMI")){
                navigationBarIsMin = "force_fsg_nav_bar";
            } else if (brand.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("OPPO") ){
                navigationBarIsMin = "navigation_gesture_on";
            }
            state = Settings.Global.getInt(getContentResolver(), navigationBarIsMin, 0) != 0;
        }

        if (neededCheck && !state) {// 有虚拟按键
            res.getDimensionPixelSize(resourceId);
        }
        // init applies the ImmersionBar options configured above.
        immersionBar.init();
        //默认布局标题
        RelativeLayout relativeLayout = findViewById(R.id.top_layout);
        // Only layouts that contain top_layout get the status-bar offset. The tag check in
        // setTitle stops the offset being added twice if initTitleBar later passes the same view.
        if(relativeLayout!=null)
            setTitle(relativeLayout);
    }

    /**
     * 初始化标题栏
     *
     * @param backType     类型 1,2,3
     * @param titleStr    标题的文本
     * @param relativeLayout 标题的布局
     */
    public final void initTitleBar(int backType, String titleStr, RelativeLayout relativeLayout) {

        if(relativeLayout!=null)
            setTitle(relativeLayout);

        // Views are looked up only once and then cached in the fields. img_back must exist for
        // types 1 to 3, img_menu for type 2 and text_right for type 3, because these are
        // dereferenced without null checks.
        if(backImage == null)
            backImage = findViewById(R.id.img_back);
        if(titleText == null)
            titleText = findViewById(R.id.tv_title);
        if(menuImage == null)
            menuImage = findViewById(R.id.img_menu);
        if(rightText == null)
            rightText = findViewById(R.id.text_right);

        //设置标题
        if(titleStr!=null && !TextUtils.isEmpty(titleStr))
            titleText.setText(titleStr);
        //设置返回类型
        switch (backType){
            // Type 1 shows only the back arrow, 2 adds the menu icon and 3 adds the right text.
            // Any other value leaves visibility as the layout defines it.
            case 1:
                backImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                backImage.setVisibility(View.VISIBLE);
                menuImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                backImage.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                break;
        }
        // The back arrow finishes the activity whatever backType was given.
        if(backImage!=null) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 获取当前没有获取到的权限
     * @return 待申请的权限集合
     */
    public final ArrayList getPermissionsToRequest(String[] permissions) {
        /* 待申请的权限集合 */
        ArrayList permissionsList = new ArrayList();
        /* 遍历危险权限组 */
        for (String  permission : permissions) {
            /* 判断是否已经获取授权 */
            if (!(ContextCompat.checkSelfPermission(this, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
                /* 待申请权限集合添加该权限 */
                permissionsList.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                /* 判断该权限是否需要向用户解释原因 */
                permissionsList.add(permission);
            }
        }
        // The list holds every permission not yet granted, plus granted ones for which
        // shouldShowRequestPermissionRationale returns true. An empty array gives an empty list.
        return permissionsList;
    }

    /**
     * 显示确认框（单按钮）
     * @param title
     * @param message
     * @param buttonStr
     * @param callback
     */
    public final void showConfirmDialog(String title, String message, String buttonStr, AlertDialog.AlertCallback callback)  {
        // Any earlier dialog is dismissed and dropped first, so only one confirm dialog is held at
        // a time. Exceptions from building or showing it are swallowed.
        try {
            //已存在dialog且正在显示，隐藏关闭
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            dialog = new AlertDialog(this, title, message, buttonStr, callback);
            // Because it is not cancelable, the back key and outside touches do not close it.
            dialog.setCancelable(false);
            dialog.show();
        }catch (Exception e){

        }
    }

    /**
     * 蓝牙扫描服务尚未连接时绑定该服务。
     * 生命周期的-onStart() 方法在 onResume() 之前被调用
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Binding happens only while the application has no service reference. An activity started
        // after that point does not bind and keeps serviceConnection null.
        if (application.bluetoothService == null) {
            serviceConnection = new BluetoothServiceConnection(this);
            Intent intent = new Intent(this, BluetoothScanFLService.class);
            // BIND_AUTO_CREATE creates the service if it is not running. The matching unbind
            // happens in onDestroy.
            this.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * 不保存当前 Activity 的状态
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public final void onSaveInstanceState(Bundle savedState) {

    }

    /**
     * 如果该Activity被销毁，那么将会执行该方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (serviceConnection != null){
            this.unbindService(serviceConnection);
        }
    }

    /**
     * 设置Margin的高度，与状态栏一样高
     */
    public void setTitle(View v) {
        // The R.id.setTitle tag marks a view that has already been shifted, so repeated calls do
        // not add the status bar height again.
        Object obj = v.getTag(R.id.setTitle);
        if (obj!=null && (boolean)obj){
            return;
        }
        ViewGroup.LayoutParams mlp = v.getLayoutParams();
        // The view's layout params must be MarginLayoutParams, otherwise this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams)mlp;
        int left = ml.leftMargin;
        int top = ml.topMargin;
        int right = ml.rightMargin;
        int bottom = ml.bottomMargin;
        int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = appContext.getResources().getDimensionPixelSize(resourceId);
        // For example, a 10px top margin with a 72px status bar becomes 82px, and the left, right
        // and bottom margins stay as they were.
        top = top + result;
        ml.setMargins(left,top,right,bottom);
        v.setTag(R.id.setTitle,true);
    }

}
