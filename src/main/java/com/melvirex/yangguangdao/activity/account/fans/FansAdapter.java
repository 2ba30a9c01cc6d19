/*
 * Recycler adapter that shows one row per Author from the fans or followed lists.
 * onCreateItemViewHolder inflates item_fans into a PolicyViewHolder, and onBindItem fills its
 * portrait, nickname and time from the model at that position.
 */
package com.melvirex.yangguangdao.activity.account.fans;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.Author;
import com.melvirex.yangguangdao.widget.PortraitView;

public class FansAdapter extends BaseRecyclerAdapter<Author> {

    public FansAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new PolicyViewHolder(layoutInflater.inflate(R.layout.item_fans, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Author model, int position) {
        final PolicyViewHolder viewHolder = (PolicyViewHolder) holder;
        String portraitUrl = model.getPortrait();

        // The portrait URL goes to PortraitView.setup as returned by the model.
        viewHolder.rivPortrait.setup(portraitUrl);
        viewHolder.tvName.setText(model.getNickname());
        viewHolder.tvDate.setText(model.getTime());
    }

    /**
     * ButterKnife.bind in the constructor fills the three annotated fields through the generated
     * binding class.
     */
    static class PolicyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_portrait) PortraitView rivPortrait;
        @BindView(R.id.tv_name)      TextView     tvName;
        @BindView(R.id.tv_date)      TextView     tvDate;

        PolicyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
