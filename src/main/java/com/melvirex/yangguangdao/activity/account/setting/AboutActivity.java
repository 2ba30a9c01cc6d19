/*
 * Shows the app version and a customer hotline, and lets the user check for updates or call the
 * hotline. The hotline is read from AppSettings in initPresenter, then shown in initView and
 * dialled on tap, so initPresenter must run before either. The update check goes through the
 * UpdateChecker singleton and is cancelled in onPause.
 */
package com.melvirex.yangguangdao.activity.account.setting;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.util.AppUtils;
import com.melvirex.yangguangdao.util.UpdateChecker;
import com.melvirex.yangguangdao.widget.NItemView;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.niv_version)
    NItemView nivVersion;
    @BindView(R.id.niv_call)
    NItemView nivCall;
    @BindView(R.id.niv_update)
    NItemView nivUpdate;

    private String hotline;

    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Defaults to an empty string when no number is saved, so the row shows blank and the call
        // handler receives "".
        hotline = AppSettings.getCustomerPhone("");
    }

    @Override
    protected void initView() {
        super.initView();
        nivCall.setSubTypeTitleVal(hotline);
    }

    @Override
    protected void initData() {
        super.initData();
        String versionName = AppUtils.getVersionName();
        nivVersion.setSubTypeTitleVal(versionName);
    }


    @OnClick
    public void onViewClicked() {
        UpdateChecker.getInstance().checkUpdate(self);
    }

    @OnClick
    public void onCallViewClicked() {
        AppUtils.requestCallPhone(self, hotline);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the update request tied to this activity whenever the screen leaves the
        // foreground; a later tap starts a fresh check.
        UpdateChecker.getInstance().cancelRequest(self);
    }

}
