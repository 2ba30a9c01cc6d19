package com.melvirex.yangguangdao.activity.main.banner;

/**
 * Description: Banner View Page Changed Listener
 * 
 */
public interface BannerPageListener extends BannerView.OnPageChangeListener {

}
