package com.melvirex.yangguangdao.bean.address;

import java.util.ArrayList;

/**
 * 省份 with the names of its cities.
 */
public class ProvinceBean extends BaseAddressBean {

    private ArrayList<String> cityNameList;//城市名列表

    public ArrayList<String> getCityNameList() {
        return cityNameList;
    }

    public void setCityNameList(ArrayList<String> cityNameList) {
        this.cityNameList = cityNameList;
    }
}
