/*
 * Lets the user top up the wallet by card payment. It shows the cached balance, refreshes it from
 * the server when logged in, checks the typed amount, asks the server for a pay order, and hands
 * that order to PayTask. PayTask's outcome comes back as a message to ResultHandler, which calls
 * handlePayResult on the UI side. The fields balance and rechargeAmount are shared between the
 * network callbacks and the success dialog. A confirmed success raises the cached balance locally
 * and finishes with RESULT_OK.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.llPay.PayOrder;
import com.melvirex.yangguangdao.llPay.PayTask;
import com.melvirex.yangguangdao.llPay.PayUtil;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.NItemView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class QuickPayActivity extends BaseActivity {

    @BindView(R.id.niv_balance)
    NItemView nivBalance;
    @BindView(R.id.niv_recharge_money)
    NItemView nivRechargeMoney;
    @BindView(R.id.niv_recharge_fee)
    NItemView nivRechargeFee;
    @BindView(R.id.tv_fee_price)
    TextView tvFeePrice;
    @BindView(R.id.tv_submit)
    AppCompatButton tvSubmit;

    /**
     * Starts from the cached account balance, may be replaced by the server value, and is the base
     * for the new balance after a successful payment.
     */
    private double balance;
    /**
     * Set only by checkAmount, so submitRecharge and the success dialog read the amount that
     * passed the latest check.
     */
    private int rechargeAmount;
    private String feeDesc;
    /**
     * Created once in initPresenter; startPay passes this same instance to PayTask, so results
     * reach this activity's handler.
     */
    ResultHandler handler;

    /**
     * A null activity is ignored; the request code lets the caller see the RESULT_OK set on a
     * confirmed payment.
     */
    public static void start(Activity activity, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, QuickPayActivity.class), requestCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_pay;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        balance = AccountManager.getInstance().getWalletBalance();
        handler = new ResultHandler(this);
        feeDesc = AppSettings.getDailyLimit("支付公司收取手续费,单笔限额2万,单日限额5万");
    }

    @Override
    protected void initView() {
        super.initView();
        // Reads balance and feeDesc, so it depends on initPresenter having set them first.
        showBalance(balance);
        nivRechargeMoney.setEtInputLimitDigits();
        tvFeePrice.setText(NumberFormatUtils.formatSpannableText(feeDesc));
    }

    @Override
    protected void initData() {
        super.initData();
        // When not logged in, the cached balance set in initPresenter stays on screen.
        if (AccountManager.getInstance().isLoggedIn()) {
            HttpHelper.getStringWithAuth(self, ApiUrls.WalletApi.walletAmount, new StringCallback(false) {
                @Override
                public void onSuccess(String result) throws Exception {
                    double amount = NumberFormatUtils.parseDouble(result);
                    // Skips the UI and cache update when the server value matches the cached one
                    // within 0.0001, e.g. cached 100.0 and server 100.00005 returns early, while
                    // 100.5 updates both.
                    if (Math.abs(amount - balance) < 0.0001) {
                        return;
                    }
                    balance = amount;
                    showBalance(balance);
                    AccountManager.getInstance().setWalletBalance(balance);
                }
            });
        }
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        if (checkAmount()) {
            submitRecharge();
        }
    }

    private void showBalance(double amount) {
        nivBalance.setSubTypeTitleVal(NumberFormatUtils.formatTwoDecimals(amount));
    }

    /**
     * Parses the input as a whole number and rejects exactly 0 or anything above 1,000,000, e.g.
     * 1000001 shows a toast and returns false, 500 returns true and is kept for submitRecharge.
     */
    private boolean checkAmount() {
        rechargeAmount = NumberFormatUtils.parseInt(nivRechargeMoney.getCetVal());
        if (rechargeAmount > 1000000 || rechargeAmount == 0) {
            ToastUtils.showMessage("请输入有效充值金额");
            return false;
        }
        return true;
    }

    private void submitRecharge() {
        HashMap<String, String> params = new HashMap<>();
        // The amount goes to the server under the key "fee" as a whole-number string, e.g. 500
        // becomes "500".
        params.put("fee", String.valueOf(rechargeAmount));
        HttpHelper.getStringWithAuth(self, ApiUrls.WalletApi.recharge, params, new StringCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                // Paired with hideProgressDialog in onAfter so the loading dialog is cleared when
                // the request ends.
                showProgressDialogRes(R.string.loading);
            }

            @Override
            public void onSuccess(String payData) throws Exception {
                startPay(payData);
            }

            @Override
            public void onAfter(int dataType) {
                super.onAfter(dataType);
                hideProgressDialog();
            }
        });
    }

    /**
     * An empty response stops here with a toast and no payment starts.
     */
    private void startPay(String data) {
        if (TextUtils.isEmpty(data)) {
            ToastUtils.showMessage("数据异常，请退出重试");
            return;
        }

        PayOrder payOrder = GsonUtils.fromJsonString(data, PayOrder.class);
        // The stored bank card number, when the account has one, overwrites the order's card field
        // before it is serialized for PayTask.
        if (AccountManager.getInstance().hasBankCard()) {
            payOrder.setCard_no(AccountManager.getInstance().getBankCard());
        }

        String streamOrder = PayUtil.toJsonString(payOrder);

        PayTask payTask = new PayTask();
        // The 10 is the message code ResultHandler switches on; changing one without the other
        // would drop the result.
        payTask.pay(streamOrder, handler, 10, self, false);
    }

    private void handlePayResult(String result) {
        JSONObject retObj = PayUtil.parseJson(result);
        String retCode = retObj.optString("ret_code");
        String retMsg = retObj.optString("ret_msg");
        // optString yields an empty string rather than null for a missing key, so the switch is
        // safe and an absent code falls to default.
        switch (retCode) {
            case "0000":
                PayUtil.showDialog(self, "提示", "支付成功", android.R.drawable.ic_dialog_alert, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The balance is updated locally rather than refetched, e.g. 100.5 plus
                        // 500 gives 600.5.
                        AccountManager.getInstance().setWalletBalance(balance + rechargeAmount);
                        QuickPayActivity.this.setResult(Activity.RESULT_OK);
                        QuickPayActivity.this.self.finish();
                    }
                });
                break;
            case "2008":
                String resultPay = retObj.optString("result_pay");
                // A 2008 code shows a dialog only when result_pay is PROCESSING, compared
                // case-insensitively; any other 2008 result is silent.
                if ("PROCESSING".equalsIgnoreCase(resultPay)) {//处理中
                    PayUtil.showDialog(self, "提示", retObj.optString("ret_msg"), android.R.drawable.ic_dialog_alert);
                }
                break;
            case "1002":
                PayUtil.showDialog(self, "提示", "等待过久，请重新下单", android.R.drawable.ic_dialog_alert);
                break;
            // Code 1006 is handled with no dialog at all.
            case "1006":
                break;
            default:
                PayUtil.showDialog(self, "提示", retMsg, android.R.drawable.ic_dialog_alert);
                break;
        }
    }

    /**
     * Static and holding only a weak reference, so queued pay results do not keep a closed
     * activity alive; messages arriving after it is collected are dropped.
     */
    private static class ResultHandler extends Handler {
        WeakReference<QuickPayActivity> activityRef;

        ResultHandler(QuickPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuickPayActivity activity = activityRef.get();
            if (activity != null) {
                // Assumes the result arrives as a String in msg.obj.
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 10://连连支付
                        activity.handlePayResult(result);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
