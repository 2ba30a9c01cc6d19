/*
 * Copies text to the system clipboard and shows a toast with the result.
 */
package com.melvirex.yangguangdao.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * @描述：剪贴板相关操作
 */
public class ClipboardUtils {
    public static void copyText(Context context, CharSequence charSequence, String successTip) {
        // A null context or empty text does nothing and shows no toast.
        if (context != null && !TextUtils.isEmpty(charSequence)) {
            context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // If setting the clip fails, the error is printed and a fixed failure toast replaces
            // the success tip.
            try {
                cmb.setPrimaryClip(ClipData.newPlainText("text", charSequence));
                ToastUtils.showMessage(successTip);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showMessage("复制失败");
            }
        }
    }


}
