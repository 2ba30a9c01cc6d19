/*
 * Declares no members of its own, so it behaves exactly as BaseAddressBean under a separate city
 * type.
 */
package com.melvirex.yangguangdao.bean.address;

public class CityBean extends BaseAddressBean {
}
