/*
 * Shows short messages through one shared Toast that every method reuses: the first call creates
 * it, and later calls only change its text, duration and gravity. Methods taking an Activity post
 * the work to its UI thread, while the others run on the caller's thread. Once the toast exists,
 * the Activity-based variants pick LENGTH_LONG for text of 20 characters or more, and the rest
 * always set LENGTH_SHORT. The private show(int) helper lifts the toast 64dp from its edge, while
 * showToastOnUiAt and showContextToastAt use no offset.
 */
package com.melvirex.yangguangdao.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 功能描述：Toast工具类，提示位置默认为屏幕底部
 */

public class ToastUtils {
    /**
     * Created on first use and never reset; every later call mutates this same instance.
     */
    private static Toast toast = null;

    public static void showToast(Activity activity, String message) {
        showToastOnUiAt(activity, message, Gravity.BOTTOM);
    }

    public static void showToastOnUiAt(final Activity activity, final String message, final int gravity) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // On the first call the duration is LENGTH_SHORT whatever the length; the
                    // length rule below applies only when the toast is reused.
                    if (toast == null) {
                        toast = Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(message);
                        // Example: a 25-character message sets LENGTH_LONG, and a 10-character one
                        // sets LENGTH_SHORT.
                        if(message.length() < 20) {
                            toast.setDuration(Toast.LENGTH_SHORT);
                        } else {
                            toast.setDuration(Toast.LENGTH_LONG);
                        }
                    }
                    // Zero offset, unlike show(int), which moves the toast 64dp from its edge.
                    toast.setGravity(gravity, 0, 0);
                    toast.show();
                }
            });
        }
    }
    //传递context对话框显示位置为Gravity.BOTTOM
    @Deprecated
    public static void showContextToast(Context context,CharSequence sequence){
        showContextToastAt(context,sequence,Gravity.BOTTOM);
    }
    public static void showContextToastAt(Context context, CharSequence sequence,int gravity) {
        // Null text is ignored; context is only used when the toast is first created, and later
        // calls ignore it.
        if (sequence != null) {
            //创建Toast对象
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), sequence, Toast.LENGTH_SHORT);
            } else {
                toast.setText(sequence);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    /**
     * 显示Toast 位置固定为Gravity.BOTTOM
     */
    public static void showMessage(CharSequence sequence) {
        showMessageAt(sequence,Gravity.BOTTOM);
    }

    /**
     * 设置显示位置
     */
    public static void showMessageAt(CharSequence sequence,int gravity) {
        if (sequence != null) {
            //创建Toast对象
            if (toast == null) {
                toast = Toast.makeText(AppContext.getContext(), sequence, Toast.LENGTH_SHORT);
            } else {
                toast.setText(sequence);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            show(gravity);
        }
    }
    /**
     * 显示Toast 位置固定为Gravity.BOTTOM
     */
    public static void showResource(int resourceId) {
        showResourceAt(resourceId,Gravity.BOTTOM);
    }

    public static void showResourceAt(int resourceId,int gravity) {
        // 0 is never a valid resource ID, so it is treated as no message.
        if (resourceId != 0) {
            //创建Toast对象
            if (toast == null) {
                toast = Toast.makeText(AppContext.getContext(), resourceId, Toast.LENGTH_SHORT);
            } else {
                toast.setText(resourceId);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            show(gravity);
        }
    }
    /**
     * 显示Toast 位置固定为Gravity.BOTTOM
     */
    public static void showResourceOnUi(Activity activity, int resId) {
        showResourceOnUiAt(activity,resId,Gravity.BOTTOM);
    }
    /**
     * 调用UI线程弹出Toast
     */
    public static void showResourceOnUiAt(final Activity activity, final int resId,final int gravity) {
        // Precondition: activity is non-null, since there is no null check here as there is in
        // showToastOnUiAt.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The string is resolved on the UI thread; an empty string shows nothing.
                CharSequence tempResult = activity.getResources().getString(resId);
                if (!TextUtils.isEmpty(tempResult)) {
                    if (toast == null) {
                        toast = Toast.makeText(AppContext.getContext(), tempResult, Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(tempResult);
                        if (tempResult.length() < 20) {
                            toast.setDuration(Toast.LENGTH_SHORT);
                        } else {
                            toast.setDuration(Toast.LENGTH_LONG);
                        }
                    }
                    ToastUtils.show(gravity);
                }
            }
        });
    }

    /**
     * Requires toast to exist already; each caller assigns it just before. The parameter name
     * shadows the Gravity class and carries a gravity constant.
     */
    private static void show(int Gravity) {
        // The 64dp offset is converted to pixels so the distance from the anchored edge is the
        // same on every screen density.
        toast.setGravity(Gravity, 0,DensityUtils.dpToPx(64.0F));
        toast.show();
    }

}
