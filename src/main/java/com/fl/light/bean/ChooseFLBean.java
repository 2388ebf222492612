/*
 * Run-mode choice entry. The constructor sets only color, and isSelect starts false.
 */
package com.fl.light.bean;

public class ChooseFLBean {
    // 运行模式编号
    public int num;
    // 运行模式（分类）编号
    public int type;
    // 运行模式名称
    public String name;
    // 背景色
    public int color;
    // 是否选择
    public boolean isSelect = false;

    public ChooseFLBean(int color){
        this.color = color;
    }
}
