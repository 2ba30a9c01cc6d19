/*
 * Feeds a grid or list of home menu entries, binding each HomeMenu's name and local image resource
 * into a recycled item view. The list passed in can be swapped with setMenus, which triggers a
 * redraw. A bottom divider is shown only on the first five cells when there are more than four
 * entries.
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
import com.melvirex.yangguangdao.bean.HomeMenu;

import java.util.List;

/**
 * HomeMenuAdapter菜单
 */

public class HomeMenuAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context mContext;
    private List<HomeMenu> menuList;
    public HomeMenuAdapter(Context context, List<HomeMenu> menuList) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.menuList = menuList;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the passed list show
     * up on the next redraw.
     */
    public void setMenus(final List<HomeMenu> menus) {
        this.menuList = menus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list causes a failure here, so callers must pass an empty list rather than null.
        return menuList.size();
    }

    @Override
    public Object getItem(final int position) {
        return getMenu(position);
    }

    public HomeMenu getMenu(final int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    private class MenuViewHolder {
        ImageView icon;
        TextView name;
        // 底部分割线
        TextView divider;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MenuViewHolder holder;
        if(convertView == null){
            holder = new MenuViewHolder();
            // Holder views are looked up once per inflated view and cached in its tag for reuse.
            convertView = inflater.inflate(R.layout.item_gv_room, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.divider = (TextView) convertView.findViewById(R.id.tv_bottom_divider);
            convertView.setTag(holder);
        }else{
            holder = (MenuViewHolder)convertView.getTag();
        }

        final HomeMenu menu = getMenu(position);
        holder.name.setText(menu.getNavName());
        holder.icon.setImageResource(menu.getLocalImg());

        // 超过4项时前5项显示分割线
        if (getCount() > 4 && position >= 0 && position <= 4) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        return convertView;
    }
}
