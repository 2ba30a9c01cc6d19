/*
 * Renders GroupStockBean trades as rows of item_group_stock_history_simple. Each row shows the
 * name and code from the nested stock bean, the buy and sell prices and times, and the gain
 * percent. The times and the gain are the values that StockHistoryPresenterImpl's fillGainAndTimes
 * wrote onto each bean before handing the list to the view, so this adapter computes nothing
 * itself.
 */
package com.melvirex.yangguangdao.activity.group.history.stock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.stock.GroupStockBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.PriceColorUtils;

public class PolicyHistoryAdapter extends
        BaseRecyclerAdapter<GroupStockBean> {
    public PolicyHistoryAdapter(Context context) {
        // Uses the one-argument base constructor, while GroupHistoryAdapter passes an extra 0.
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PolicyViewHolder(layoutInflater.inflate(R.layout.item_group_stock_history_simple,
                parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder viewHolder, GroupStockBean bean, int position) {
        PolicyViewHolder holder = (PolicyViewHolder) viewHolder;
        holder.tvStockName.setText(bean.getStockGroupBean().getStockName());
        // The code is wrapped in parentheses so it sits beside the name.
        holder.tvStockCode.setText("(" + bean.getStockGroupBean().getStockCode() + ")");
        holder.tvBuyPrice.setText(bean.getRealBuyPrice());
        // The buy and sell times hold only what DateUtils.getDatePart returned in the presenter.
        holder.tvBuyTime.setText(bean.getRealBuyTime());
        holder.tvSellPrice.setText(bean.getRealSellPrice());
        holder.tvSellTime.setText(bean.getRealSellTime());

        // rateGain is the gain-over-earnest ratio computed in the presenter; formatPercentTwo
        // turns it into the displayed text.
        holder.tvGainPrecent.setText(NumberFormatUtils.formatPercentTwo(bean.getRateGain()));
        // The gain value picks the colour, and the percent view is passed as both view arguments.
        PriceColorUtils.updateTextColors(bean.getRateGain(),holder.tvGainPrecent,
                holder.tvGainPrecent);
    }


    static class PolicyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_history_stock_name)
        TextView tvStockName;

        @BindView(R.id.tv_stock_code)
        TextView tvStockCode;

        @BindView(R.id.tv_buy_price)
        TextView tvBuyPrice;

        @BindView(R.id.tv_buy_time)
        TextView tvBuyTime;

        @BindView(R.id.tv_sell_price)
        TextView tvSellPrice;

        @BindView(R.id.tv_sell_time)
        TextView tvSellTime;

        @BindView(R.id.tv_gain_precent)
        TextView tvGainPrecent;

        PolicyViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }
}
