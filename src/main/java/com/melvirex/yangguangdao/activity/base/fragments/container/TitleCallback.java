/*
 * Lets hosted code set the host's header title from a string.
 */
package com.melvirex.yangguangdao.activity.base.fragments.container;

public interface TitleCallback {
    void setHeaderTitle(String title);
}
