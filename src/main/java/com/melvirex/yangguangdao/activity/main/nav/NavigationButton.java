/*
 * A bottom-bar tab button: a FrameLayout that inflates its icon, title and dot views into itself.
 * It carries the fragment class, the tag and the fragment instance that NavFragment uses to switch
 * tabs. bind must run before getClx or getTag are used; until then both return null.
 */
package com.melvirex.yangguangdao.activity.main.nav;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;

public class NavigationButton extends FrameLayout {
	private ImageView iconView;
	private TextView titleView;
	private TextView dotView;
	private Class<?> tabClass;
	private String tag;
	private Fragment fragment = null;

	public NavigationButton(Context context) {
		super(context);
		init();
	}

	public NavigationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Every constructor ends here, so the child views exist before setSelected or bind can touch
	 * them.
	 */
	private void init() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.layout_nav_item, this,
						true);
		iconView = (ImageView) findViewById(R.id.nav_iv_icon);
		titleView = (TextView) findViewById(R.id.nav_tv_title);
		dotView = (TextView) findViewById(R.id.nav_tv_dot);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// The selected state is passed on to the icon and the title so each of them can show it.
		iconView.setSelected(selected);
		titleView.setSelected(selected);
	}

	public void bind(int icon, int title, Class<?> tabClass) {
		iconView.setImageResource(icon);
		titleView.setText(title);
		this.tabClass = tabClass;
		this.tag = this.tabClass.getName();
	}

	public Class<?> getClx() {
		return tabClass;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Overrides View.getTag to return the fragment class name set by bind, which NavFragment uses
	 * as the fragment's transaction tag.
	 */
	@Override
	public String getTag() {
		return tag;
	}

}
