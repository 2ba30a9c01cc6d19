/*
 * Recharges the wallet through a PayTask. The screen shows the balance cached in AccountManager,
 * refreshes it from the server and lists four payment choices. On submit it sends the whole-number
 * amount and the selected code to a recharge endpoint. The JSON reply's price replaces the typed
 * amount, and the reply is turned into a PayOrder with Gson and handed to PayTask along with
 * payHandler. payHandler handles messages whose what is 10 and sorts the ret_code into success,
 * processing, timeout, silent and error cases.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.wallet.recharge.payment.PaymentMethodAdapter;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.PaymentItem;
import com.melvirex.yangguangdao.llPay.PayOrder;
import com.melvirex.yangguangdao.llPay.PayTask;
import com.melvirex.yangguangdao.llPay.PayUtil;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.widget.NItemView;
import com.melvirex.yangguangdao.common.widget.listview.NListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class LLwyActivity extends BaseActivity {
    @BindView(R.id.niv_balance)
    NItemView nivBalance;
    @BindView(R.id.niv_recharge_money)
    NItemView nivRechargeMoney;
    @BindView(R.id.niv_recharge_fee)
    NItemView nivRechargeFee;
    @BindView(R.id.lv_payment)
    NListView lvPayment;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Starts from AccountManager and is updated by initData; after a successful payment it is
     * added to rechargeAmount.
     */
    private double balance;
    private PaymentMethodAdapter payAdapter;
    /**
     * Amount from the latest submit, read again in handlePayResult, so it must hold the submitted
     * value until the result arrives.
     */
    private int rechargeAmount;
    /**
     * Created in initPresenter and holds the activity only weakly, so a late payment result does
     * not keep a finished screen alive.
     */
    private PayHandler payHandler;

    public static void start(Activity activity, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, LLwyActivity.class), requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_llwy;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        payHandler = new PayHandler(this);
        balance = AccountManager.getInstance().getWalletBalance();

        // The eight-digit strings are what gets sent as bank_code for the adapter's current
        // selection.
        List<PaymentItem> payList = new ArrayList<>();
        payList.add(new PaymentItem("01020000", R.drawable.bank_icbc, "工行e支付", "推荐工行手机银行用户使用"));
        payList.add(new PaymentItem("01030000", R.drawable.bank_abc, "农银快e支付", "推荐农行手机银行用户使用"));
        payList.add(new PaymentItem("01050000", R.drawable.bank_ccb, "建行龙支付", "推荐建行手机银行用户使用"));
        payList.add(new PaymentItem("01040000", R.drawable.bank_boc, "中国银行", "推荐中行手机银行用户使用"));
        payAdapter = new PaymentMethodAdapter(self, payList);
    }

    @Override
    public void initView() {
        showBalance(balance);
        lvPayment.setAdapter(payAdapter);
        // Integer input with the sign flag lets negatives be typed; onViewClicked rejects them.
        nivRechargeMoney.setCetType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    @Override
    public void initData() {
        super.initData();
        HttpHelper.getStringWithAuth(self, ApiUrls.WalletApi.walletAmount, new StringCallback(false) {
            @Override
            public void onSuccess(String s) throws Exception {
                double newBalance = NumberFormatUtils.parseDouble(s);
                // A difference below 0.0001 is treated as unchanged and skips both the redraw and
                // the cache write.
                if (Math.abs(newBalance - balance) < 0.0001) {
                    return;
                }

                balance = newBalance;
                showBalance(balance);
                AccountManager.getInstance().setWalletBalance(balance);
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        rechargeAmount = NumberFormatUtils.parseInt(nivRechargeMoney.getCetVal());
        // Rejects 0, negative amounts and anything above 1000000.
        if (rechargeAmount > 1000000 || rechargeAmount <= 0) {
            ToastUtils.showMessage("请输入有效充值金额");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The amount travels under the key fee, and bank_code comes from the adapter's current
        // selection.
        params.put("fee", String.valueOf(rechargeAmount));
        params.put("bank_code", payAdapter.getSelectedCode());
        HttpHelper.getJsonWithAuth(self, ApiUrls.WalletApi.rechargeMobile, params, new JsonCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showProgressDialogRes(R.string.submitting);
                // Disabling submit in onBefore and re-enabling it in onAfter blocks a second order
                // while one request is open.
                tvSubmit.setEnabled(false);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // getString throws if price is missing, unlike the opt* getters. The price is
                // written back into the field with the cursor at its end.
                String price = jsonObject.getString("price");
                nivRechargeMoney.setEtVal(price);
                nivRechargeMoney.setEtCursorLast(price.length());

                startPay(jsonObject.toString());
            }

            @Override
            public void onAfter(int progress) {
                super.onAfter(progress);
                hideProgressDialog();
                tvSubmit.setEnabled(true);
            }
        });
    }

    private void showBalance(double balance) {
        nivBalance.setSubTypeTitleVal(NumberFormatUtils.formatTwoDecimals(balance));
    }

    /**
     * An empty order string is rejected first. The string is then parsed into PayOrder, where Gson
     * drops fields that PayOrder lacks, and serialised again by PayUtil.toJsonString. The request
     * code 10 must match the case in PayHandler, and false is passed for the debug flag.
     */
    private void startPay(String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtils.showMessage("数据异常，请退出重试");
            return;
        }

        PayOrder payOrder = GsonUtils.fromJsonString(orderInfo, PayOrder.class);
        String payReq = PayUtil.toJsonString(payOrder);

        PayTask payTask = new PayTask();
        boolean ifDebug = false;
        payTask.pay(payReq, payHandler, 10, self, ifDebug);
    }

    private void handlePayResult(String payResult) {
        JSONObject payObj = PayUtil.parseJson(payResult);

        String retCode = payObj.optString("ret_code");
        String retMsg = payObj.optString("ret_msg");
        switch (retCode) {
            // codes treated as a successful payment
            case "0000":
            case "LE0000":
            case "LE0002":
            case "LE0003":
            case "LE1003":
                PayUtil.showDialog(self, "提示", "支付成功", android.R.drawable.ic_dialog_alert,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only when the user dismisses the success dialog. The cache
                                // is bumped by the integer amount, e.g. 250.50 plus 100 gives
                                // 350.50, and RESULT_OK is set at the same moment.
                                AccountManager.getInstance().setWalletBalance(balance + rechargeAmount);
                                setResult(Activity.RESULT_OK);
                                self.finish();
                            }
                        });
                break;

            // The server message is shown only when result_pay is PROCESSING, compared
            // case-insensitively; any other result_pay shows nothing.
            case "2008":
                String payRsult = payObj.optString("result_pay");
                if ("PROCESSING".equalsIgnoreCase(payRsult)) {
                    PayUtil.showDialog(self, "提示",
                            payObj.optString("ret_msg"),
                            android.R.drawable.ic_dialog_alert);
                }
                break;

            case "1002":
                PayUtil.showDialog(self, "提示", "等待过久，请重新下单",
                        android.R.drawable.ic_dialog_alert);
                break;

            // These two codes end with no dialog at all.
            case "1006":
            case "LE0001":
                break;

            // Any unlisted code shows ret_msg as returned.
            default:
                PayUtil.showDialog(self, "提示", retMsg, android.R.drawable.ic_dialog_alert);
                break;
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. Once the weak reference is
     * cleared, incoming results are dropped.
     */
    private static class PayHandler extends Handler {
        WeakReference<LLwyActivity> activityRef;

        PayHandler(LLwyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LLwyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            String result = (String) msg.obj;
            switch (msg.what) {
                // same code as passed to the pay task in startPay
                case 10:
                    activity.handlePayResult(result);
                    break;
            }
        }
    }


}
