/*
 * Lets the user withdraw wallet balance to a bank card in two server round trips. The card number
 * and a starting balance arrive as intent extras, and the balance is then refreshed from the
 * wallet amount endpoint and cached in AccountManager. The confirm button's label acts as the step
 * marker. While it reads the "next" string, a click validates input and creates a withdrawal, and
 * the returned id, fee and total turn the form into a read-only summary and relabel the button.
 * The next click confirms that id, updates the cached balances and finishes with RESULT_OK.
 */
package com.melvirex.yangguangdao.activity.account.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.widget.ClearEditText;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.setting.PwdWithdrawActivity;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.PasswordEncoder;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.util.ViewUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class WithdrawBalanceActivity extends BaseActivity {
    @BindView(R.id.tv_bank_card_num)
    TextView tvNankNum;
    @BindView(R.id.et_money)
    ClearEditText etMoney;
    @BindView(R.id.hint_pwd)
    TextView hintPwd;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_forget_pw)
    TextView tvForgetPw;
    @BindView(R.id.tv_kpresent)
    TextView tvKpresent;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private String bankNum;
    /**
     * Last known wallet balance. It starts from the intent extra (0 if absent), is replaced by the
     * server value in initData, and is the upper limit checked in isValid.
     */
    private double balance;
    /**
     * Id returned by the create step. It stays null until submitWithdraw succeeds and is sent
     * as-is by confirmWithdraw.
     */
    private String withdrawId;
    /**
     * Labels cached once so onViewClick can compare them with btnConfirm's current text to tell
     * which step the screen is on.
     */
    private String nextText, confirmText;

    /**
     * Starts the screen for a result and silently does nothing for a null activity; the extra keys
     * must match the ones read in initPresenter.
     */
    public static void start(Activity activity, int requestCode, String bankNum, double balance) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, WithdrawBalanceActivity.class)
                    .putExtra("bankNum", bankNum).putExtra("balance", balance), requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_balance;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // initView formats bankNum and shows balance, so both must already be set from the extras
        // when it runs.
        Intent intent = getIntent();
        if (intent != null) {
            bankNum = intent.getStringExtra("bankNum");
            balance = intent.getDoubleExtra("balance", 0);
        }

        nextText = getString(R.string.next);
        confirmText = getString(R.string.confirm_space);
    }

    @Override
    public void initView() {
        // Locale.CHINA fixes the formatting locale, so the card-number template does not depend on
        // the device setting.
        String text = String.format(Locale.CHINA, getString(R.string.reg_bank_num), StringUtils.formatCardNumber(bankNum));
        tvNankNum.setText(text);

        showBalance(balance);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // The clear icon shows only while the field is focused and non-empty; leaving the field
        // also normalises the amount.
        etMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etMoney.setHasFoucs(hasFocus);
                if (hasFocus) {
                    etMoney.setClearIconVisibleP(etMoney.length() > 0);
                } else {
                    String strVal = etMoney.getText().toString();
                    // Only amounts of at least 0.01 are reformatted to two decimals, e.g. "5"
                    // becomes "5.00" and "3.456" becomes "3.46"; smaller or unparsable text is
                    // left as typed.
                    if (strVal.length() > 0 && NumberFormatUtils.parseDoubleSafe(strVal) >= 0.01) {
                        DecimalFormat decimalFormat = new DecimalFormat("#.00");
                        String val = decimalFormat.format(NumberFormatUtils.parseDoubleSafe(strVal));
                        etMoney.setText(val);
                    }

                    etMoney.setClearIconVisibleP(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The response body is parsed as a bare number, which replaces the intent value both on
        // screen and in AccountManager so other screens read the same figure.
        HttpHelper.postStringWithAuth(self, ApiUrls.WalletApi.walletAmount, new StringCallback(false) {
            @Override
            public void onSuccess(String s) throws Exception {
                balance = NumberFormatUtils.parseDouble(s);
                showBalance(balance);
                AccountManager.getInstance().setWalletBalance(balance);
            }
        });
    }

    @OnClick({R.id.btn_confirm, R.id.tv_forget_pw})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // the first step creates the withdrawal, the second step confirms it
                if (nextText.equals(btnConfirm.getText().toString())) {
                    // Validation runs only before creation; the confirm branch sends nothing but
                    // the stored id.
                    if (isValid()) {
                        submitWithdraw();
                    }
                } else {
                    confirmWithdraw();
                }
                break;

            case R.id.tv_forget_pw:
                PwdWithdrawActivity.startFind(self);
                break;
        }
    }

    /**
     * Fields are disabled, made unfocusable and stripped of key listeners, so neither value can
     * change between create and confirm. The password field is reused to show the fee and the net
     * amount, e.g. total 100 and fee 2 display 2 and 98. Relabelling the button last moves the
     * next click to the confirm branch.
     */
    private void showWithdrawInfo(double total, double fee) {
        ViewUtils.hideAll(vLine, tvForgetPw);
        etMoney.setEnabled(false);
        etMoney.setFocusable(false);
        etMoney.setKeyListener(null);

        hintPwd.setText("提现费用");
        // Plain text input drops the password masking, so the summary is readable.
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT);
        etPwd.setText(String.format(Locale.CHINA, getString(R.string.reg_withdraw),
                NumberFormatUtils.formatDecimal(fee),
                NumberFormatUtils.formatDecimal(total - fee)));
        etPwd.setEnabled(false);
        etPwd.setFocusable(false);
        etPwd.setKeyListener(null);

        btnConfirm.setText(confirmText);
    }

    private void showBalance(double balance) {
        tvKpresent.setText(String.format(Locale.CHINA, getString(R.string.reg_rmb), NumberFormatUtils.formatTwoDecimals(balance)));
    }

    /**
     * Sends the amount exactly as typed and the password after PasswordEncoder. The progress
     * dialog opens in onBefore and closes in onAfter.
     */
    private void submitWithdraw() {
        Map<String, String> params = new HashMap<>();
        params.put("total", etMoney.getText().toString());
        params.put("withdraw_pwd", PasswordEncoder.encode(etPwd.getText().toString()));

        HttpHelper.getJsonWithAuth(self, ApiUrls.WalletApi.withdraw, params, new JsonCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showProgressDialog("创建中……");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // The opt* getters do not throw on missing keys; a missing number comes back as
                // NaN.
                withdrawId = jsonObject.optString("id");
                double fee = jsonObject.optDouble("fee");
                double total = jsonObject.optDouble("total");
                showWithdrawInfo(total, fee);
            }

            @Override
            public void onAfter(int progress) {
                super.onAfter(progress);
                hideProgressDialog();
            }
        });
    }

    private void confirmWithdraw() {
        Map<String, String> params = new HashMap<>();
        params.put("id", withdrawId);
        HttpHelper.getStringWithAuth(self, ApiUrls.WalletApi.withdrawConfirm, params, new StringCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showProgressDialog("提交中……");
            }

            @Override
            public void onSuccess(String s) throws Exception {
                ToastUtils.showMessage("申请提现成功");

                // Local bookkeeping uses the amount still shown in the field. For example, balance
                // 500 and amount 100.00 leave 400, and 100 is added to the withdraw balance held
                // in AccountManager.
                double thisWithdraw = NumberFormatUtils.parseDoubleSafe(etMoney.getText().toString().trim());
                balance -= thisWithdraw;
                double withdrawBalance = thisWithdraw + AccountManager.getInstance().getWithdrawBalance();
                AccountManager.getInstance().setWalletAndWithdrawBalance(balance, withdrawBalance);
                // RESULT_OK tells the caller that opened the screen through start() that the
                // balances changed.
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

    /**
     * Checks run in order and stop at the first failure with a toast: balance label filled, amount
     * entered, password entered, and amount not above balance. An amount equal to the balance
     * passes.
     */
    private boolean isValid() {
        if (tvKpresent.length() <= 0) {
            ToastUtils.showToast(self, "请稍候");
            return false;
        }

        if (etMoney.length() <= 0) {
            ToastUtils.showToast(self, "请输入提现金额");
            return false;
        }

        if (etPwd.length() <= 0) {
            ToastUtils.showToast(self, "请输入提现密码");
            return false;
        }

        if (NumberFormatUtils.parseDoubleSafe(etMoney.getText().toString().trim()) > balance) {
            ToastUtils.showResourceOnUi(self, R.string.warm_withdraw);
            return false;
        }

        return true;
    }
}
