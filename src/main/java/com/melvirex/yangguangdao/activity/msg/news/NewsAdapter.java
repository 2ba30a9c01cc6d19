/*
 * Binds announcement items into simple three-text rows for a RecyclerView, building on
 * BaseRecyclerAdapter, which supplies the inflater and the item for each position.
 */
package com.melvirex.yangguangdao.activity.msg.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.News;

public class NewsAdapter extends BaseRecyclerAdapter<News> {

    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_msg_simple,viewGroup, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder h, News data, int position) {
        ViewHolder holder = (ViewHolder) h;
        holder.tvTitle.setText(data.getTitle());
        holder.tvTime.setText(data.getTime());
        holder.tvBrief.setText(data.getSummary());
    }

    /**
     * Looks the three text views up once per row, so rebinding a recycled row needs no further
     * searching.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvBrief;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvBrief = (TextView) itemView.findViewById(R.id.tv_brief);
        }
    }
}
