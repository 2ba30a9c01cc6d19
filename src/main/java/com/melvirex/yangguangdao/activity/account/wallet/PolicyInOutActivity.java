/*
 * A screen that moves an amount between the wallet balance and the policy balance, in a direction
 * fixed when it is started. startForIncome and startForOutcome pass the source balance through
 * launch as intent extras, which initPresenter reads back. initView then picks the texts for that
 * direction and shows the balance, and loadBalance replaces it with the server's value and caches
 * it in AccountManager. On confirm, isValid checks the rounded amount against availableBalance
 * before submitTransfer posts it. On success both cached balances are adjusted locally and
 * RESULT_OK goes back to the caller.
 */
package com.melvirex.yangguangdao.activity.account.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.listener.SimpleTextWatcher;
import com.nhtzj.common.widget.ClearEditText;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.UniversalHeader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 * 保单转入转出界面
 */
public class PolicyInOutActivity extends BaseActivity {
    @BindView(R.id.header)
    UniversalHeader header;
    @BindView(R.id.tv_available_money)
    TextView tvKmoney;
    @BindView(R.id.et_money)
    ClearEditText etMoney;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Set once in initPresenter and read by every later step: the texts, which balance is fetched,
     * trans_type, and the sign of the local balance update.
     */
    private boolean isIncome;// 是否是转入。true转入；false转出
    /**
     * Upper limit for the amount. It starts as the caller's value and is overwritten when
     * loadBalance succeeds.
     */
    private double availableBalance;// 可用余额
    /**
     * Format string chosen in initView. It must be set before updateBalanceText runs, so
     * updateBalanceText cannot be called before initView.
     */
    private String balanceFormat;

    /**
     * A null activity starts nothing. The extra keys must match the ones initPresenter reads.
     */
    private static void launch(Activity activity, double curAvaildVal, int requestCode,
                               boolean income) {
        if (activity == null)
            return;
        final Intent it = new Intent(activity, PolicyInOutActivity.class)
                .putExtra("isIncome", income)
                .putExtra("curAvaildVal", curAvaildVal);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * 转入
     */
    public static void startForIncome(Activity activity, double curWallet, int requestCode) {
        if (activity == null)
            return;
        // The caller's wallet balance becomes the limit, because an inbound transfer takes money
        // from the wallet.
        launch(activity, curWallet, requestCode, true);
    }

    /**
     * 转出
     */
    public static void startForOutcome(Activity activity, double curPolicy, int requestCode) {
        if (activity == null)
            return;
        // Here the policy balance is the limit, because an outbound transfer takes money from it.
        launch(activity, curPolicy, requestCode, false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_policy_in_out;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to the inbound direction and a zero balance. With zero,
            // every positive amount fails isValid's balance check until loadBalance replies.
            isIncome = intent.getBooleanExtra("isIncome", true);
            availableBalance = intent.getDoubleExtra("curAvaildVal", 0);
        }
    }

    @Override
    public void initView() {
        if (isIncome) {
            // This label is replaced straight away by updateBalanceText, because balanceFormat is
            // filled in on the next line.
            tvKmoney.setText(R.string.hint_available_wallet_balance);
            balanceFormat = getString(R.string.reg_available_wallet_balance);
            etMoney.setHint(R.string.hint_input_income_money);
            btnConfirm.setText(R.string.confirm_income);
            header.setTitle(R.string.hint_income);
        } else {
            tvKmoney.setText(R.string.hint_available_policy_balance);
            balanceFormat = getString(R.string.reg_available_policy_balance);
            etMoney.setHint(R.string.hint_input_outcome_money);
            btnConfirm.setText(R.string.confirm_outcome);
            header.setTitle(R.string.hint_outcome);
        }
        // Shows the caller's figure at once; the fetch that follows may replace it.
        updateBalanceText();
        loadBalance();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        etMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button reflects only whether text is present; whether it is a usable amount
                // is judged later by isValid.
                btnConfirm.setEnabled(s.length() > 0);
            }

        });
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        if (isValid()) {
            submitTransfer();
        }
    }

    private void updateBalanceText() {
        tvKmoney.setText(String.format(Locale.CHINA, balanceFormat,
                NumberFormatUtils.formatTwoDecimals(availableBalance)));
    }


    /**
     * 校验金额
     */
    private boolean isValid() {
        if (tvKmoney.length() <= 0) {
            ToastUtils.showToast(self, "请稍候");
            return false;
        }
        if (etMoney.length() <= 0) {
            ToastUtils.showToast(self, "请输入金额");
            return false;
        }
        // Uses the same rounded value that submitTransfer will send, so what is checked is what
        // gets posted.
        final double money = enteredMoney();
        // Rejects zero, negative amounts, and any input that rounds to 0.00.
        if (money < 0.00001) {
            ToastUtils.showToast(self, "请输入有效金额");
            return false;
        }
        // Compares the rounded amount. With a balance of 100, input "100" passes and "100.01"
        // fails.
        if (money > availableBalance) {
            ToastUtils.showResourceOnUi(self, R.string.warm_out_of_balance);
            return false;
        }
        return true;
    }

    /**
     * The amount typed in, rounded to two decimals as the request sends it.
     */
    private double enteredMoney() {
        // Parses, formats to two decimals, then parses again, so the double holds exactly the
        // two-decimal value that the request sends.
        return NumberFormatUtils.parseDoubleSafe(NumberFormatUtils.formatTwoDecimals(
                NumberFormatUtils.parseDoubleSafe(etMoney.getText().toString().trim())));
    }

    /**
     * 提交本次转账
     */
    private void submitTransfer() {
        // Parses the same text isValid just accepted. The amount is rounded to two decimals, and
        // both the request and onSuccess use that rounded value.
        final double money = enteredMoney();
        final Map<String, String> params = new HashMap<>();
        // 0:钱包转保单；1:保单转钱包
        params.put("trans_type", isIncome ? "0" : "1");
        // The server receives the two-decimal string, not the raw input.
        params.put("balance", NumberFormatUtils.formatTwoDecimals(money));
        HttpHelper.getStringWithAuth(self, ApiUrls.UserApi.balanceTrans, params,
                new StringCallback(false) {
                    @Override
                    public void onBefore(Request response, int id) {
                        super.onBefore(response, id);
                        // The progress dialog shown here is hidden in onAfter.
                        showProgressDialog("提交中……");
                    }

                    @Override
                    public void onSuccess(String response) throws Exception {
                        // The response body is ignored. Both balances are recomputed from
                        // AccountManager's cached values. Example: inbound, wallet 500, policy
                        // 200, amount 150 gives wallet 350 and policy 350.
                        final double curWallet = AccountManager.getInstance().getWalletBalance();
                        final double curPolicy =
                                AccountManager.getInstance().getValidBalance();

                        final double newWallet = isIncome ? curWallet - money : curWallet + money;
                        final double newPolicy = isIncome ? curPolicy + money : curPolicy - money;
                        AccountManager.getInstance().setWalletAndValidBalance(newWallet,
                                newPolicy);
                        // The caller reads RESULT_OK as the signal to reread the cached balances
                        // that were just written.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onAfter(int progress) {
                        super.onAfter(progress);
                        hideProgressDialog();
                    }
                });

    }

    private void loadBalance() {
        // When logged out, the caller's value stays as the limit.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        // 转入，就加载钱包金额；转出，就加载可用金额
        final String url = isIncome ? ApiUrls.WalletApi.walletAmount :
                ApiUrls.WalletApi.availableBalance;
        HttpHelper.postStringWithAuth(self, url, new StringCallback(false) {
            @Override
            public void onSuccess(String response) throws Exception {
                // The response body is taken as the bare number.
                availableBalance = NumberFormatUtils.parseDouble(response);
                updateBalanceText();
                // The fresh value goes back into whichever cached balance matches the direction,
                // so the caller sees it too.
                if (isIncome)
                    AccountManager.getInstance().setWalletBalance(availableBalance);
                else
                    AccountManager.getInstance().setValidBalance(availableBalance);
            }
        });
    }
}
