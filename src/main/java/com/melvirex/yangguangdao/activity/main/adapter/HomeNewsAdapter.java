/*
 * Adapter for home news items, showing each News title, summary and read count in a recycled row.
 * The news list can be replaced with setNews, which triggers a redraw. Row views are bound to
 * their text views through ButterKnife in ViewHolder, and the holder is cached in the view's tag.
 */
package com.melvirex.yangguangdao.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.bean.News;
import com.melvirex.yangguangdao.util.NumberFormatUtils;

import java.util.List;

public class HomeNewsAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater inflater;
    private List<News> newsList;
    public HomeNewsAdapter(Context context, List<News> newsList) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.newsList = newsList;
    }

    /**
     * Stores the given list itself; a null list would make getCount fail.
     */
    public void setNews(List<News> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(final int position) {
        return getNews(position);
    }

    public News getNews(final int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, so a holder is
     * usable only after construction with an item view.
     */
    class ViewHolder {
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_read_amount) TextView tvReadAmount;
        @BindView(R.id.tv_summary) TextView tvSummary;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is inflated again instead of being cast, avoiding a
        // null holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_news_home, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        News news = getNews(position);
        holder.tvTitle.setText(news.getTitle());
        holder.tvSummary.setText(news.getSummary());
        // 阅读数
        holder.tvReadAmount.setText(
                NumberFormatUtils.formatCompactFloat(news.getReadCount()));

        return convertView;
    }
}
