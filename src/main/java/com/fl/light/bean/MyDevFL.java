/*
 * Holds a device MAC and name. The constructor's third argument, type, is stored as groupId.
 */
package com.fl.light.bean;

public class MyDevFL {
    //MAC地址
    public String mac;
    //名称
    public String name;
    //组ID
    public int groupId;

    public MyDevFL( String mac, String name,int type){
        this.mac = mac;
        this.name = name;
        this.groupId = type;
    }

}
