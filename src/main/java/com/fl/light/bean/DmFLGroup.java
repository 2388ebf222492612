/*
 * Serializable device group with name, type and expand, all-open and all-check flags. Its
 * MyDeviceFL list, also Serializable, starts empty.
 */
package com.fl.light.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DmFLGroup implements Serializable {

    public int id;
    //组名
    public String name;
    //类型
    public int type;
    //展开
    public boolean isExpand;
    //全开
    public boolean isoOpen = false;
    //全选
    public boolean isCheck = false;

    public List<MyDeviceFL> myDevices = new ArrayList<>();

}
