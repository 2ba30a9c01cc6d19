package com.melvirex.yangguangdao.llPay;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.melvirex.yangguangdao.json.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连支付辅助: order to JSON, pay result from JSON, and the result dialog.
 */
public class PayUtil {

    public static String toJsonString(Object object) {
        return GsonUtils.toJson(object);
    }

    /**
     * A result that is not a JSON object gives an empty object, so every key reads as "".
     */
    public static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void showDialog(Activity activity, String title, String message, int iconRes) {
        showDialog(activity, title, message, iconRes, null);
    }

    public static void showDialog(Activity activity, String title, String message, int iconRes,
                                  DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconRes)
                .setPositiveButton("确定", listener)
                .show();
    }
}
