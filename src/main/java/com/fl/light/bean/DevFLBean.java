/*
 * Holds a device name and MAC. The constructor takes name before mac.
 */
package com.fl.light.bean;

public class DevFLBean {
    //MAC地址
    public String mac;
    //名称
    public String name;

    public DevFLBean( String name,String mac){
        this.mac = mac;
        this.name = name;
    }

}
