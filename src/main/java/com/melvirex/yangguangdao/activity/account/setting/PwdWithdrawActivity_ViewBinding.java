/*
 * Connects PwdWithdrawActivity's six view fields to the views in its layout and routes taps on the
 * send-code and confirm buttons to the same onViewClicked method, which tells them apart by view
 * id. Each lookup fails at once if the id is missing or the view has another type. The two
 * clickable views are held in fields so that unbind can detach their listeners; unbind also nulls
 * every bound field and throws if called twice.
 */
package com.melvirex.yangguangdao.activity.account.setting;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhtzj.common.widget.CutDownButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.InputEditTextView;
import com.melvirex.yangguangdao.widget.UniversalHeader;

public class PwdWithdrawActivity_ViewBinding implements Unbinder {
    private PwdWithdrawActivity target;

    private View sendSmsView;
    private View confirmView;

    public PwdWithdrawActivity_ViewBinding(final PwdWithdrawActivity target, View source) {
        this.target = target;

        target.universalHeader = Utils.findRequiredViewAsType(source, R.id.universal_header, "field 'universalHeader'", UniversalHeader.class);
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", InputEditTextView.class);
        target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", InputEditTextView.class);
        View view;
        // Fetched as a plain View so the same reference can be cast into the field, stored for
        // unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.btn_send_yzm, "field 'btnSendYzm' and method 'onViewClicked'");
        target.btnSendYzm = Utils.castView(view, R.id.btn_send_yzm, "field 'btnSendYzm'", CutDownButton.class);
        sendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.inputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwd'", InputEditTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", AppCompatButton.class);
        confirmView = view;
        // Confirm shares its handler with the send-code button; passing v lets onViewClicked
        // switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PwdWithdrawActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.universalHeader = null;
        target.inputPhone = null;
        target.inputCode = null;
        target.btnSendYzm = null;
        target.inputPwd = null;
        target.btnConfirm = null;

        // Listeners are removed only from the two views that received them; the other bound views
        // just have their fields nulled.
        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
