/*
 * Binds message items to rows whose text is the item's short time, in a highlight color, followed
 * by its brief or full content. When built with showReadNum, the adapter uses the news layout and
 * also fills in the reading count.
 */
package com.melvirex.yangguangdao.activity.msg.msgcomplex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.bean.NewsBean;

public class NewsAdapter extends BaseRecyclerAdapter<NewsBean> {

    public NewsAdapter(Context context, boolean showReadNum) {
        super(context);
        this.showReadNum = showReadNum;
    }

    /**
     * Set once in the constructor and fixed for the adapter's life, so every row uses the same
     * holder type.
     */
    private boolean showReadNum;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // showReadNum chooses the layout. ReadNumViewHolder extends NewsViewHolder, so the cast in
        // onBindItem holds for both.
        if (showReadNum)
            return new ReadNumViewHolder(layoutInflater.inflate(R.layout.item_news, parent, false));
        else
            return new NewsViewHolder(layoutInflater.inflate(R.layout.item_msg_complex, parent, false));
    }


    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, NewsBean newsBean, int position) {
        NewsViewHolder viewHolder = (NewsViewHolder) holder;
        // The builder is reused per holder, so it is cleared of the previous item's text and spans
        // first.
        viewHolder.contentBuilder.clear();
        viewHolder.contentBuilder.append(newsBean.getSimpleTime());
        // The span covers only the time, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later
        // from taking the color.
        viewHolder.contentBuilder.setSpan(new ForegroundColorSpan(ServerConfig.redUpColor), 0, viewHolder.contentBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Content starting with "【" follows the time with no space.
        if (!newsBean.getContent().startsWith("【"))
            viewHolder.contentBuilder.append(" ");

        // State 1 shows the brief; 0 (short content) and -1 (expanded by a tap) show the full
        // content.
        if (newsBean.getShowState() != 1)
            viewHolder.contentBuilder.append(newsBean.getContent());
        else
            viewHolder.contentBuilder.append(newsBean.getBrief());

        viewHolder.tvInfo.setText(viewHolder.contentBuilder);

        if (viewHolder instanceof ReadNumViewHolder) {
            ReadNumViewHolder vh = (ReadNumViewHolder) viewHolder;
            vh.readNumView.setText(newsBean.getReadingNum());
        }
    }

    private static class ReadNumViewHolder extends NewsViewHolder {
        TextView readNumView;

        ReadNumViewHolder(View itemView) {
            super(itemView);
            readNumView = (TextView) itemView.findViewById(R.id.tv_read_num);
        }
    }

    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView tvInfo;
        /**
         * Kept per holder and reset on each bind.
         */
        SpannableStringBuilder contentBuilder;

        NewsViewHolder(View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            contentBuilder = new SpannableStringBuilder();
        }
    }
}
