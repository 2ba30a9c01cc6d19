/*
 * Renders each stock order as a list row and reports taps on the row's operate button. onBindItem
 * binds a row in full, while onUpdateItem rewrites only the profit figures. Both send status 3
 * orders to bindFloating and all others to placeholders, and tintByValue colours those figures by
 * sign. One click listener is shared by every row's operate button. It maps the tapped button back
 * to its row through the view tree, then passes the row's position and order id to the
 * OrderClickListener.
 */
package com.melvirex.yangguangdao.activity.main.tabs.trade;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.bean.stock.StockOrderSimpleBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ViewUtils;

import java.util.Locale;

public class TradeTabAdapter extends BaseListAdapter<StockOrderSimpleBean> implements BaseListAdapter.ItemClickCallback {

    private OrderClickListener clickListener;
    private View.OnClickListener operateClickListener;
    /**
     * Format string loaded once from R.string.reg_order_sn and filled with each order's sn.
     */
    private String snFormat;


    public TradeTabAdapter(Context context) {
        super(context, 1);
        setItemClickCallback(this);
        snFormat = mContext.getString(R.string.reg_order_sn);

        // Must run before any row is created, since onCreateItemViewHolder hands
        // operateClickListener to each new button.
        initOperateListener();
    }


    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        TradeViewHolder tradeViewHolder = new TradeViewHolder(layoutInflater.inflate(R.layout.item_trade, parent, false));

        // Attached once per holder rather than per bind; the listener works out the row at click
        // time, so recycled holders report the right order.
        tradeViewHolder.tvBigOperate.setOnClickListener(operateClickListener);

        return tradeViewHolder;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, StockOrderSimpleBean item, int position) {
        TradeViewHolder tradeViewHolder = (TradeViewHolder) holder;

        tradeViewHolder.tvStockName.setText(item.getStockName());
        // Market code 0 shows SZ; any other value shows SH.
        tradeViewHolder.tvMarketShortCut.setText(item.getStockMarket()==0 ? "SZ" : "SH");
        tradeViewHolder.tvCode.setText(item.getStockCode());
        tradeViewHolder.tvTradeSn.setText(String.format(Locale.CHINA,snFormat,item.getOrderSn()));

        tradeViewHolder.tvBigOperate.setText(item.getStatusName());
        // A disabled button receives no clicks, so only orders where isTrade is true can reach the
        // OrderClickListener.
        tradeViewHolder.tvBigOperate.setEnabled(item.isTrade());

        if (3 == item.getStatus()) {
            bindFloating(tradeViewHolder, item);
        } else {
            bindPlaceholder(tradeViewHolder);
        }
    }

    @Override
    protected void onUpdateItem(RecyclerView.ViewHolder holder, StockOrderSimpleBean item, int position) {
        // Used for in-place updates: only the three profit fields and their colours change, and
        // name, code, sn and button keep their bound values.
        if (3 == item.getStatus()) {
                bindFloating((TradeViewHolder) holder, item);
            } else {
                bindPlaceholder((TradeViewHolder) holder);
            }
    }

    /**
     * 初始化操作按钮点击监听
     */
    private void initOperateListener() {
        operateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_big_operate:
                        // With no listener set, taps are ignored.
                        if (clickListener != null) {
                            int position = getPosition(v);
                            StockOrderSimpleBean simpleOrderBean = getItem(position);
                            // A null item is skipped and no callback fires.
                            if (simpleOrderBean != null) {
                                clickListener.onOrderOperate(position, simpleOrderBean.getOrderId());
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * 获取操作按钮所在ViewHolder的位置
     * */
    private int getPosition(View child){
        // Walks two levels up from the button and reads that view's tag as the holder. The item
        // layout must therefore keep the button exactly two levels below a view tagged with its
        // TradeViewHolder. getAdapterPosition gives the row's current position in the adapter.
        return ((TradeViewHolder)((View)child.getParent().getParent()).getTag()).getAdapterPosition();
    }

    /**
     * 给出浮盈相关信息
     * */
    private void bindFloating(TradeViewHolder holder, StockOrderSimpleBean item) {

        // A current price under 0.0001 counts as no quote: all three fields show a dash, though
        // colours still follow the values.
        boolean notPrice = item.getNowPrice() < 0.0001;

        holder.tvFloating.setText(notPrice ? "-" : NumberFormatUtils.formatDecimal(item.getFloatingVal()));
        holder.tvFloatingPercent.setText(notPrice ? "-" : NumberFormatUtils.formatSignedNumber(item.getFloatingValPercent())+"%");
        holder.tvGainVal.setText(notPrice ? "-" : NumberFormatUtils.formatSignedNumber(item.getFloating()));
        // The amount and percentage share the percentage's sign colour; the gain field follows its
        // own value.
        tintByValue(item.getFloatingValPercent(), holder.tvFloating, holder.tvFloatingPercent);
        tintByValue(item.getFloating(), holder.tvGainVal);
    }

    /**
     * 给无浮盈信息的订单浮盈发出占位符
     * */
    private void bindPlaceholder(TradeViewHolder holder){
        holder.tvFloating.setText("--");
        holder.tvFloatingPercent.setText("--%");
        holder.tvGainVal.setText("--");

        // Zero selects the gray colour for all three placeholders.
        tintByValue(0, holder.tvGainVal, holder.tvFloating, holder.tvFloatingPercent);
    }

    /**
     * 按数值正负设置文字颜色，颜色未变时不重复设置
     * */
    private void tintByValue(double value, TextView... views) {
        // Only the first view's colour is checked, so all views passed together must share one
        // colour; when the first already has the target colour, none of them is recoloured.
        // Examples: -3 turns them greenDownColor, 0 grayColor, 2.1 redUpColor.
        if (views == null || views.length == 0) return;
        if (value < 0 && views[0].getCurrentTextColor() != ServerConfig.greenDownColor) {
            ViewUtils.setTextColorAll(ServerConfig.greenDownColor, views);
        } else if (Math.abs(value) < 0.000001 && views[0].getCurrentTextColor() != ServerConfig.grayColor) {
            ViewUtils.setTextColorAll(ServerConfig.grayColor, views);
        } else if (value > 0 && views[0].getCurrentTextColor() != ServerConfig.redUpColor) {
            ViewUtils.setTextColorAll(ServerConfig.redUpColor, views);
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Built from footerView. onBindHeaderViewHolder is empty, so the header is never rebound.
        return new BaseFooterHolder(footerView);
    }

    static class TradeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_trade_sn)
        TextView tvTradeSn;
        @BindView(R.id.tv_stock_name)
        TextView tvStockName;
        @BindView(R.id.tv_market_short_cut)
        TextView tvMarketShortCut;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.tv_floating_percent)
        TextView tvFloatingPercent;
        @BindView(R.id.tv_floating)
        TextView tvFloating;
        @BindView(R.id.tv_gain_val)
        TextView tvGainVal;
        @BindView(R.id.tv_big_operate)
        TextView tvBigOperate;


        TradeViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through TradeTabAdapter$TradeViewHolder_ViewBinding.
            ButterKnife.bind(this,itemView);
        }
    }

    public void setClickListener(OrderClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Receives the row position and order id when an enabled operate button is tapped.
     */
    interface OrderClickListener {
        void onOrderOperate(int position, long orderId);
    }
}
