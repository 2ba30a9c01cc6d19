package com.melvirex.yangguangdao.bean.address;

/**
 * 地址 (province or city), named by the first attribute of its element in tarea.xml.
 */
public class BaseAddressBean {

    private String name;//名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
