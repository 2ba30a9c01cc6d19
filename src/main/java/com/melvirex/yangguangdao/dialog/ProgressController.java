package com.melvirex.yangguangdao.dialog;

import android.app.ProgressDialog;

/**
 * Shows and hides the one progress dialog of a screen. BaseActivity implements it, and
 * BaseFragment reaches it through its host activity.
 */
public interface ProgressController {

    ProgressDialog showProgressDialogRes(int messageRes);

    ProgressDialog showProgressDialog(String message);

    void hideProgressDialog();
}
