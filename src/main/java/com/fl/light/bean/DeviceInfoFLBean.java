/*
 * Holds a light's identity, password flag, colour levels, brightness, strobe count, on state and
 * BLE device handle. The constructor and setDeviceInfoBean both copy bytes 3 to 6 of a 12-byte
 * frame into yColor, wColor, brightness and Strobing. A null array or any other length changes
 * nothing.
 */
package com.fl.light.bean;

import com.clj.fastble.data.BleDevice;

public class DeviceInfoFLBean {
    //MAC地址
    public String MAC;
    //密码
    public String pwd;
    //名称
    public String NAME;
    //是否需要密码
    public boolean connect_need_pwd = false;
    //黄灯亮度
    public int yColor;
    //白灯亮度
    public int wColor;
    //亮度
    public int brightness;
    //频闪数
    public int Strobing;
    //开关
    public boolean open = false;
    // 蓝牙连接
    public BleDevice bleDevice;

    public DeviceInfoFLBean(byte[] devData){
        if(devData != null && devData.length == 12 ){
            // Bytes are stored signed, so values of 0x80 and above become negative ints.
            yColor = devData[3];
            wColor = devData[4];
            brightness = devData[5];
            Strobing = devData[6];
        }
    }

    public void setDeviceInfoBean(byte[] devData){
        if(devData!= null && devData.length == 12 ){
            yColor = devData[3];
            wColor = devData[4];
            brightness = devData[5];
            Strobing = devData[6];
        }
    }

    public int getRunModeNextTime() {
        // 获得runModeNextTime
        return 0;
    }

    public int getLedNumber() {
        // 获得芯片总数
        return 0;
    }
}
