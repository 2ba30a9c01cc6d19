/*
 * Builds the app's dialogs. Most methods return an AlertDialog.Builder styled with
 * App_Theme_Dialog_Alert that the caller still has to create and show. The shorter helpers fill in
 * defaults and delegate to createDialog, and the progress helpers return ProgressDialog instances
 * that are not yet shown. showCheckCodeDialog is different: it shows a picture check-code dialog
 * at once, compares the typed code with the CheckView, and reports a match through SuccessCallback
 * before dismissing.
 */
package com.melvirex.yangguangdao.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nhtzj.common.widget.checkcode.CheckView;
import com.melvirex.yangguangdao.R;

/**
 * 对话框。
 */
public final class DialogUtils {

    /**
     * Every builder helper here starts from this one, so all alert dialogs share the same theme.
     */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context, R.style.App_Theme_Dialog_Alert);
    }

    /**
     * Both listeners may be null; a button with a null listener still dismisses the dialog when
     * clicked.
     */
    public static AlertDialog.Builder createDialog(Context context, String title, String msg, String positiveBtn, String nagtiveBtn,
                                     boolean isCanel, DialogInterface.OnClickListener onClickListener1, DialogInterface.OnClickListener onClickListener2) {
        AlertDialog.Builder builder = createAlertDialogBuilder(context);
        builder.setCancelable(isCanel);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveBtn, onClickListener1);
        builder.setNegativeButton(nagtiveBtn, onClickListener2);

        return builder;
    }

    public static AlertDialog.Builder createHtmlMessageDialog(Context context, String html) {
        AlertDialog.Builder builder = createAlertDialogBuilder(context);
        // The string is parsed as HTML, so markup such as <b> is rendered instead of shown as
        // text.
        builder.setMessage(Html.fromHtml(html));
        builder.setPositiveButton("确定", null);
        // The negative button gets empty text and no listener.
        builder.setNegativeButton("", null);

        return builder;
    }
    public static AlertDialog.Builder createHtmlConfirmDialog(Context context, String html, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createAlertDialogBuilder(context);
        builder.setMessage(Html.fromHtml(html));
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("", null);

        return builder;
    }

    public static AlertDialog.Builder createTwoButtonDialog(Context context,
                                              String msg,
                                              String positiveBtn, String negativeBtn,
                                              DialogInterface.OnClickListener listener1,DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder builder = createAlertDialogBuilder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveBtn, listener1);
        builder.setNegativeButton(negativeBtn,listener2);
        return builder;
    }


    public static AlertDialog.Builder createThreeTextDialog(Context context, String title, String msg, String positiveBtn, String nagtiveBtn, DialogInterface.OnClickListener onClickListener) {
        // Always cancelable, and the negative button gets no listener, so it only dismisses.
        return createDialog(context, title, msg, positiveBtn, nagtiveBtn, true, onClickListener, null);
    }

    public static AlertDialog.Builder createConfirmCancelDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Passes an empty title with fixed confirm and cancel labels; the listener receives only
        // the confirm button's clicks.
        return createThreeTextDialog(context, "", message, "确定", "取消", listener);
    }

    public static ProgressDialog createProgressDialog(Context context) {
        return new ProgressDialog(context);
    }

    public static ProgressDialog createProgressDialogWithMessage(Context context, String message) {
        ProgressDialog progressDialog = createProgressDialog(context);

        progressDialog.setMessage(message);

        return progressDialog;
    }

    public static Dialog showCheckCodeDialog(Context context, final SuccessCallback callback) {
        // Built without the themed builder, so it uses the context's default dialog theme.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // show() must come before setContentView on the window. Showing installs the AlertDialog's
        // own content, and the custom layout set afterwards replaces it, so the findViewById calls
        // below can find the layout's views.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_dialog_check_code);
        final CheckView checkView = (CheckView) window.findViewById(R.id.check_view);
        final EditText editText = (EditText) window.findViewById(R.id.et_check_code);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field asks for input without comparing. A wrong code keeps the dialog
                // open so the user can retry, and the comparison is an exact string match.
                if (editText.length() == 0) {
                    ToastUtils.showMessage("请输入图片验证码");
                } else if (TextUtils.equals(checkView.getValidata(), editText.getText().toString())) {
                    // The callback runs before dismissal and may be null, in which case a correct
                    // code just closes the dialog.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    dialog.dismiss();
                } else {
                    ToastUtils.showMessage("图片验证码输入错误");
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm always compares against the value getValidata returns at the moment of
                // the click, so whatever this call changes in the CheckView applies to the next
                // check.
                checkView.getValidataAndSetImage();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft
                    // keyboard from appearing. Clearing it once the field gains focus lets the
                    // user type the code.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });
        return dialog;
    }

    /**
     * Invoked only after the entered code matches.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

}
