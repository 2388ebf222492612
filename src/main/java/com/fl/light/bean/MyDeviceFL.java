/*
 * Serializable device entry. Identity, group flag and type come from the constructor. The
 * remaining flags track expansion, on state, auto-connect, connecting, success, checked, failure
 * and disconnection. isExpand and isAuto start true and the rest start false.
 */
package com.fl.light.bean;

import java.io.Serializable;

public class MyDeviceFL implements Serializable {

    //MAC地址
    public String MAC;
    //名称
    public String NAME;
    //设备ID
    public int ID;
    //设备类型
    public int devtype;

    //展开
    public boolean isExpand = true;
    //全开
    public boolean isOpen = false;
    //自动连接
    public boolean isAuto = true;
    //开始连接
    public boolean isConnecting = false;
    //连接成功
    public boolean isSucceed = false;
    //选中
    public boolean isChecked = false;
    //其他原因
    public boolean isFail = false;
    //断开
    public boolean isDisConnect = false;
    //Group
    public boolean isGroup;

    public MyDeviceFL(boolean isGroup,String MAC, String NAME,int ID, int devtype){
        this.isGroup = isGroup;
        this.MAC = MAC;
        this.NAME = NAME;
        this.ID = ID;
        this.devtype = devtype;
    }

}
