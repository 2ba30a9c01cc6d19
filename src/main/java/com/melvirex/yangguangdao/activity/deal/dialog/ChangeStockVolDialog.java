/*
 * Dialog for changing the share count of an order. The caller sets the maximum count, the price
 * and the current count. As the user types, a text watcher recalculates an estimated value and
 * shows or hides a warning. The confirm button checks the count before passing it to the
 * registered OnConfirmListener. setCurrentVol writes the input field and so fires the watcher,
 * which means setMarketPrice and setMaxVol should be called before it.
 */
package com.melvirex.yangguangdao.activity.deal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.nhtzj.common.listener.SimpleTextWatcher;
import com.nhtzj.common.widget.ClearEditText;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.util.ViewUtils;

/**
 * @Description:修改报单数量弹窗
 */
public class ChangeStockVolDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    ClearEditText etVol;
    TextView tvMarketValue, tvVolWarm, tvCancle, tvConfirm;


    /* 最大报单张数 */
    private long maxVol;
    /* 当前报单张数 */
    private long currentVol;
    /* 当前股价 */
    private double marketPrice;


    public ChangeStockVolDialog(Context context) {
        super(context, R.style.theme_dialog);
        setContentView(R.layout.dialog_change_stock_vol);
        this.mContext = context;
        initView();
        setListeners();
    }

    public void initView() {
        etVol = (ClearEditText) findViewById(R.id.et_vol);
        tvMarketValue = (TextView) findViewById(R.id.tv_market_value);
        tvVolWarm = (TextView) findViewById(R.id.tv_vol_warm);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    public void setListeners() {
        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        etVol.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                long num = NumberFormatUtils.parseLong(s.toString());
                // Multiplies the typed count by the stored price and truncates the result to an
                // int for display; for example, 300 shares at 12.5 show 3750.
                int temp = (int) ((long) num * marketPrice);
                tvMarketValue.setText(String.valueOf(temp));
                // The warning appears when the count reaches the cap and also when it exceeds it;
                // with maxVol 500, typing 500 already shows it.
                ViewUtils.setVisibleOrHidden(tvVolWarm, num >= maxVol);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                if (isShowing())
                    dismiss();
                break;

            case R.id.tv_confirm:
                // The checks run in order and only the first failing one reports: zero, then not a
                // whole hundred, then above maxVol. For example, 250 fails the second check
                // because 250 % 100 = 50.
                long volume = NumberFormatUtils.parseLong(etVol.getText().toString());
                if (volume == 0) {
                    ToastUtils.showMessage("请输入有效股数");
                } else if (volume % 100 > 0) {
                    DialogUtils.createHtmlMessageDialog(mContext, "请输入整百股数").show();
                } else if (volume > maxVol) {
                    DialogUtils.createHtmlMessageDialog(mContext, "股数最高不可超过 " + maxVol).show();
                    // Writing the cap back into the field fires the watcher again, so the value
                    // line and the warning update to match maxVol.
                    etVol.setText(String.valueOf(maxVol));
                } else {
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm(volume);
                        dismiss();
                    }
                }
                break;
        }
    }

    private OnConfirmListener onConfirmListener;

    public void setMaxVol(long maxVol) {
        this.maxVol = maxVol;
    }

    public void setCurrentVol(long currentVol) {
        this.currentVol = currentVol;
        if (etVol != null) {
            etVol.setText(String.valueOf(currentVol));
            // Puts the cursor after the preset number so the user edits from its end.
            etVol.setSelection(etVol.length());
        }
    }


    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /***** 回调接口  ******/
    public interface OnConfirmListener {
        void onConfirm(long vol);
    }

}
