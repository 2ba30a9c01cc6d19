/*
 * Fixed pair of an icon resource and a name for one home menu entry, set once in the constructor
 * and only read afterwards.
 */
package com.melvirex.yangguangdao.bean;

/**
 * 首页菜单项: local icon and title.
 */
public class HomeMenu {

    private int localImg;//图标资源
    private String navName;//名称

    public HomeMenu(int localImg, String navName) {
        this.localImg = localImg;
        this.navName = navName;
    }

    public int getLocalImg() {
        return localImg;
    }

    public String getNavName() {
        return navName;
    }
}
