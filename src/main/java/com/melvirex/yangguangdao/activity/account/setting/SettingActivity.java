/*
 * Settings screen for the login password, the withdrawal password, the cache size, notification
 * status, the about page and logout. initPresenter gathers values that need no views: the cache
 * directory and its size, and whether the push row is supported from API 19 on. initView pushes
 * these values into the rows, and onViewClicked dispatches each row's tap. pwdWithdrawSet is
 * updated from PwdWithdrawActivity's result, and the push switch is re-read from the system in
 * onRestart.
 */
package com.melvirex.yangguangdao.activity.account.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.widget.SwitchButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.StoragePaths;
import com.melvirex.yangguangdao.storage.CacheUtil;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.VersionUtils;
import com.melvirex.yangguangdao.util.ViewUtils;
import com.melvirex.yangguangdao.widget.NItemView;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.niv_pwd_login)
    NItemView nivPwdLogin;
    @BindView(R.id.niv_pwd_withdraw)
    NItemView nivPwdWithdraw;
    @BindView(R.id.niv_clear_cache)
    NItemView nivClearCache;
    @BindView(R.id.niv_about)
    NItemView nivAbout;
    @BindView(R.id.sb_push_switch)
    SwitchButton sbPushSwitch;
    @BindView(R.id.niv_push_switch)
    FrameLayout nivPushSwitch;
    @BindView(R.id.btn_logout)
    AppCompatButton btnLogout;

    /**
     * Display string for the cache size; "0B" means empty and turns the clear action into a no-op.
     */
    private String cacheSize;
    private String cacheDir;
    private boolean pwdWithdrawSet;
    private boolean pushSupported;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        cacheDir = StoragePaths.getAppRootDir(self);
        cacheSize = CacheUtil.getCacheSize(cacheDir);
        pushSupported = VersionUtils.isApi19OrLater();
    }

    @Override
    protected void initView() {
        super.initView();
        // Decides whether the withdrawal row offers setting or resetting, and is passed to
        // PwdWithdrawActivity as its reset flag.
        pwdWithdrawSet = AccountManager.getInstance().hasWithdrawPw();

        // Below API 19 the push row is hidden, and refreshPushSwitch leaves the switch untouched.
        ViewUtils.setVisible(nivPushSwitch, pushSupported);
        refreshPushSwitch();
        nivClearCache.setSubTypeTitleVal(cacheSize);
        refreshPwdWithdrawTitle();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Toggling does not change notifications here; it only opens system settings, and
        // onRestart writes the real state back into the switch. With isApi21 or below API 21 it opens
        // the app details page; otherwise it opens the app notification page with package and uid extras.
        sbPushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                if (VersionUtils.isApi21() || !VersionUtils.isApi21OrLater()) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on return from the system settings page opened by the switch, so the switch shows
        // what the user chose there.
        refreshPushSwitch();
    }

    private void refreshPushSwitch() {
        if (pushSupported) {
            boolean isNotificationEnabled = NotificationManagerCompat.from(App.instance).areNotificationsEnabled();
            sbPushSwitch.setChecked(isNotificationEnabled);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.niv_pwd_login:
                UpdatePwdActivity.launch(self);
                break;
            case R.id.niv_pwd_withdraw:
                // This request code must match the one checked in onActivityResult. If
                // pwdWithdrawSet is true, the target opens in reset mode; otherwise it opens in
                // set mode.
                PwdWithdrawActivity.startForResult(self, pwdWithdrawSet, 65284);
                break;
            case R.id.niv_clear_cache:
                // Skips the dialog when the size is already "0B". After clearing, the size is set
                // to "0B" locally rather than recomputed, so further taps do nothing until the
                // screen is created again.
                if (!"0B".equals(cacheSize))
                    DialogUtils.createConfirmCancelDialog(self, "确定清除缓存？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CacheUtil.clearCache(cacheDir);
                            cacheSize = "0B";
                            nivClearCache.setSubTypeTitleVal(cacheSize);
                        }
                    }).show();
                break;
            case R.id.niv_push_switch:
                // A tap anywhere on the push row is forwarded to the switch.
                sbPushSwitch.performClick();
                break;
            case R.id.niv_about:
                AboutActivity.start(self);
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful set or recovery returns RESULT_OK; the flag then flips and the row
        // title becomes the reset one.
        if (requestCode == 65284 && resultCode == RESULT_OK) {
            pwdWithdrawSet = true;
            refreshPwdWithdrawTitle();
        }
    }

    private void refreshPwdWithdrawTitle() {
        nivPwdWithdraw.setTitle(self.getResources().getString(pwdWithdrawSet ? R.string.reset_pwd_withdraw : R.string.set_pwd_withdraw));
    }

    private void logout() {
        DialogUtils.createConfirmCancelDialog(self, "确定退出此次登录？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Logout happens only after the user confirms; logoutAfterDelay receives the
                // logout button and a callback that closes this screen when it runs.
                AccountManager.getInstance().logoutAfterDelay(btnLogout, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }).show();
    }
}
