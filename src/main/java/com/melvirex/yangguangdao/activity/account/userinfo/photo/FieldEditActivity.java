/*
 * Base screen for editing a single user field. A subclass assigns submitView; a click on it calls
 * canSubmit, and if that passes, sends the map from buildParams to the user-update endpoint with
 * auth. A loading view is shown before the request and a dialog is hidden after it. Only a
 * successful response string reaches onFieldUpdated.
 */
package com.melvirex.yangguangdao.activity.account.userinfo.photo;

import android.view.View;

import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;

import java.util.HashMap;

import okhttp3.Request;

public abstract class FieldEditActivity extends BaseActivity implements View.OnClickListener {
    protected View submitView;

    @Override
    public void initListeners() {
        super.initListeners();
        // A subclass must assign submitView before this runs; otherwise the button never gets this
        // listener and no submit can happen.
        if (submitView != null) {
            submitView.setOnClickListener(this);
        }
    }

    public void submit() {
        // buildParams is called once for each submit, so it reflects the field's value at click
        // time.
        HttpHelper.getStringWithAuth(self, ApiUrls.UserApi.userUpdate, buildParams(), new StringCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showLoading();
            }

            @Override
            public void onAfter(int percent) {
                super.onAfter(percent);
                hideProgressDialog();
            }

            @Override
            public void onSuccess(String result) throws Exception {
                // Errors are left to StringCallback; only a success reaches the subclass hook.
                onFieldUpdated(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (submitView != null) {
            // This class is the listener only for submitView, so clicks from any other view are
            // ignored here.
            if (v == submitView) {
                if (canSubmit()) {
                    submit();
                }
            }
        }
    }

    /**
     * 修改完成后的回调
     *
     * @param result 成功响应的字符串
     */
    protected abstract void onFieldUpdated(String result);

    /**
     * 提交数据前,参数的构造
     */
    protected abstract HashMap<String, String> buildParams();

    /**
     * 是否能提交数据
     */
    protected abstract boolean canSubmit();
}
