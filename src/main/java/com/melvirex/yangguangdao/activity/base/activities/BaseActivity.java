/*
 * Base for every screen. onCreate runs a fixed chain of hooks that subclasses override, tracks the
 * activity in ActivityStack and binds ButterKnife fields, and onDestroy undoes this and cancels
 * network work. It also owns one reusable progress dialog behind the ProgressController methods.
 */
package com.melvirex.yangguangdao.activity.base.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.nhtzj.common.log.LogUtils;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.dialog.ProgressController;
import com.melvirex.yangguangdao.util.ActivityStack;
import com.melvirex.yangguangdao.util.DialogUtils;

public abstract class BaseActivity extends AppCompatActivity implements ProgressController {

    protected String TAG;

    //当前activity对象
    public BaseActivity self;

    private ProgressDialog progressDialog;

    private boolean destroyed;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        LogUtils.e(TAG, "onCreate");
        // A false return finishes at once, before the layout is set, the activity is pushed, or
        // any other hook runs.
        if (!parseIntent(getIntent().getExtras())) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        self = this;
        ActivityStack.getInstance().push(this);
        initArgs();
        initPresenter();
        // Binding comes after initArgs and initPresenter, so @BindView fields are still null in
        // those two hooks and usable from initView on.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvents();
        initListeners();
    }


    @Override
    protected void onDestroy() {
        LogUtils.e(TAG, "onDestroy");
        destroyed = true;
        // The dialog is dismissed first, while the activity's window still exists.
        hideProgressDialog();
        super.onDestroy();
        // Cancellation uses self, so it must run before self is cleared on the next line.
        HttpHelper.cancel(self);
        self = null;
        releaseResources();
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * 添加fragment到布局中 传递fragment对象
     *
     * @param viewId       id 指定的view资源
     * @param baseFragment fragment的实现
     */
    protected void addFragment(int viewId, Fragment baseFragment) {
        if (baseFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace empties the container first, and with no addToBackStack, back does not
            // return to an earlier fragment; a null fragment is ignored.
            transaction.replace(viewId, baseFragment);
            transaction.commit();
        }
    }


    protected boolean parseIntent(Bundle bundle) {
        return true;
    }

    protected void initArgs() {
    }

    protected void initView() {
    }

    protected void initPresenter() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    /**
     * 事件初始化操作
     */
    protected void initEvents() {
    }

    /**
     * 资源释放操作
     */
    protected void releaseResources() {
    }

    /**
     * 显示loading对话框
     */
    public ProgressDialog showLoading() {

        return showProgressDialogRes(R.string.loading);
    }

    @Override
    public ProgressDialog showProgressDialogRes(int messageRes) {
        String message = getString(messageRes);
        return showProgressDialog(message);
    }

    @Override
    public ProgressDialog showProgressDialog(String message) {
        // One dialog is created lazily and reused; each call only updates its message and shows it
        // again.
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialogWithMessage(this, message);
        }
        if (null != progressDialog) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        return progressDialog;
    }


    /**
     * 影藏progressDialog
     */
    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                // Dropping the dialog makes the next show build a fresh one; if dismiss throws,
                // the stack trace is printed and the old dialog is kept.
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
