/*
 * Shows a choice of recharge methods and routes a tap to the matching screen. The zfb and wy rows
 * are visible only when AppSettings allows them. A tap on the kj row depends on account state.
 * With a bank card it opens QuickPayActivity. With real-name verification but no card it opens
 * bank card management. Otherwise it asks the user to verify. Each time a payment screen is
 * launched, this activity sets RESULT_OK and finishes at once, so its caller sees RESULT_OK before
 * the payment itself has run.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.bankcard.BankCardManageActivity;
import com.melvirex.yangguangdao.activity.account.wallet.recharge.zfb.ZfbActivity;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.ViewUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;

public class RechargeWayActivity extends BaseActivity {
    @BindView(R.id.rl_kj)
    RelativeLayout rlKj;
    @BindView(R.id.rl_zfb)
    RelativeLayout rlZfb;
    @BindView(R.id.rl_wy)
    RelativeLayout rlWy;

    /**
     * Null activities are ignored; the caller's request code is what receives this screen's
     * RESULT_OK.
     */
    public static void start(Activity activity, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, RechargeWayActivity.class), requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_way;
    }

    @Override
    public void initView() {
        // A hidden row cannot be tapped, so onViewClicked only sees the zfb and wy ids when the
        // matching setting is on.
        ViewUtils.setVisible(rlZfb, AppSettings.getShowZfbTransfer(false));
        ViewUtils.setVisible(rlWy, AppSettings.getShowWyTransfer(false));
    }

    @OnClick({R.id.rl_kj, R.id.rl_zfb, R.id.rl_wy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The checks run in order and each branch breaks, so a bank card takes priority over
            // verification status.
            case R.id.rl_kj:
                if (AccountManager.getInstance().hasBankCard()) {
                    // All three payment screens are started with the same request code, 65285.
                    QuickPayActivity.start(self, 65285);
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                }

                if (AccountManager.getInstance().isRealNameVerified()) {
                    // Here and in verifyRealName this activity stays open, so the user can return
                    // and pick again.
                    BankCardManageActivity.start(self);
                    break;
                }

                verifyRealName();
                break;
            case R.id.rl_zfb:
                ZfbActivity.start(self, 65285);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.rl_wy:
                LLwyActivity.start(self, 65285);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Confirming the HTML dialog opens the certification screen; dismissing it leaves the user on
     * this screen.
     */
    private void verifyRealName() {
        DialogUtils.createHtmlConfirmDialog(self, getString(R.string.verify_real_name), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SimpleBackNavigator.openDoCertificate(RechargeWayActivity.this.self);
            }
        }).show();
    }
}
