/*
 * Base fragment that inflates its root view once and keeps it for the fragment's whole life, so
 * later onCreateView calls return the same view instead of rebuilding it. onCreate reads the
 * arguments into initData before any view exists. The first onCreateView then runs a fixed order:
 * inflate, onViewInflated, ButterKnife binding, restoreState, initView, onViewReady, onViewLoaded.
 * Binding is released and HTTP work cancelled in onDestroy rather than onDestroyView, because the
 * view outlives view destruction. Progress dialogs are delegated to the host activity when it
 * implements ProgressController.
 */
package com.melvirex.yangguangdao.activity.base.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nhtzj.common.log.LogUtil;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.dialog.ProgressController;

/**
 * 主要功能:Fragment 基类
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Set from the runtime class name in onCreate, so any log call made before onCreate uses a
     * null tag.
     */
    protected String TAG;
    private Unbinder unbinder;
    /**
     * Survives onDestroyView; a non-null value makes onCreateView reuse this view instead of
     * inflating again.
     */
    protected View mRoot;
    protected Bundle arguments;
    protected Context mContext;
    protected Fragment fragment;
    protected FragmentActivity hostActivity;
    protected LayoutInflater layoutInflater;

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e(TAG, "setUserVisibleHint");
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
      LogUtil.e(TAG, "onAttach");
        // Valid only between onAttach and onDetach; it is null outside that window.
        mContext = context;
    }

    @Override public void onDetach() {
        super.onDetach();
       LogUtil.e(TAG, "onDetach");
        mContext = null;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
       LogUtil.e(TAG, "onCreate");
        fragment = this;
        hostActivity = getActivity();
        arguments = getArguments();
        // Runs before any view exists; args is whatever getArguments returned, possibly null when
        // none were set.
        initData(arguments);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e(TAG, "onCreateView");
        // Reuse path: a view can have only one parent, so the kept root is detached from its old
        // container first, or attaching it again would throw. No setup hooks run again, and
        // savedInstanceState is ignored here.
        if (mRoot != null) {
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
        } else {
            // Inflated with attachToRoot false because the framework adds the returned view to the
            // container itself.
            mRoot = inflater.inflate(getLayoutId(), container, false);
            layoutInflater = inflater;
            onViewInflated(mRoot);

            // Binding happens after onViewInflated, so bound fields are still unset inside that
            // hook but set by initView.
            unbinder = ButterKnife.bind(this, mRoot);
            // Saved state is only applied on first inflation; a reused root keeps its live state
            // instead.
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }

            initView(mRoot);
            onViewReady();
            onViewLoaded();
        }
        return mRoot;
    }
    /**
     * 子类需要这个资源文件
     *
     * @return
     */
    protected abstract int getLayoutId();

    protected void onViewInflated(View root) {
    }

    @Override public void onResume() {
        super.onResume();
       LogUtil.e(TAG, "onResume");
    }

    @Override public void onPause() {
        super.onPause();
    LogUtil.e(TAG, "onPause");
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
       LogUtil.e(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        // Unbound here, not in onDestroyView, because the bound root view is kept across view
        // recreation.
        if (unbinder != null) unbinder.unbind();
        // Must run before fragment is cleared on the next lines, so HttpHelper receives this
        // fragment and not null.
        HttpHelper.cancel(fragment);
        arguments = null;
        fragment = null;
    }

    /**
     * 从保存的状态中恢复数据
     *
     * @param savedState
     */
    protected void restoreState(Bundle savedState) {
    }
    /**
     * 初始化数据,这个时候还不需要界面
     *
     * @param savedInstanceState the fragment arguments
     */
    protected void initData(Bundle args) {
    }

    /**
     * 初始化视图,这个时候需要界面
     *
     * @param root
     */
    protected void initView(View root) {
    }

    /**
     * Called after initView() when the root view is first created.
     * The default implementation is empty.
     */
    protected void onViewReady() {

    }

    /**
     * Called right after onViewReady() when the root view is first created.
     * The default implementation is empty.
     */
    protected void onViewLoaded() {

    }
    private RequestManager component;
    /**
     * Lazily creates one Glide RequestManager tied to this fragment; synchronized so two first
     * calls cannot create two managers.
     */
    public synchronized RequestManager getComponent() {
        if (component == null) {
            component = Glide.with(this);
        }
        return component;
    }
    ///////////////////////////////////////////////////////////////////////////
    // 对话框
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Shows a default progress dialog
     */
    protected ProgressDialog showLoadingDialog() {
        return showProgressDialog(R.string.loading);
    }

    /**
     * Shows a progress dialog
     *
     * @param resId message resource
     * @return The dialog, or null if the host activity cannot show one.
     */
    protected ProgressDialog showProgressDialog(int resId) {
        // Returns null when the host is not a ProgressController or is detached (getActivity
        // null), so callers must check the result.
        FragmentActivity activity = getActivity();
        if (activity instanceof ProgressController) {
            return ((ProgressController) activity).showProgressDialogRes(resId);
        } else {
            return null;
        }
    }

    /**
     * Shows a regular progress dialog
     *
     * @param message message displayed
     * @return The dialog, or null if the host activity cannot show one.
     */
    protected ProgressDialog showProgressDialog(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProgressController) {
            return ((ProgressController) activity).showProgressDialog(message);
        } else {
            return null;
        }
    }

    /**
     * Dismissed currently shown progress dialog
     */
    protected void dismissProgressDialog() {
        // Does nothing when the host activity is missing or does not implement ProgressController.
        FragmentActivity activity = getActivity();
        if (activity instanceof ProgressController) {
            ((ProgressController) activity).hideProgressDialog();
        }
    }
}
