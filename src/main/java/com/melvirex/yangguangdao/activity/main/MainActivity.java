/*
 * Main screen that hosts the bottom navigation fragment and runs startup work: a stock-list sync
 * broadcast, starting the background core service, a storage permission request, update checks,
 * and a one-time system hidden-mode prompt. The base class calls the overridden hooks, while the
 * activity itself keeps two pieces of state. The oldInstall extra read in parseIntent suppresses
 * the hidden-mode prompt, and pendingRefresh is set by the login/logout receiver and consumed in
 * onResume to switch back to the home tab. The same receiver and initData both call
 * updatePushAlias, which sets or deletes the push alias from the current login state.
 */
package com.melvirex.yangguangdao.activity.main;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.activity.main.nav.NavFragment;
import com.melvirex.yangguangdao.activity.main.nav.NavigationButton;
import com.melvirex.yangguangdao.jpush.PushManager;
import com.melvirex.yangguangdao.jpush.PushService;
import com.melvirex.yangguangdao.service.ThreadKeeperCoreService;
import com.melvirex.yangguangdao.util.AppInitUtil;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.MiuiHiddenAppsUtil;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.UpdateChecker;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.storage.ShellUtils;
import com.melvirex.yangguangdao.d.time.DateUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Func0;
import rx.Observable;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity implements NavFragment.OnTabSelectListener {
    /**
     * A null context makes this a silent no-op; the extra it puts is read back in parseIntent.
     */
    public static void start(Context context, boolean oldInstall) {
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class)
                    .putExtra("oldInstall", oldInstall);
            context.startActivity(intent);
        }
    }

    private NavFragment navFragment;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver loginReceiver;
    /**
     * When true, showMiuiHiddenModeDialog returns without running the shell check.
     */
    private boolean oldInstall;

    /** 是否需要刷新数据 */
    private boolean pendingRefresh;

    @Override
    protected void initArgs() {
        super.initArgs();
        AppInitUtil.init(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean parseIntent(Bundle extras) {
        // Null when started without extras, so oldInstall keeps its default of false.
        if (extras != null) {
            oldInstall = extras.getBoolean("oldInstall",false);
        }
        return super.parseIntent( extras);
    }
    @Override
    protected void initPresenter() {
        super.initPresenter();
        syncStockList();
        startCoreService();
        requestStoragePermission();
        UpdateChecker.getInstance().downloadApk(self);
    }

    @Override
    protected void initView() {
        super.initView();
        FragmentManager fm = getSupportFragmentManager();
        navFragment = (NavFragment) fm.findFragmentById(R.id.fag_nav);
        // Passing this as the tab listener has no effect beyond satisfying setup, since
        // onTabSelected does nothing.
        navFragment.setup(this, fm, R.id.main_container, this);
        // 检查神隐模式
        showMiuiHiddenModeDialog();
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with cancelRequest in onPause, which is called with the same activity.
        UpdateChecker.getInstance().checkUpdateIfSupported(self);
        // At startup the alias is only pushed for a logged-in user; later login or logout changes
        // reach updatePushAlias through the receiver registered in initEvents.
        if (AccountManager.getInstance().isLoggedIn()) {
            updatePushAlias();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set while another screen may be in front, so the jump to the home tab waits
        // until this activity is visible again.
        if (pendingRefresh) {
            navFragment.selectHome();
            pendingRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UpdateChecker.getInstance().cancelRequest(self);
    }

    @Override
    public void onTabSelected(NavigationButton navigationButton) {
        // NO-OP
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the launcher instead of finishing, so this activity and its
        // receiver stay alive in the task.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        broadcastManager = LocalBroadcastManager.getInstance(self);
        // 注册广播接收器,接收登录成功,退出登录
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions get identical handling, because updatePushAlias itself decides
                // between setting and deleting the alias.
                if (intent.getAction().equals("login_success")
                        || intent.getAction().equals("logout_success")) {
                    pendingRefresh = true;
                    updatePushAlias();
                }
            }
        };
        // The same receiver object is registered under two filters, so each action is delivered to
        // it once.
        broadcastManager.registerReceiver(loginReceiver, new IntentFilter("login_success"));
        broadcastManager.registerReceiver(loginReceiver, new IntentFilter("logout_success"));
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        if (loginReceiver != null && broadcastManager != null) {
            // A single unregister removes the receiver from both filter registrations.
            broadcastManager.unregisterReceiver(loginReceiver);
        }
        loginReceiver = null;
        broadcastManager = null;
    }

    private void updatePushAlias() {
        // Kept for the delayed call, which runs after self may have been cleared at destroy.
        final Context context = self;
        // 更新推送别名
        Observable.fromCallable(new Func0<String>() {
            @Override public String call() {
                if (AccountManager.getInstance().isLoggedIn()) {
                    // 设置别名
                    PushManager.getInstance().setAlias(context,
                           String.valueOf(AccountManager.getInstance().getId()));

                } else {
                    // 未登录,删除别名
                    PushManager.getInstance().deleteAlias(context);
                }
                return null;
            }
        })
                .delaySubscription(2, TimeUnit.SECONDS)
                .subscribe();

        // The push service is started immediately, before the delayed alias call runs.
        PushService.start();
    }

    /**
     * 如果是小米的MIUI手机提示神隐藏模式
     */
    private void showMiuiHiddenModeDialog() {
        if (oldInstall) {
            return;
        }

        // An empty or missing result means the property is absent, and the method then shows
        // nothing.
        String miuiUiVersion = ShellUtils.runCommand("getprop ro.miui.ui.version.name", false).successMsg;
        if ((!TextUtils.isEmpty(miuiUiVersion)) && miuiUiVersion.startsWith("V")) {
            // The leading letter is stripped before parsing, so "V10" gives 10 and shows the
            // dialog, while "V6" gives 6 and does not.
            int version = NumberFormatUtils.parseInt(miuiUiVersion.substring(1));
            if (version >= 7) {
                final String appName = getString(R.string.app_name);
                DialogUtils.createThreeTextDialog(self,
                        "神隐模式",
                        "为保证您能正常使用" + appName + "，请在设置中的神隐模式中找到" + appName
                                + "，选择\"无限制\"",
                        "马上设置", "下次再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button has an action; the other button just
                                // closes the dialog.
                                MiuiHiddenAppsUtil.openHiddenAppsForSelf(self);
                            }
                        }).show();
            }
        }
    }


    /**
     * 同步证券列表
     */
    private void syncStockList() {
        // The default of 0 marks a list that has never been synced.
        final long lastUpdateTime = AppSettings.getStockListTime(0);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(self);
        Intent intent = new Intent("update_all_stock_list");
        // If either no time is stored or the local stock table is empty, the fixed earliest time
        // is sent. A stored time with an emptied table therefore still forces a sync from the
        // start.
        if (lastUpdateTime == 0 || App.instance.getDaoSession().getStockDBeanDao().count() == 0) {
            // 同步时间归零
            intent.putExtra("time", "1970-01-01 10:00:00");
        } else {
            intent.putExtra("time", DateUtils.formatDateTime(lastUpdateTime));
        }
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 启动后台服务
     */
    private void startCoreService() {
        // The service is started only when no running service matches its class name, to avoid a
        // repeated start request.
        if (!isServiceRunning(ThreadKeeperCoreService.class.getName())) {
            Intent intent = new Intent(self,ThreadKeeperCoreService.class);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            startService(intent);
        }
    }

    public boolean isServiceRunning(String serviceName) {
        ActivityManager am = (ActivityManager) self.getSystemService(ACTIVITY_SERVICE);
        // On newer Android versions this list holds only the caller's own services, which is
        // enough for this check.
        List<ActivityManager.RunningServiceInfo> myList = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : myList) {
            String mName = info.service.getClassName();
            // The match is a substring test, so any running service whose class name contains
            // serviceName also counts.
            if (mName.contains(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        // The request and its dialogs run only when the permission is not already held.
        boolean has = AndPermission.hasPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!has) {
            AndPermission.with(self)
                    .requestCode(65301)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(new com.yanzhenjie.permission.PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> permissions) {
                            // The permission state is checked again instead of trusting the
                            // callback list.
                            boolean granted = AndPermission.hasPermission(self,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (granted) {
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> permissions) {
                            boolean granted = AndPermission.hasPermission(self,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // Only a denial that still holds leads to the prompt that sends the
                            // user to system settings.
                            if (!granted) {
                                // 未授权，提示用户去设置里授权
                                AndPermission.defaultSettingDialog(self, 65301)
                                        .setTitle("权限申请失败")
                                        .setMessage("您已禁用 \"读写手机存储\" 权限，请在设置中授权！")
                                        .setPositiveButton("好，去设置").show();
                            }
                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            // Shows the library's rationale dialog; the Rationale object resumes
                            // or cancels the pending request.
                            AndPermission.rationaleDialog(self, rationale).show();
                        }
                    })
                    .start();

        }
    }
}
