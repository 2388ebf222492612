/*
 * Named group holding its MyDevFL devices in a Hashtable keyed by string.
 */
package com.fl.light.bean;

import java.util.Hashtable;

public class MyGroupFL {
    //组ID
    public int id;
    //组名
    public String name;

    public Hashtable<String, MyDevFL> Mydev = new Hashtable<String, MyDevFL>();
}
