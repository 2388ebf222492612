/*
 * Hosts the main light-control screen: a pager with one dimming page, two side drawers (one
 * holding the device group list), a master on/off switch and a microphone mode that turns sound
 * levels into colour commands. On every resume it registers its scan handler with the application,
 * walks the permission, location and Bluetooth checks, then starts a BLE scan through the
 * application's scan service. The constructor builds two handlers: one restarts scanning on
 * message 1, the other turns loudness readings into colours on the BleLightManager singleton and
 * broadcasts them. On destroy it detaches its listeners, stops the sound task and the scan
 * service, and shuts BleManager down.
 */
package com.fl.light.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.BleManager;
import com.dl.drivelight.R;
import com.fl.light.MyApplication;
import com.fl.light.base.BaseActivity;
import com.fl.light.bean.DmFLGroup;
import com.fl.light.bean.MyDeviceFL;
import com.fl.light.service.BluetoothScanFLService;
import com.fl.light.service.DeviceScanCallback;
import com.fl.light.ui.adapter.SectionsPagerFLAdapter;
import com.fl.light.ui.fragment.DimmingFragment;
import com.fl.light.utils.BleLightManager;
import com.fl.light.utils.PreferenceFLUtil;
import com.fl.light.utils.SoundLevelTask;

import callbacks.OpenBluetoothCallback;
import app.devices.DeviceExpandableAdapter;
import app.dialog.AlertDialog;
import app.ui.listeners.EmptyItemClickListener;
import app.ui.listeners.FragmentPageListener;
import app.ui.listeners.PowerToggleListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 控制
 */
public class ControleFLActivity extends BaseActivity implements View.OnClickListener, BleLightManager.StateListener,
		BleLightManager.OnDeviceClickListener {
	public static final int ZERO_INDEX = 0;

	public ViewPager viewPager;
	public SectionsPagerFLAdapter pagerAdapter;
	public ImageView micImage;
	/**
	 * Set when the user refuses a permission, so checkPermissions, which onResume calls each time,
	 * does not ask again at once; it is cleared when the user agrees to open the app settings, so
	 * the next check asks again.
	 */
	public boolean permissionDenied;
	public final String[] audioPermissions = new String[] { Manifest.permission.RECORD_AUDIO };
	public final String[] locationPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION };

	/**
	 * Requested only on API 31 and above, under request code 1011; older versions request
	 * locationPermissions under 1009 instead.
	 */
	public final String[] bluetoothPermissions =
			{ Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT };

	// 蓝牙适配器
	public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

	// 底部控制
	public CheckBox checkboxSwitch;
	public RelativeLayout topLayout, leftLayout, rightLayout, topTestLayout;
	public TextView groupText;
	public CheckBox switchCheckBox;
	public DrawerLayout drawerLayout;
	public DeviceExpandableAdapter groupAdapter;
	public ExpandableListView deviceListView;

	/**
	 * Holds the pager's pages (one DimmingFragment, added in onCreate); the same list is used to
	 * pass permission results on to each page.
	 */
	public final ArrayList fragments = new ArrayList<>();
	/**
	 * Starts true, so the first tap on the switch turns all lights off.
	 */
	public boolean switchOn = true;

	public boolean micOn = false;

	/**
	 * Assigned to the scan service's listener before every scan this screen starts, and again in
	 * onResume.
	 */
	public final BluetoothScanFLService.ScanListener scanCallback;
	/**
	 * Registered as the application's handler while this screen is in front.
	 */
	public final Handler scanHandler;
	/**
	 * Receives the loudness readings from the SoundLevelTask that the mic button starts, and
	 * builds a colour command from each one.
	 */
	public final Handler soundHandler;
	public SoundLevelTask soundTask;

	/**
	 * Handler(Callback) binds each handler to the looper of the thread that constructs the
	 * activity, so both callbacks run on that thread.
	 */
	public ControleFLActivity() {
		// 收到消息后重新开始扫描设备
		scanHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Message 1 is the only code acted on; all others are ignored.
				if (msg.what == 1) {
					ControleFLActivity activity = ControleFLActivity.this;
					BluetoothScanFLService blescan = activity.application.bluetoothService;
					// The assignment inside the test attaches scanCallback to the service as a
					// side effect; no scan starts when the application has no service, and scan
					// errors are swallowed.
					if (blescan != null && (blescan.listener = activity.scanCallback) != null) {
						try {
							BleManager.getInstance().scan(new DeviceScanCallback(blescan));
						} catch (Exception e) {
						}
					}
				}
				return false;
			}
		});
		scanCallback = new ControlScanListener(this);
		// 根据拾音的分贝值调整灯光颜色
		soundHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// The bundle carries two doubles: "db", the level, and "-db", read here as dir,
				// which drives the colour offset and the scaling below.
				BaseBundle dataBundle = msg.getData();
				if (dataBundle != null) {
					double dir = dataBundle.getDouble("-db");
					double db = dataBundle.getDouble("db");
					// Readings at or under 25 are dropped, so quiet input sends no command and
					// leaves the manager's colour fields untouched.
					if (!(db <= 25.0)) {
						BleLightManager manager = BleLightManager.getInstance();
						// All colour fields are read and written while holding the manager's lock,
						// so code that also synchronizes on the manager never sees a half-updated
						// colour.
						synchronized (manager) {
							manager.red = 0;
							manager.green = 0;
							manager.blue = 0;
							// Small dirs (|dir| under 3) grow the colour from the targets, which
							// are the last output; large dirs, or useBaseColor, scale the base
							// colour instead.
							if (Math.abs(dir) < 3.0 && !manager.useBaseColor) {
								// The integer division runs before the multiply: targetR 200 gives
								// 200 / 12 = 16, so dir 1.5 adds 24 to colorR.
								manager.red = (int) (manager.targetR / 12 * dir + manager.colorR);
								manager.green = (int) (manager.targetG / 12 * dir + manager.colorG);
								manager.blue = (int) (manager.targetB / 12 * dir + manager.colorB);
							} else {
								int baseRed = manager.colorR;
								// Integer division first again: colorR 100 gives 100 / 5 = 20, and
								// dir 2.0 yields 20 * 2.0 + 100 = 140.
								manager.red = (int) (baseRed / 5 * dir + baseRed);
								int baseGreen = manager.colorG;
								manager.green = (int) (baseGreen / 5 * dir + baseGreen);
								int baseBlue = manager.colorB;
								manager.blue = (int) (baseBlue / 5 * dir + baseBlue);
							}
							// Above 30, dir is smoothed with the previous value and stored:
							// averageDir 1.0 and dir 3.0 give 2.0, which then selects the 1.2
							// step.
							if (db > 30.0) {
								dir = (manager.averageDir + dir) / 2.0;
								manager.averageDir = dir;
							}
							// 按方向值放大或减弱颜色
							if (dir >= 0.0) {
								if (dir > 1.5 && dir <= 2.0) {
									manager.red = (int) (manager.red * 1.1);
									manager.green = (int) (manager.green * 1.1);
									manager.blue = (int) (manager.blue * 1.1);
								} else if (dir > 2.0 && dir < 3.0) {
									manager.red = (int) (manager.red * 1.2);
									manager.green = (int) (manager.green * 1.2);
									manager.blue = (int) (manager.blue * 1.2);
								} else if (dir > 3.0 && dir < 5.0) {
									manager.red = (int) (manager.red * 1.4);
									manager.green = (int) (manager.green * 1.4);
									manager.blue = (int) (manager.blue * 1.4);
								} else if (dir >= 5.0) {
									manager.red = (int) (manager.red * 1.5);
									manager.green = (int) (manager.green * 1.5);
									manager.blue = (int) (manager.blue * 1.5);
								}
							} else if (dir < -1.0 && dir > -1.5) {
								manager.red = (int) (manager.red * 0.7);
								manager.green = (int) (manager.green * 0.7);
								manager.blue = (int) (manager.blue * 0.7);
							} else if (dir <= -1.5 && dir > -2.0) {
								manager.red = (int) (manager.red * 0.6);
								manager.green = (int) (manager.green * 0.6);
								manager.blue = (int) (manager.blue * 0.6);
							} else if (dir <= -2.0 && dir > -3.0) {
								manager.red = (int) (manager.red * 0.5);
								manager.green = (int) (manager.green * 0.5);
								manager.blue = (int) (manager.blue * 0.5);
							} else if (dir <= -3.0 && dir > -4.0) {
								manager.red = (int) (manager.red * 0.4);
								manager.green = (int) (manager.green * 0.4);
								manager.blue = (int) (manager.blue * 0.4);
							} else if (dir <= -5.0) {
								manager.red = 0;
								manager.green = 0;
								manager.blue = 0;
							}
							// 限制在0~255之间
							int red = manager.red;
							if (red > 255) {
								red = 255;
							}
							if (red < 0) {
								red = 0;
							}
							manager.red = red;
							int green = manager.green;
							if (green > 255) {
								green = 255;
							}
							if (green < 0) {
								green = 0;
							}
							manager.green = green;
							int blue = manager.blue;
							if (blue > 255) {
								blue = 255;
							}
							if (blue < 0) {
								blue = 0;
							}
							manager.blue = blue;
							// The clamped result becomes the new target, so the next small-dir
							// reading builds on this output rather than on the base colour.
							manager.targetR = red;
							manager.targetG = green;
							manager.targetB = blue;
							manager.cycleColorStep();
							// Sends the colour as opaque ARGB together with the final, possibly
							// smoothed, dir.
							manager.broadcast(BleLightManager.buildColorCommand(
									Color.argb(255, manager.red, manager.green, manager.blue), dir, 100));
						}
					}
				}
				return false;
			}
		});
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any request code is accepted; only a result carrying a "list" bundle that holds a
		// serializable "data" list replaces the groups.
		if (data == null || data.getBundleExtra("list") == null) {
			return;
		}
		List<DmFLGroup> groups = (List<DmFLGroup>) data.getBundleExtra("list").getSerializable("data");
		if (groups == null) {
			return;
		}
		groupAdapter.setGroups(groups);
		// 展开所有group
		for (int i = 0; i < groups.size(); i++) {
			deviceListView.expandGroup(i);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_menu:
				boolean drawerConnectView =
						drawerLayout.isDrawerOpen(GravityCompat.START);
				if (drawerConnectView) {
					drawerLayout.closeDrawer(GravityCompat.START);
				} else {
					drawerLayout.openDrawer(GravityCompat.START);
				}

				break;
			case R.id.img_menu1:
				boolean drawerMineView =
						drawerLayout.isDrawerOpen(GravityCompat.END);
				if (drawerMineView) {
					drawerLayout.closeDrawer(GravityCompat.END);
				} else {
					drawerLayout.openDrawer(GravityCompat.END);
				}

				break;
			case R.id.img_mic:
				String[] permissionsToRequest = audioPermissions;
				boolean openAudioPermission;
				// Without RECORD_AUDIO the tap only requests it under code 1008, which the switch
				// in onRequestPermissionsResult does not match; the user must tap again once it is
				// granted.
				if (getPermissionsToRequest(permissionsToRequest).size() > 0) {
					openAudioPermission = false;
				} else {
					openAudioPermission = true;
				}

				if (!openAudioPermission) {
					ArrayList missingPermissions = getPermissionsToRequest(permissionsToRequest);
					if (missingPermissions.size() > 0) {
						ActivityCompat.requestPermissions(
								this,
								(String[]) missingPermissions.toArray(new String[missingPermissions.size()]),
								1008);
					}
					return;
				}
				// Turning on tints the icon, powers the lights on and runs a new SoundLevelTask on
				// its own thread; turning off clears the task's running flag, and soundTask is
				// always set at that point because the on branch runs first.
				if (!micOn) {
					micImage.setColorFilter(getResources().getColor(R.color.pink));
					micOn = true;
					BleLightManager.getInstance().broadcastPower(true);
					soundTask = new SoundLevelTask(soundHandler);
					new Thread(soundTask).start();
				} else {
					micImage.setColorFilter(getResources().getColor(R.color.white));
					micOn = false;
					BleLightManager.getInstance().broadcastPower(false);
					soundTask.running = false;
				}
				break;
			case R.id.tv_group:
				//我的设备
				List<DmFLGroup> groups = groupAdapter.groups;
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) groups);
				Intent intent = new Intent(ControleFLActivity.this, DmActivity.class);
				intent.putExtra("data", bundle);
				startActivityForResult(intent, 100);
				break;
			case R.id.tv_pwd:
				startActivity(new Intent(this, PwdFLActivity.class));
				break;
			case R.id.tv_about:
				startActivity(new Intent(this, AboutFLActivity.class));
				break;
			case R.id.checkbox_switch:
				// The flag is flipped first, and the checkbox and the lights both follow it, so
				// they stay in step.
				switchOn = !switchOn;
				checkboxSwitch.setChecked(switchOn);
				BleLightManager.getInstance().setAllOpen(switchOn);
				break;

		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// 计算屏幕宽度
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The screen width is stored in the application because the drawer widths below depend on
		// it.
		MyApplication.screenWidth = metrics.widthPixels;

		RelativeLayout topView = findViewById(R.id.top_layout);
		initTitleBar(0, "", topView);

		// 设置设备连接监听
		BleLightManager.getInstance().setOnDeviceClickListener(this);
		BleLightManager.getInstance().stateListener = this;

		viewPager = findViewById(R.id.view_pager);
		switchCheckBox = findViewById(R.id.btn_switch);
		topTestLayout = findViewById(R.id.rel_top_test);
		rightLayout = findViewById(R.id.right);
		leftLayout = findViewById(R.id.left);
		topLayout = findViewById(R.id.rel_top);
		checkboxSwitch = findViewById(R.id.checkbox_switch);
		groupText = findViewById(R.id.tv_group);
		micImage = findViewById(R.id.img_mic);
		TextView versionText = findViewById(R.id.tv_version);
		String version = "";
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionName
			version = "V "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		versionText.setText(version);
		findViewById(R.id.tv_pwd).setOnClickListener(this);
		findViewById(R.id.tv_about).setOnClickListener(this);

		drawerLayout = findViewById(R.id.drawerlayout);
		deviceListView = findViewById(R.id.deviceListView);

		fragments.add(new DimmingFragment());

		// The null check keeps an adapter that already exists from being created and set again.
		if (pagerAdapter == null) {
			pagerAdapter = new SectionsPagerFLAdapter(ControleFLActivity.this, getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
		}

		setTitle(topTestLayout);

		//设置rightLayout的宽度
		View rightView = rightLayout;
		// Each drawer takes three quarters of the width: 1080 px gives 1080 / 4 * 3 = 810 px; the
		// params are written back only when they differ.
		int rightWidth = MyApplication.screenWidth / 4 * 3;
		ViewGroup.LayoutParams rightParams = rightView.getLayoutParams();
		if (rightParams.height != ViewGroup.LayoutParams.MATCH_PARENT || rightParams.width != rightWidth) {
			rightParams.width = rightWidth;
			rightParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rightView.setLayoutParams(rightParams);
		}
		// 设置标题位置
		setTitle(topLayout);
		// 设置leftLayout的宽度
		View leftView = leftLayout;
		int leftWidth = MyApplication.screenWidth / 4 * 3;
		ViewGroup.LayoutParams leftParams = leftView.getLayoutParams();
		if (leftParams.height != ViewGroup.LayoutParams.MATCH_PARENT || leftParams.width != leftWidth) {
			leftParams.width = leftWidth;
			leftParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			leftView.setLayoutParams(leftParams);
		}

		// 设置设备adapter
		groupAdapter = new DeviceExpandableAdapter(appContext);
		deviceListView.setAdapter(groupAdapter);

		checkboxSwitch.setOnClickListener(this);
		groupText.setOnClickListener(this);
		micImage.setOnClickListener(this);
		findViewById(R.id.img_menu).setOnClickListener(this);
		findViewById(R.id.img_menu1).setOnClickListener(this);
		findViewById(R.id.tv_version).setOnClickListener(this);

		viewPager.addOnPageChangeListener(new FragmentPageListener(ControleFLActivity.this));
		// 开关控制
		switchCheckBox.setOnClickListener(new PowerToggleListener(ControleFLActivity.this));

		deviceListView.setOnItemClickListener(new EmptyItemClickListener());

		Hashtable<String, List<DmFLGroup>> mFListContainer;
		// With nothing saved, one empty group named by R.string.my_device is stored under the
		// "QStar~" key and saved, so the lookup below succeeds.
		Hashtable<String, List<DmFLGroup>> tmp = PreferenceFLUtil.loadDevices();
		List<DmFLGroup> list = null;
		if (tmp == null) {
			tmp = new Hashtable<String, List<DmFLGroup>>();
			list = new ArrayList<DmFLGroup>();
			DmFLGroup mFGroup = new DmFLGroup();
			mFGroup.name = getString(R.string.my_device);
			list.add(mFGroup);
			tmp.put("QStar~", list);
			PreferenceFLUtil.saveDevices(tmp);
		}

		mFListContainer = tmp;
		if (mFListContainer.get("QStar~") != null) {
			// Every group's saved device list is emptied before display, so the list starts with
			// no devices from earlier sessions.
			for (int i = 0; i < mFListContainer.get("QStar~").size(); i++) {
				if (mFListContainer
						.get("QStar~")
						.get(i)
						.myDevices != null)

					mFListContainer
							.get("QStar~")
							.get(i)
							.myDevices
							.clear();
			}
			groupAdapter.setGroups(mFListContainer.get("QStar~"));
			// 展开所有group
			for (int i = 0; i < mFListContainer.get("QStar~").size(); i++) {
				deviceListView.expandGroup(i);
			}
		} else {
			// When saved data lacks the "QStar~" key, it is replaced by a single default group and
			// saved again.
			mFListContainer.clear();
			mFListContainer = new Hashtable<String, List<DmFLGroup>>();
			list = new ArrayList<DmFLGroup>();
			DmFLGroup mFGroup = new DmFLGroup();
			mFGroup.name = getString(R.string.my_device);
			list.add(mFGroup);
			mFListContainer.put("QStar~", list);
			PreferenceFLUtil.saveDevices(mFListContainer);
			groupAdapter.setGroups(list);
		}

		// 开始扫描设备
		BluetoothScanFLService bleService = application.bluetoothService;
		// The first scan starts here; onResume, which runs after onCreate, reaches the same code
		// through checkPermissions.
		if (bleService != null && (bleService.listener = scanCallback) != null) {
			try {
				BleManager.getInstance().scan(new DeviceScanCallback(bleService));
			} catch (Exception e) {
			}

		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The pages get the result first, whatever the request code.
		for (int i = 0; i < fragments.size(); i++) {
			((Fragment) fragments.get(i)).onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		switch (requestCode) {
			// 1011 is the Bluetooth request and 1009 the location request, both made in
			// checkPermissions; on grant the check runs again and moves on to the next step.
			case 1011:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 权限已允许
					checkPermissions();
					permissionDenied = false;
				} else {
					// Refusal sets the flag so checkPermissions stops asking; Cancel closes the
					// screen, OK opens the app settings and clears the flag.
					permissionDenied = true;
					showConfirmDialog(
							getString(R.string.ble_permissions),
							getString(R.string.cancel),
							getString(R.string.ok),
							new AlertDialog.AlertCallback() {
								@Override
								public void onCancel() {
									finish();
								}

								@Override
								public void onConfirm() {
									openAppSettings();
									permissionDenied = false;
								}
							});
				}
				break;
			case 1009:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					checkPermissions();
					permissionDenied = false;
				} else {
					permissionDenied = true;
					showConfirmDialog(
							getString(R.string.yins_msg),
							getString(R.string.cancel),
							getString(R.string.ok),
							new AlertDialog.AlertCallback() {
								@Override
								public void onCancel() {
									finish();
								}

								@Override
								public void onConfirm() {
									openAppSettings();
									permissionDenied = false;
								}
							});
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Registers scanHandler with the application each time the screen returns to the front, so
		// message 1 sent there restarts scanning here.
		application.handler = scanHandler;
		checkPermissions();
		BluetoothScanFLService bService = application.bluetoothService;
		if (bService != null) {
			bService.listener = scanCallback;
		}
	}

	/**
	 * Each failing step shows a dialog or sends a request and returns before the scan; a result
	 * arrives later through onRequestPermissionsResult or onResume. Below API 23 all checks are
	 * skipped and the scan starts at once.
	 */
	public final void checkPermissions() {
		// Android 6.0以上动态权限检查
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Android 12及以上
			if (Build.VERSION.SDK_INT >= 31) {
				if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(
						Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
					// While permissionDenied is set the method returns without asking, so no scan
					// starts until the flag is cleared.
					if (!permissionDenied) {
						requestPermissions(bluetoothPermissions, 1011);
					}
					return;
				}
				//华为系统，需要检测地理位置是否开启
				boolean isHmos = false;
				// A vendor build class is looked up by reflection; any failure, including its
				// absence, leaves isHmos false and skips the location check.
				try {
					Class buildExClass = Class.forName("com.huawei.system.BuildEx");
					Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
					isHmos = "Harmony".equalsIgnoreCase(osBrand.toString());
				} catch (Throwable e) {
				}
				if (isHmos) {
					LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					// A missing LocationManager counts as location being off.
					boolean locationEnable = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
					if (!locationEnable) {
						new AlertDialog(this, getString(R.string.yins_msg),
								getString(R.string.cancel),
								getString(R.string.ok),
								new AlertDialog.AlertCallback() {
									@Override
									public void onCancel() {
									}

									@Override
									public void onConfirm() {
										//跳转到GPS设置界面
										startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
									}
								})
								.show();
						return;
					}
				}

			} else {

				// Below API 31 the GPS provider must be on before location permissions are even
				// checked; fine and coarse are tested one at a time, each requesting both.
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				boolean locationEnable = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if (!locationEnable) {
					new AlertDialog(this, getString(R.string.yins_msg),
							getString(R.string.cancel),
							getString(R.string.ok),
							new AlertDialog.AlertCallback() {
								@Override
								public void onCancel() {
								}

								@Override
								public void onConfirm() {
									//跳转到GPS设置界面
									startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								}
							})
							.show();
					return;
				}
				// Like the Bluetooth request, the location request honours the denied flag.
				if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					if (!permissionDenied) {
						requestPermissions(locationPermissions, 1009);
					}
					return;
				}
				if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					if (!permissionDenied) {
						requestPermissions(locationPermissions, 1009);
					}
					return;
				}
			}
			// 检测是否打开蓝牙
			if (bluetoothAdapter == null) {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			// A disabled adapter only raises a prompt; the method does not return, so the scan
			// below is still tried.
			if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
				//蓝牙未开启，提示用户打开蓝牙
				showConfirmDialog(getString(R.string.please_open_blue),
						getString(R.string.cancel),
						getString(R.string.goto_open),
						new OpenBluetoothCallback(this));
			}
		}

		// 开始扫描设备
		BluetoothScanFLService blescan = application.bluetoothService;
		if (blescan != null && (blescan.listener = scanCallback) != null) {
			try {
				BleManager.getInstance().scan(new DeviceScanCallback(blescan));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The click listener is cleared only if this activity still owns it, so a listener set by
		// another screen is kept.
		BleLightManager.getInstance().stateListener = null;
		if (BleLightManager.getInstance().clickListener == this) {
			BleLightManager.getInstance().setOnDeviceClickListener(null);
		}
		if (soundTask != null) {
			soundTask.running = false;
		}
		try {
			BluetoothScanFLService bleService = application.bluetoothService;
			if (bleService != null) {
				// The service is stopped and unlinked from the application, and its pending
				// scanRunnable is removed; any exception from this shutdown or from BleManager is
				// swallowed.
				bleService.stopSelf();
				application.bluetoothService = null;
				bleService.listener = null;
				if (bleService.handler != null && bleService.scanRunnable != null) {
					bleService.handler.removeCallbacks(bleService.scanRunnable);
				}
			}
			// Scanning is cancelled and all devices disconnected before BleManager itself is
			// destroyed.
			BleManager.getInstance().cancelScan();
			BleManager.getInstance().disconnectAllDevice();
			BleManager.getInstance().destroy();
		} catch (Exception exp) {

		}
	}

	@Override
	public final void onRestart() {
		super.onRestart();
	}

	// 开放設定
	public final void openAppSettings() {
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// Opens this app's own details page in the system settings, where permissions can be
			// granted; a failure to start it is ignored.
			Uri uri = Uri.parse("package:" + getPackageName());
			intent.setData(uri);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public void setTitle(View rootView) {
		// 避免重复设置
		Object isInit = rootView.getTag(-123);
		// Tag key -123 marks a view already shifted, so a second call does not add the status bar
		// height twice.
		if (isInit != null && (Boolean) isInit) {
			return;
		}
		ViewGroup.MarginLayoutParams lp =
				(ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
		int left = lp.leftMargin;
		int top = lp.topMargin;

		// 使用Android系统资源获取状态栏高度
		Resources res = appContext.getResources();
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		// The status bar height is read from the platform's "status_bar_height" dimen and added to
		// the existing top margin.
		top += res.getDimensionPixelSize(resourceId);

		lp.setMargins(left, top, lp.rightMargin, lp.bottomMargin);
		// The new margins are set on the params object without calling setLayoutParams here.
		rootView.setTag(-123, true);
	}

	// 把MAC包含在sn中的设备标记为已连接
	public final void markDevicesConnected(String sn) {
		DeviceExpandableAdapter adapter = groupAdapter;
		// An empty or null sn changes no device but still refreshes the list.
		if (!TextUtils.isEmpty(sn)) {
			Iterator<DmFLGroup> iterator = adapter.groups.iterator();
			while (iterator.hasNext()) {
				for (MyDeviceFL device : iterator.next().myDevices) {
					// A device matches when its MAC appears anywhere in sn; every match in every
					// group is marked connected, auto and checked.
					if (sn.contains(device.MAC)) {
						device.isSucceed = true;
						device.isFail = false;
						device.isConnecting = false;
						device.isDisConnect = false;
						device.isAuto = true;
						device.isChecked = true;
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
