/*
 * Turns GroupBean rows into list items. onCreateItemViewHolder inflates item_group_history into a
 * PolicyViewHolder, and onBindItem copies the date span, group name and gain into its views. The
 * date span does not come from the response; the presenter's fillDateSpans sets it on each bean
 * before handing the list to the view.
 */
package com.melvirex.yangguangdao.activity.group.history.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.GroupBean;
import com.melvirex.yangguangdao.util.PriceColorUtils;

public class GroupHistoryAdapter extends
        BaseRecyclerAdapter<GroupBean> {
    public GroupHistoryAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params and leaves the
        // attaching to RecyclerView.
        return new PolicyViewHolder(layoutInflater.inflate(R.layout.item_group_history,
                parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder viewHolder, GroupBean bean, int position) {
        PolicyViewHolder holder = (PolicyViewHolder) viewHolder;
        holder.tvTimeSpan.setText(bean.getDateSpan());
        holder.tvGroupName.setText(bean.getGroupName());
        // The gain's plain string form gets a bare '%' appended, with no rounding, unlike the
        // stock adapter, which uses a formatter.
        holder.tvGroupGainPercent.setText(bean.getRateGain() + "%");
        // The gain value picks the colour, and the same percent TextView is passed for both view
        // arguments.
        PriceColorUtils.updateTextColors(bean.getRateGain(),holder.tvGroupGainPercent,holder.tvGroupGainPercent);
    }


    static class PolicyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time_span)
        TextView tvTimeSpan;

        @BindView(R.id.tv_group_name)
        TextView tvGroupName;

        @BindView(R.id.tv_group_gain_percent)
        TextView tvGroupGainPercent;

        PolicyViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }
}
