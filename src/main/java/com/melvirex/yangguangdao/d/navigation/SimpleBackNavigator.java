/*
 * Builds Intents for SimpleBackActivity, one host screen that shows many pages. Each helper picks
 * a BackPage, stores its value under "BUNDLE_KEY_PAGE" and any page arguments under
 * "BUNDLE_KEY_ARGS", then starts the activity. Only the three start* methods build an Intent;
 * every open* helper just fills a Bundle and hands it to one of them. The two extra keys therefore
 * have to match whatever SimpleBackActivity reads.
 */
package com.melvirex.yangguangdao.d.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvirex.yangguangdao.activity.base.fragments.container.SimpleBackActivity;
import com.melvirex.yangguangdao.activity.base.fragments.container.BackPage;

import java.util.ArrayList;

/**
 * 简单返回式activity跳转跳转工具类
 */
public class SimpleBackNavigator {
    /**
     * 打开简单返回式Activity
     */
    public static void startSimpleBack(Context context, BackPage page, Bundle bundle) {
        // Uses Context.startActivity, so no result is ever delivered back to the caller.
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because only an Activity can receive a result. The requestCode comes back
     * in its onActivityResult and lets callers tell launches apart.
     */
    public static void startSimpleBackForResult(Activity context, BackPage page, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        context.startActivityForResult(intent, requestCode);
    }

    public static void startSimpleBackPage(Context context, BackPage page) {
        // Puts no "BUNDLE_KEY_ARGS" extra on the Intent at all, for pages that take no arguments.
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        context.startActivity(intent);
    }

    /**
     * 打开地址簿列表
     */
    public static void openAddressList(Activity context, ArrayList<String> datas) {
        // The three address-list helpers differ only in the pageType value and the request code.
        // Each passes the list as a Serializable under "datas". This variant's result returns
        // under request code 65290, the others under 65291 and 65292.
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", datas);
        bundle.putInt("pageType", 65291);

        startSimpleBackForResult(context, BackPage.ADDRESS_LIST, bundle,
                65290);
    }
    public static void openAddressListType2(Activity context, ArrayList<String> datas) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", datas);
        bundle.putInt("pageType", 65292);

        startSimpleBackForResult(context, BackPage.ADDRESS_LIST, bundle,
                65291);
    }



    public static void openAddressListType3(Activity context, ArrayList<String> datas){
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", datas);
        bundle.putInt("pageType", 65293);

        startSimpleBackForResult(context, BackPage.ADDRESS_LIST, bundle,
                65292);
    }

    public static void openDoCertificate(Context context) {
        startSimpleBackPage(context, BackPage.DO_CERTIFICATE);
    }

    public static void openCertificated(Context context) {
        startSimpleBackPage(context, BackPage.CERTIFICATED);
    }

    /**
     * 系统消息
     */
    public static void openNotice(Context context) {
        startSimpleBackPage(context, BackPage.NITICE);
    }

    public static void openNewsAll(Context context) {
        // The three news helpers open the same NEWS page and differ only in the "type" string and
        // the pageType int they pass.
        Bundle bundle = new Bundle();
        bundle.putString("type", "-1");
        bundle.putInt("pageType", 65297);
        startSimpleBack(context, BackPage.NEWS, bundle);
    }

    public static void openNewsType1(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putInt("pageType", 65298);
        startSimpleBack(context, BackPage.NEWS, bundle);
    }

    public static void openNewsType2(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "2");
        bundle.putInt("pageType", 65299);
        startSimpleBack(context, BackPage.NEWS, bundle);
    }


    public static void openPolicyHistory(Context context, long userId) {
        // The userId travels as a long under "userId"; openGroup below builds the same Bundle for
        // the GROUP page.
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        startSimpleBack(context, BackPage.POLICY_HISTORY, args);
    }

    public static void openGroup(Context context, long userId) {
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        startSimpleBack(context, BackPage.GROUP, args);
    }
}
