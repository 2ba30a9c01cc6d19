/*
 * Supplies the personal-center entry grid from two parallel arrays, pairing icon resource ids and
 * names by position. Each row shows one icon and one name in a recycled view.
 */
package com.melvirex.yangguangdao.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;

/**
 * 个人中心入口
 */

public class UserEntranceAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context mContext;
    private int[] icons;
    private String[] names;
    public UserEntranceAdapter(Context context, int[] icons, String[] names) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from icons alone, so names must have at least as many entries, or
        // binding a row throws ArrayIndexOutOfBoundsException.
        return icons.length;
    }

    @Override
    public Object getItem(final int position) {
        // The item for a position is its name, not the icon id.
        return getName(position);
    }

    public String getName(final int position) {
        return names[position];
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    private class EntryViewHolder {
        ImageView icon;
        TextView name;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        EntryViewHolder holder;
        // Views are looked up once when inflated and kept in the tag for reuse.
        if(convertView == null){
            holder = new EntryViewHolder();
            convertView = inflater.inflate(R.layout.item_userinfo_entrance, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        }else{
            holder = (EntryViewHolder)convertView.getTag();
        }

        holder.name.setText(names[position]);
        holder.icon.setImageResource(icons[position]);

        return convertView;
    }
}
