/*
 * Hosts the bottom navigation bar and swaps tab fragments inside a container owned by the caller.
 * initView binds each NavigationButton to an icon, title and fragment class. setup must then
 * supply the FragmentManager and container id; it clears leftover fragments and selects home.
 * Clicks and selectHome both go through selectTab, then switchFragment, which detaches the old
 * tab's fragment and adds or reattaches the new one. selectedTab holds the current button, and
 * each button caches its own fragment.
 */
package com.melvirex.yangguangdao.activity.main.nav;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.widget.shape.BorderShape;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.activity.main.tabs.UserInfoTabFragment;
import com.melvirex.yangguangdao.activity.main.tabs.minestock.MineStockTabFragment;
import com.melvirex.yangguangdao.activity.main.tabs.tabhome.HomeTabFragment;
import com.melvirex.yangguangdao.activity.main.tabs.tabpolicy.PolicyTabFragment;
import com.melvirex.yangguangdao.activity.main.tabs.trade.TradeTabFragment;

import java.util.List;

public class NavFragment extends BaseFragment implements View.OnClickListener {

	@BindView(R.id.nav_item_news)
	NavigationButton mNavHome;
	@BindView(R.id.nav_item_tweet)
	NavigationButton mNavPolicy;
	@BindView(R.id.nav_item_explore)
	NavigationButton mNavPrice;
	@BindView(R.id.nav_item_trade)
	NavigationButton mNavTrade;
	@BindView(R.id.nav_item_me)
	NavigationButton mNavMe;
	private Context mContext;
	private FragmentManager fragmentManager;
	private int containerId;
	/**
	 * Called only when the tab that is already selected is picked again, not on a switch.
	 */
	private OnTabSelectListener tabSelectListener;
	// 记录当前选中的Tab
	private NavigationButton selectedTab;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_nav;
	}


	@Override
	protected void initView(View view) {
		super.initView(view);
		// The background layers a BorderShape painted in the divider color over a white fill; the
		// shape's rect sets only its top value, to 1.
		ShapeDrawable shapeDrawable = new ShapeDrawable(
				new BorderShape(new RectF(0, 1, 0, 0)));
		shapeDrawable.getPaint().setColor(
				getResources().getColor(R.color.list_divider_color));
		view.setBackgroundDrawable(new LayerDrawable(
				new Drawable[]{new ColorDrawable(getResources().getColor(R.color.white)), shapeDrawable}));
		mNavHome.bind(R.drawable.tab_icon_home, R.string.main_tab_name_home, HomeTabFragment.class);
		mNavPolicy.bind(R.drawable.tab_icon_policy, R.string.main_tab_name_policy, PolicyTabFragment.class);
		mNavPrice.bind(R.drawable.tab_icon_market, R.string.main_tab_name_market, MineStockTabFragment.class);
		mNavTrade.bind(R.drawable.tab_icon_trade, R.string.main_tab_name_trade, TradeTabFragment.class);

		mNavMe.bind(R.drawable.tab_icon_me, R.string.main_tab_name_my, UserInfoTabFragment.class);
	}

	@OnClick({
			R.id.nav_item_news,
			R.id.nav_item_tweet,
			R.id.nav_item_explore,
			R.id.nav_item_trade,
			R.id.nav_item_me
	})
	@Override
	public void onClick(View v) {
		if (v instanceof NavigationButton) {
			selectTab((NavigationButton) v);
		}
	}

	/**
	 * 设置底部Nav
	 *
	 * @param context   上下文用于创建Fragment
	 * @param manager   碎片管理者
	 * @param containerId 容器ID
	 * @param listener  事件监听
	 */
	public void setup(Context context, FragmentManager manager, int containerId,
					  OnTabSelectListener listener) {
		// These are stored first because removeStaleFragments and selectTab read the manager, the
		// container id and the context.
		mContext = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		this.tabSelectListener = listener;

		// remove stale fragments from FragmentManager
		removeStaleFragments();
		selectTab(mNavHome);
	}

	public void selectHome(){
		if (mNavHome != null) {
			selectTab(mNavHome);
		}
	}

	private void removeStaleFragments() {
		FragmentTransaction trans = fragmentManager.beginTransaction();

		List<Fragment> fragments = fragmentManager.getFragments();
		if (trans == null || fragments == null || fragments.size() == 0)
			return;

		boolean delete = false;

		// Every fragment except this one is removed. Buttons start with no cached fragment, so
		// fragments the manager already holds would otherwise stay in the container beside the
		// ones switchFragment adds.
		for (Fragment fragemnt : fragments) {
			// Remove stale Fragment except NavFragment which contains
			// NavigationButton(s)
			if (fragemnt != this && fragemnt != null) {
				trans.remove(fragemnt);
				delete = true;
			}
		}
		// commitNow applies the removal at once, before the transaction for the home tab that
		// setup starts next.
		if (delete)
			trans.commitNow();
	}

	private void selectTab(NavigationButton newTab) {
		// The recursive call for home passes this check, so it cannot loop. If home is already
		// selected, only the login screen opens.
		if (!AccountManager.getInstance().isLoggedIn() && newTab != mNavHome) {
			//未登录且选择的不是首页
			LoginActivity.startLogin(mContext);
			if (selectedTab == null || selectedTab != mNavHome) {
				//上一条选择的不是首页或者没有选择记录
				selectTab(mNavHome);
			}
			return;
		}
		NavigationButton oldTab = null;
		if (selectedTab != null) {
			oldTab = selectedTab;
			// Picking the current tab again only notifies the listener and runs no fragment
			// transaction.
			if (oldTab == newTab) {
				notifyTabSelected(oldTab);
				return;
			}
			selectedTab.setSelected(false);
		}
		newTab.setSelected(true);
		switchFragment(oldTab, newTab);
		selectedTab = newTab;
	}

	/**
	 * Perform Fragment switching
	 */
	private void switchFragment(NavigationButton oldTab, NavigationButton newTab) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (oldTab != null) {
			if (oldTab.getFragment() != null) {
				// Detaching keeps the fragment in the manager but tears down its view, so the same
				// instance can be attached again later.
				transaction.detach(oldTab.getFragment());
			}
		}
		if (newTab != null) {
			if (newTab.getFragment() == null) {
				// On the first visit the fragment is created from the button's class with no
				// arguments. It is added under the button's tag, which is the class name, and
				// cached on the button.
				Fragment fragment = Fragment.instantiate(mContext, newTab.getClx()
								.getName(),
						null);
				transaction.add(containerId, fragment,
						newTab.getTag());
				newTab.setFragment(fragment);
			} else {
				transaction.attach(newTab.getFragment());
			}
		}
		// commit is asynchronous, so the swap is applied on a later pass of the main thread.
		transaction.commit();
	}

	/**
	 * send tab selected event to outer
	 */
	private void notifyTabSelected(NavigationButton tab) {
		if (tabSelectListener != null) {
			tabSelectListener.onTabSelected(tab);
		}
	}

	public interface OnTabSelectListener {
		public void onTabSelected(NavigationButton tab);
	}

}
