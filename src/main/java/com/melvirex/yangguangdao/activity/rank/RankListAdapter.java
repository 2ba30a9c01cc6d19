/*
 * Binds each PolicyRankBean into a ranking row with a portrait, two percentages formatted to two
 * decimals, a rank badge, the group name and the average holding days. The rank index comes from
 * getIndex on the bound position. Indexes 0 to 2 show a medal image and hide the number, and any
 * other index shows the number index + 1. Rows are recycled, so every branch sets both badge
 * views' visibility, and a missing group clears both group texts to avoid stale values.
 */
package com.melvirex.yangguangdao.activity.rank;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.GroupBean;
import com.melvirex.yangguangdao.bean.PolicyRankBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ViewUtils;
import com.melvirex.yangguangdao.widget.PortraitView;

/**
 * RankListAdapter.
 */

public class RankListAdapter extends BaseRecyclerAdapter<PolicyRankBean> {

    /**
     * Loaded once per adapter and shared by every row that shows a medal.
     */
    private Drawable medalFirst, medalSecond, medalThird;

    public RankListAdapter(Context context) {
        super(context);
        medalFirst = context.getResources().getDrawable(R.drawable.ic_medal_1);
        medalSecond = context.getResources().getDrawable(R.drawable.ic_medal_2);
        medalThird = context.getResources().getDrawable(R.drawable.ic_medal_3);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // adds the view itself.
        return new RankViewHolder(layoutInflater.inflate(R.layout.item_user_rank, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, PolicyRankBean item, int position) {
        RankViewHolder rankViewHolder = (RankViewHolder) holder;

        rankViewHolder.portraitView.setup(item.getPortrait());
        rankViewHolder.rateGainText.setText(NumberFormatUtils.formatTwoDecimals(item.getRateGain()) + "%");
        rankViewHolder.rateGainAllText.setText(NumberFormatUtils.formatTwoDecimals(item.getRateGainAll()) + "%");
        // Zero-based rank derived by the base adapter from the bound position.
        int rankIndex = getIndex(position);
        switch (rankIndex) {
            case 0:
                rankViewHolder.rankImage.setImageDrawable(medalFirst);
                ViewUtils.hideAll(rankViewHolder.rankNumber);
                ViewUtils.showAll(rankViewHolder.rankImage);
                break;
            case 1:
                rankViewHolder.rankImage.setImageDrawable(medalSecond);
                ViewUtils.hideAll(rankViewHolder.rankNumber);
                ViewUtils.showAll(rankViewHolder.rankImage);
                break;
            case 2:
                rankViewHolder.rankImage.setImageDrawable(medalThird);
                ViewUtils.hideAll(rankViewHolder.rankNumber);
                ViewUtils.showAll(rankViewHolder.rankImage);
                break;
            default:
                // Shown rank is one-based: index 3 displays "4".
                rankViewHolder.rankNumber.setText(String.valueOf(rankIndex + 1));
                ViewUtils.hideAll(rankViewHolder.rankImage);
                ViewUtils.showAll(rankViewHolder.rankNumber);
                break;
        }
        GroupBean groupBean = item.getGroupBean();
        if (groupBean != null) {
            rankViewHolder.tvGroupName.setText(groupBean.getGroupName());
            rankViewHolder.holdDayText.setText(NumberFormatUtils.formatTwoDecimals(groupBean.getAvgHoldDay()));
        } else {
            rankViewHolder.tvGroupName.setText("");
            rankViewHolder.holdDayText.setText("");
        }
    }

    /**
     * A static nested class, so it holds no reference to the adapter. Views are looked up once per
     * inflated row.
     */
    private static class RankViewHolder extends RecyclerView.ViewHolder {
        PortraitView portraitView;
        ImageView rankImage;
        TextView rankNumber, tvGroupName, holdDayText, rateGainText, rateGainAllText;

        RankViewHolder(View itemView) {
            super(itemView);
            portraitView = itemView.findViewById(R.id.iv_head_portrait);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            rankImage = itemView.findViewById(R.id.iv_rank);
            rankNumber = itemView.findViewById(R.id.tv_rank);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            rateGainText = itemView.findViewById(R.id.tv_rate_gain);
            rateGainAllText = itemView.findViewById(R.id.tv_rate_gain_all);
            holdDayText = itemView.findViewById(R.id.tv_hold_avg);
        }
    }
}
