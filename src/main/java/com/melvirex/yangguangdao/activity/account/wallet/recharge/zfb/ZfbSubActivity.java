/*
 * Shows the payee account and company passed in by ZfbActivity and opens the transfer URL when
 * confirm is clicked. start puts the three values into intent extras, and initPresenter reads them
 * back by the same keys, so the keys must match on both sides. Each return to this screen through
 * onRestart, such as coming back from the opened URL, shows a dialog asking whether the transfer
 * succeeded. One choice closes the page and the other opens the URL again. Copy puts the account
 * on the clipboard, and wallet opens WalletActivity.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge.zfb;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.wallet.WalletActivity;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.util.AppUtils;
import com.melvirex.yangguangdao.util.ClipboardUtils;
import com.melvirex.yangguangdao.util.DialogUtils;

/**
 * Title: 支付宝转账结果页面
 */
public class ZfbSubActivity extends BaseActivity {

    @BindView(R.id.tv_zfb_acc)
    TextView tvZfbAcc;
    @BindView(R.id.tv_zfb_company)
    TextView tvZfbCompany;
    @BindView(R.id.tv_warm)
    TextView tvWarm;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_wallet)
    TextView tvWallet;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private String zfbAccount;
    private String zfbCompany;
    private String zfbUrl;

    /**
     * A null activity does nothing; otherwise the account, company and URL travel as string
     * extras.
     */
    public static void start(Activity context, String account, String company, String url) {
        if (context != null) {
            context.startActivity(new Intent(context, ZfbSubActivity.class)
                    .putExtra("zfbAcc", account)
                    .putExtra("zfbComapny", company)
                    .putExtra("zfbUrl", url));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zfb_sub;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        Intent intent = getIntent();
        zfbAccount = intent.getStringExtra("zfbAcc");
        zfbCompany = intent.getStringExtra("zfbComapny");
        // The URL is kept here for every later call to openTransferPage.
        zfbUrl = intent.getStringExtra("zfbUrl");
    }

    @Override
    public void initView() {
        tvZfbAcc.setText(zfbAccount);
        tvZfbCompany.setText(zfbCompany);
    }

    /**
     * onRestart runs each time the activity returns from the stopped state, so the dialog appears
     * after every return, not only the first.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The first listener finishes this page; the second reopens the transfer URL.
        DialogUtils.createTwoButtonDialog(self, "转账成功？\n\n\n注：支付宝转账功能需要工作人员确认，不能及时到账",
                "跳至钱包", "重新转账", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openTransferPage();
                    }
                }).show();
    }

    @OnClick({R.id.tv_confirm, R.id.tv_copy, R.id.tv_wallet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                openTransferPage();
                break;
            case R.id.tv_copy:
                // Skips copying when the account extra is null or empty.
                if (!TextUtils.isEmpty(zfbAccount)) {
                    ClipboardUtils.copyText(self, zfbAccount, getString(R.string.copy_success));
                }
                break;
            case R.id.tv_wallet:
                WalletActivity.start(self);
                break;
            default:
                break;
        }
    }

    /**
     * Used by both the confirm button and the dialog's retry choice, so both open the same zfbUrl.
     */
    private void openTransferPage() {
        AppUtils.openUrl(self, zfbUrl);
    }

}
