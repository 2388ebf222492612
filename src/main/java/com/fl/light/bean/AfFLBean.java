/*
 * Holds a visibility flag and a double strength, both set by the constructor. toString prints them
 * under the label AfBean.
 */
package com.fl.light.bean;

public class AfFLBean {
    public boolean isShow = false;
    public double strength;

    public AfFLBean( boolean isShow, double strength){
        this.isShow = isShow;
        this.strength = strength;
    }

    @Override
    public String toString() {
        return "AfBean{" +
                "isShow=" + isShow +
                ", strength=" + strength +
                '}';
    }
}
