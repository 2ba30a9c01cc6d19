/*
 * Keeps a static stack of activities so that screens can be finished together. Callers push
 * activities, finishActivity removes one and finishes it, and finishAllExceptMain finishes all
 * except MainActivity instances. The stack is created lazily by getInstance or push.
 */
package com.melvirex.yangguangdao.util;

import android.app.Activity;

import com.melvirex.yangguangdao.activity.main.MainActivity;

import java.util.Stack;

/**
 * activity栈管理类
 */
public class ActivityStack {
    private static Stack<Activity> activities;
    private static ActivityStack instance;

    /**
     * 获取堆栈管理类实例
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        if (activities == null) {
            activities = new Stack<>();
        }
        return instance;
    }

    /**
     * 压栈
     */
    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }


    /**
     * 指定弹出activity
     */
    public void finishActivity(Activity activity) {
        // A null activity is ignored.
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 保留MainActivity
     */
    public void finishAllExceptMain() {
        try {
            // Walking from the top down keeps indices valid while entries are removed: for [Main,
            // A, B], i = 2 finishes B, i = 1 finishes A, and i = 0 skips Main. Any exception is
            // printed and ends the loop.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity act = activities.get(i);
                if (act.getClass().equals(MainActivity.class)) continue;//跳过主页面
                finishActivity(act);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
