/*
 * A dialog for editing the stop-gain or stop-loss price of one stock order. The caller sets the
 * order data through the setters and then calls refresh, which fills the labels, writes the price
 * into the input and runs recalculate. Every later edit, including presses of the plus and minus
 * buttons, runs recalculate again through the text watcher. That updates the gap amount, its
 * percentage of the margin and, in loss mode, the extra credit needed. Confirm checks both values
 * and passes them to the listener.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.dsell;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nhtzj.common.listener.SimpleTextWatcher;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ViewUtils;

import java.util.Locale;

public class StockGainLoseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;

    @BindView(R.id.tv_hint_price)
    TextView tvHintPrice;

    @BindView(R.id.iv_reduce)
    ImageView ivReduce;

    @BindView(R.id.et_val)
    EditText etVal;

    @BindView(R.id.iv_add)
    ImageView ivAdd;

    @BindView(R.id.tv_gap_price)
    TextView tvGapPrice;

    @BindView(R.id.tv_hint_gap_price)
    TextView tvHintGapPrice;

    @BindView(R.id.tv_hint_percent)
    TextView tvHintPercent;

    @BindView(R.id.tv_added_price)
    TextView tvAddedPrice;

    @BindView(R.id.ll_added_price)
    LinearLayout llAddedPrice;

    @BindView(R.id.tv_cancle)
    TextView tvCancle;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /** 是否是止盈模式 **/
    private boolean isGain;

    /** 持有手数 - 原始数值 **/
    private int quantity;

    /** 持仓价格 **/
    private double costPrice;

    /** 单笔占用 **/
    private double unitValue;

    /** 单笔保证金 **/
    private double earnestVal;

    /** 订单号 **/
    private long orderId;

    /**
     * inputPrice is re-parsed from the input on each recalculate. originalPrice keeps the value
     * given to setInputPrice, so a rejected stop-loss can be restored.
     */
    private double inputPrice;

    private double originalPrice;

    /**
     * These hold the last computed gap amount, its ratio to earnestVal, the format that shows the
     * ratio as a percentage, and the extra credit required in loss mode.
     */
    private double gapProfitPriceTmp;
    private double profitPriceRate;
    private String percentFormat;
    private double addedPrice;

    private OnConfirmListener confirmListener;

    /** 实时价格 **/
    private double nowPrice;

    public StockGainLoseDialog(Context context) {
        super(context, R.style.theme_dialog);
        setContentView(R.layout.view_dialog_stock_gain_lose);

        mContext = context;
        initView();
        setListeners();
    }

    public void initView() {
        // bind
        tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvHintPrice = (TextView) findViewById(R.id.tv_hint_price);
        ivReduce = (ImageView) findViewById(R.id.iv_reduce);
        etVal = (EditText) findViewById(R.id.et_val);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        tvGapPrice = (TextView) findViewById(R.id.tv_gap_price);
        tvHintGapPrice = (TextView) findViewById(R.id.tv_hint_gap_price);
        tvHintPercent = (TextView) findViewById(R.id.tv_hint_percent);
        llAddedPrice = (LinearLayout) findViewById(R.id.ll_added_price);
        tvAddedPrice = (TextView) findViewById(R.id.tv_added_price);
        tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvAddedPrice.setEnabled(false);

        // cancle
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        //confirm
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    public void setListeners() {
        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        // Any text change, whether typed or from the buttons, re-runs recalculate, so the shown
        // figures follow the field.
        etVal.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                recalculate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reduce:
                // Minus steps down by 0.01, with a floor of costPrice in gain mode and 0 in loss
                // mode. Plus has no practical ceiling.
                decreaseValue(etVal.getText(), 0.01, isGain ? costPrice : 0);
                break;
            case R.id.iv_add:
                increaseValue(etVal.getText(), 0.01, Long.MAX_VALUE);
                break;
            case R.id.tv_cancle:
                if (isShowing())
                    dismiss();
                break;
            case R.id.tv_confirm:
                // The extra-credit field is disabled, so its text is normally what recalculate
                // wrote. The 0.009 tolerance lets a two-decimal value that sits just below
                // addedPrice pass, for example 12.34 against 12.345.
                double inputVal = NumberFormatUtils.parseDoubleSafe(tvAddedPrice.getText().toString());
                if (inputVal < addedPrice && Math.abs(inputVal - addedPrice) > 0.009) {
                    String addedVal = NumberFormatUtils.formatTwoDecimals(addedPrice);
                    DialogUtils.createHtmlMessageDialog(mContext, "需补信用金不能小于" + addedVal).show();
                    tvAddedPrice.setText(addedVal);
                    return;
                }

                // A stop-gain price must not be below the current price, and a stop-loss price
                // must not be above it, each with the same 0.009 tolerance. Only a rejected
                // stop-loss puts the original price back into the field.
                double inputVal1 = NumberFormatUtils.parseDoubleSafe(etVal.getText().toString());
                if (isGain) {
                    if (inputVal1 < nowPrice && Math.abs(inputVal1 - nowPrice) > 0.009) {
                        DialogUtils.createHtmlMessageDialog(mContext, "止盈价不能小于" + nowPrice).show();
                        return;
                    }
                } else {
                    if (inputVal1 > nowPrice && Math.abs(inputVal1 - nowPrice) > 0.009) {
                        DialogUtils.createHtmlMessageDialog(mContext, "止损价不能大于" + nowPrice).show();
                        etVal.setText(NumberFormatUtils.formatTwoDecimals(originalPrice));
                        return;
                    }
                }

                // Confirm does not dismiss the dialog itself. The listener receives the parsed
                // price, the parsed credit text and the margin.
                if (confirmListener != null)
                    confirmListener.onConfirm(orderId, isGain, inputVal1, inputVal, earnestVal);
                break;
        }
    }

    /**
     * Reads the field, treating empty as 0, adds the step, caps the result at max and rewrites the
     * field with two decimals. Both clear and append fire the watcher, and the last of those
     * passes sees the new value.
     */
    private void increaseValue(Editable str, double step, double max) {
        double val = str.length() > 0 ? NumberFormatUtils.parseDoubleSafe(str.toString()) : 0;
        val += step;
        if (val > max)
            val = max;
        str.clear();
        str.append(NumberFormatUtils.formatTwoDecimals(val));
    }

    /**
     * Works like increaseValue but subtracts and floors at min. For example, 10.00 minus 0.01
     * gives 9.99, which becomes 10.00 when min is a costPrice of 10.
     */
    private void decreaseValue(Editable str, double step, double min) {
        double val = str.length() > 0 ? NumberFormatUtils.parseDoubleSafe(str.toString()) : 0;
        val -= step;
        if (val <= min)
            val = min;
        str.clear();
        str.append(NumberFormatUtils.formatTwoDecimals(val));
    }


    public void setOrderId(long id) {
        orderId = id;
    }

    /**
     * Sets both the working price and the restore value used when a stop-loss is rejected.
     */
    public void setInputPrice(double val) {
        inputPrice = val;
        originalPrice = val;
    }

    public void setEarnestVal(double val) {
        earnestVal = val;
    }

    public void setUnitValue(double val) {
        unitValue = val;
    }

    public void setGainMode(boolean isGain) {
        this.isGain = isGain;
    }

    public void setQuantity(int val) {
        quantity = val;
    }

    public void setCostPrice(double val) {
        costPrice = val;
    }

    public void setNowPrice(double val) {
        nowPrice = val;
    }

    /**
     * Sets the mode-specific labels and loads percentFormat, which recalculate needs. The
     * extra-credit row is shown only in loss mode.
     */
    private void refreshTexts() {
        if (tvDialogTitle != null)
            tvDialogTitle.setText(isGain ? R.string.change_gain : R.string.change_lose);
        if (tvHintPrice != null)
            tvHintPrice.setText(isGain ? R.string.hint_set_gain_price : R.string.hint_set_lose_price);
        if (tvHintGapPrice != null)
            tvHintGapPrice.setText(isGain ? R.string.hint_gain_price : R.string.hint_lose_price);

        Resources res = mContext.getResources();

        percentFormat = res.getString(isGain ? R.string.reg_dialog_change_gain_percent : R.string.reg_dialog_change_lose_percent);

        if (isGain)
            ViewUtils.hide(llAddedPrice);
        else
            ViewUtils.show(llAddedPrice);
    }

    /**
     * refreshTexts must run first. The setText below fires the watcher, and recalculate formats
     * with percentFormat, which stays null until refreshTexts sets it.
     */
    public void refresh() {
        refreshTexts();
        if (etVal != null) {
            etVal.setText(NumberFormatUtils.formatTwoDecimals(inputPrice));
            etVal.setSelection(etVal.length());
        }
        recalculate();
    }

    /**
     * For example, costPrice 10, input 9.50, quantity 100 and earnestVal 200 give a gap of -50 and
     * a ratio of 0.25, shown as 25. A zero earnestVal makes the ratio Infinity, or NaN when the
     * gap is also 0.
     */
    private void recalculate() {
        inputPrice = NumberFormatUtils.parseDoubleSafe(etVal.getText().toString());
        gapProfitPriceTmp = (inputPrice - costPrice) * quantity; // 价差 * 手数
        profitPriceRate = Math.abs(gapProfitPriceTmp / earnestVal);
        //实际盈利值

        tvGapPrice.setText(NumberFormatUtils.formatSignedNumber(gapProfitPriceTmp));


        tvHintPercent.setText(String.format(Locale.CHINA, percentFormat, profitPriceRate * 100)); // %

        if (!isGain) {
            // 需补信用金 = |价差 * 手数 / 单笔占用| - 单笔保证金
            addedPrice = Math.abs((inputPrice - costPrice) * quantity / unitValue) - earnestVal;
            tvAddedPrice.setText(NumberFormatUtils.formatTwoDecimals(addedPrice > 0 ? addedPrice : 0));
        }
    }

    /**
     * Called by confirm after its checks pass. The addedPrice argument carries the parsed text of
     * the extra-credit field, not the addedPrice field.
     */
    public interface OnConfirmListener {
        /**
         * 确认回调
         *
         * @param orderId    订单 id
         * @param isGainMode 是否是止盈
         * @param inputPrice 输入价格
         */
        void onConfirm(long orderId, boolean isGainMode, double inputPrice ,double addedPrice,double earnestVal);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}
