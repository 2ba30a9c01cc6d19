/*
 * Renders each TransactionBean as a row with type, amount and time, plus a remark that appears
 * only while the bean's showDetail flag is set. The remark lives in a ViewStub that each holder
 * inflates the first time it is needed, so rows that are never expanded carry no remark views.
 */
package com.melvirex.yangguangdao.activity.account.wallet.transaction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.TransactionBean;

/**
 * 交易记录
 */
public class TransactionAdapter extends BaseRecyclerAdapter<TransactionBean> {

    public TransactionAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_tansaction, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, TransactionBean item, int p) {
        ViewHolder vh = (ViewHolder) holder;
        vh.tvTypeName.setText(item.getType());
        vh.moneyText.setText(item.getMoney());
        vh.timeText.setText(item.getTime());
        // The remark is bound in both states, because a recycled holder may still show another
        // item's remark.
        bindRemark(vh, item.getComment(), item.isShowDetail());
    }

    private void bindRemark(ViewHolder holder, String remark, boolean isShow) {
        if (isShow) {
            if (holder.remarkView == null) {
                // Inflating replaces the stub in the layout, and a stub inflates only once; a
                // non-null remarkView marks that this holder has already done so.
                holder.remarkView = holder.remarkStub.inflate();
                holder.remarkText = (TextView) holder.remarkView.findViewById(R.id.tv_remark);
            }
            // After inflation, ViewStub visibility calls are applied to the inflated view, so the
            // stub reference still toggles the remark.
            holder.remarkStub.setVisibility(View.VISIBLE);
            holder.remarkText.setText(remark);
        } else {
            if (holder.remarkView != null) {
                holder.remarkStub.setVisibility(View.GONE);
            }
        }
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView moneyText;
        TextView tvTypeName;
        TextView timeText;
        TextView remarkText;
        ViewStub remarkStub;
        View remarkView;

        ViewHolder(View itemView) {
            super(itemView);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            tvTypeName = (TextView) itemView.findViewById(R.id.tv_type_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time_r);
            remarkStub = (ViewStub) itemView.findViewById(R.id.vs_remark);
        }
    }
}
