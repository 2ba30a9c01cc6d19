/*
 * Maps each numeric sub-page code to the header title string and the Fragment class shown for it.
 * SimpleBackActivity reads a code from its Intent, resolves it with fromValue and builds the
 * fragment from getFragmentClass. Codes run from 1 to 7, one per constant.
 */
package com.melvirex.yangguangdao.activity.base.fragments.container;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.bankcard.fragment.ProvinceFragment;
import com.melvirex.yangguangdao.activity.account.certification.CertificatedFragment;
import com.melvirex.yangguangdao.activity.account.certification.DoCertificateFragment;
import com.melvirex.yangguangdao.activity.group.history.stock.StockHistoryFragment;
import com.melvirex.yangguangdao.activity.group.my.GroupFragment;
import com.melvirex.yangguangdao.activity.msg.msgcomplex.MsgComplexFragment;
import com.melvirex.yangguangdao.activity.msg.news.NewsFragment;

/**
 * 子页面跳转枚举
 */
public enum BackPage {
    ADDRESS_LIST(1, R.string.province_open_account, ProvinceFragment.class),
    DO_CERTIFICATE(2, R.string.certification, DoCertificateFragment.class),
    CERTIFICATED(3, R.string.certification, CertificatedFragment.class),
    NITICE(4, R.string.msg_news, NewsFragment.class),
    NEWS(5, R.string.title_news, MsgComplexFragment.class),
    POLICY_HISTORY(6, R.string.policy_history, StockHistoryFragment.class),
    GROUP(7, R.string.group, GroupFragment.class);

    /**
     * Code carried in the launching Intent; fromValue matches on it, so each constant needs a
     * distinct number.
     */
    private int value;
    /**
     * 标题栏的标题资源id
     */
    private int titleRes;
    /**
     * 要启动的Fragment类
     */
    private Class<?> fragmentClass;

    BackPage(int value, int titleRes, Class<?> fragmentClass) {
        this.value = value;
        this.titleRes = titleRes;
        this.fragmentClass = fragmentClass;
    }

    public int getValue() {
        return value;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }


    /**
     * Linear search over all constants; any code outside 1 to 7, including the 0 default, yields
     * null, which loadPage turns into an exception.
     */
    public static BackPage fromValue(int value) {
        for (BackPage page : BackPage.values()) {
            if (page.getValue() == value) return page;
        }
        return null;
    }
}
