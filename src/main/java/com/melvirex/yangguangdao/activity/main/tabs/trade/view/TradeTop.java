/*
 * A header panel for the trade tab that inflates its layout into itself, shows four account
 * figures and forwards taps on five rows to a single TradeListener. ButterKnife binds the views
 * during construction. The setter methods write formatted numbers into those views, and the
 * floating figure is also recoloured by its sign. The listener is installed through
 * setNClickListener, and until then taps are ignored. Every setter checks its view for null
 * because, in the layout editor, init returns before anything is bound.
 */
package com.melvirex.yangguangdao.activity.main.tabs.trade.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.util.NumberFormatUtils;

public class TradeTop extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.tv_floating)
    TextView tvFloating;
    @BindView(R.id.tv_policy_balance)
    TextView tvPolicyBalance;
    @BindView(R.id.ll_policy_balance)
    LinearLayout llPolicyBalance;
    @BindView(R.id.tv_market_value)
    TextView tvMarketValue;
    @BindView(R.id.tv_earnest_money)
    TextView tvEarnestMoney;
    @BindView(R.id.ll_buy)
    LinearLayout llBuy;
    @BindView(R.id.ll_sell)
    LinearLayout llSell;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.ll_settled)
    LinearLayout llSettled;
    private Context mContext;
    /**
     * Null until setNClickListener is called; onClick checks it on every tap.
     */
    private TradeListener listener;

    public TradeTop(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The layout editor preview skips inflation and binding, so every bound field stays null
        // there.
        if (isInEditMode()) {
            return;
        }
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.widget_trade_top, this, true);
        // Binding must come after inflation, because ButterKnife looks the ids up among the views
        // just added to this layout, and a missing id throws.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {

    }

    @Override
    @OnClick({R.id.ll_policy_balance, R.id.ll_buy, R.id.ll_sell, R.id.ll_recharge, R.id.ll_settled})
    public void onClick(View view) {
        switch (view.getId()) {
            // The balance row and the recharge row both lead to onRechargeClick.
            case R.id.ll_policy_balance:
            case R.id.ll_recharge:
                // With no listener set yet, the tap is dropped.
                if (listener != null) {
                    listener.onRechargeClick();
                }
                break;
            case R.id.ll_buy:
                if (listener != null) {
                    listener.onBuyClick();
                }
                break;
            case R.id.ll_sell:
                if (listener != null) {
                    listener.onSellClick();
                }
                break;
            case R.id.ll_settled:
                if (listener != null) {
                    listener.onSettledClick();
                }
                break;
        }
    }

    /**
     * The value is formatted with a text size of 16, and the same value then decides the colour.
     */
    public void setFloating(double floating) {
        if (tvFloating != null) {
            tvFloating.setText(NumberFormatUtils.formatSpannableWithSize(floating, 16.0F));
            updateFloatingColor(floating);
        }
    }

    public void setPolicyBalance(double policyBalance) {
        if (tvPolicyBalance != null) {
            tvPolicyBalance.setText(NumberFormatUtils.formatDoubleSpannable(policyBalance));
        }
    }

    public void setMarketValue(double marketValue) {
        if (tvMarketValue != null) {
            tvMarketValue.setText(NumberFormatUtils.formatDoubleSpannable(marketValue));
        }
    }

    public void setEarnestMoney(double earnestMoney) {
        if (tvEarnestMoney != null) {
            tvEarnestMoney.setText(NumberFormatUtils.formatDoubleSpannable(earnestMoney));
        }
    }

    /**
     * There are three bands around zero, with a tolerance of 1e-06. For example, -0.5 turns green,
     * 0.0000004 counts as zero and turns gray, and 2.3 turns red. Each branch also requires the
     * current colour to differ, so a value whose colour already matches sets nothing.
     */
    private void updateFloatingColor(double floating) {
        if (floating <= -1e-06 && tvFloating.getCurrentTextColor() != ServerConfig.greenDownColor) {
            tvFloating.setTextColor(ServerConfig.greenDownColor);
        } else if (Math.abs(floating) < 1e-06 && tvFloating.getCurrentTextColor() != ServerConfig.grayColor) {
            tvFloating.setTextColor(ServerConfig.grayColor);
        } else if (floating >= 1e-06 && tvFloating.getCurrentTextColor() != ServerConfig.redUpColor) {
            tvFloating.setTextColor(ServerConfig.redUpColor);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes taps do nothing again.
     */
    public void setNClickListener(TradeListener tradeListener) {
        listener = tradeListener;
    }

    public interface TradeListener {

        void onBuyClick();

        void onSellClick();

        void onSettledClick();

        void onRechargeClick();
    }
}
