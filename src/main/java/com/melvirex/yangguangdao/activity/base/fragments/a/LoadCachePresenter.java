/*
 * Presenter contract for deciding whether cached data should be shown, and for loading it.
 */
package com.melvirex.yangguangdao.activity.base.fragments.a;

public interface LoadCachePresenter {
    /**
     * 是否需要加载缓存数据
     */
    boolean isCached();

    /**
     * 加载缓存数据
     */
    void loadFromCache();
}
