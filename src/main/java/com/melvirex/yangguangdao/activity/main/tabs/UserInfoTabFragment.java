/*
 * Shows the user's profile tab: nickname, portrait, fan, follow and stock counts, plus a grid of
 * entrances that open other screens. onResume first paints the cached user from AccountManager,
 * then refreshUserInfo fetches fresh data. The fetch writes into that same user object, updates
 * the views and saves the user back; when logged out, placeholders are shown. Pull-to-refresh runs
 * the fetch again, and the request's onAfter stops the spinner. Grid clicks are dispatched by
 * entrance title, so the titles in onViewReady must match the cases in setupEntrances.
 */
package com.melvirex.yangguangdao.activity.main.tabs;

import android.content.DialogInterface;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.bankcard.BankCardManageActivity;
import com.melvirex.yangguangdao.activity.account.extension.ExtensionActivity;
import com.melvirex.yangguangdao.activity.account.fans.FansActivity;
import com.melvirex.yangguangdao.activity.account.setting.SettingActivity;
import com.melvirex.yangguangdao.activity.account.userinfo.UpdateUserActivity;
import com.melvirex.yangguangdao.activity.account.wallet.WalletActivity;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.activity.main.adapter.UserEntranceAdapter;
import com.melvirex.yangguangdao.activity.main.tabs.minestock.MineStockActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.UserDBean;
import com.melvirex.yangguangdao.common.widget.listview.NGridView;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.StatusBarUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.VersionUtils;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.widget.PortraitView;

import org.json.JSONObject;

public class UserInfoTabFragment extends BaseFragment
		implements SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.sv_contain)
	NestedScrollView svContain;
	@BindView(R.id.v_status_bar_holder)
	View vStatusBarHolder;
	@BindView(R.id.tv_center_title)
	TextView tvCenterTitle;
	@BindView(R.id.tv_nickname)
	TextView tvNickname;
	@BindView(R.id.riv_portrait)
	PortraitView rivPortrait;
	@BindView(R.id.ngv_entrance)
	NGridView ngvEntrance;
	@BindView(R.id.tv_num_fans)
	TextView tvNumFans;
	@BindView(R.id.tv_num_focus)
	TextView tvNumFocus;
	@BindView(R.id.tv_num_mine_stock)
	TextView tvNumMineStock;
	@BindView(R.id.swiperefreshlayout)
	SwipeRefreshLayout swiperefreshlayout;
	private UserEntranceAdapter entranceAdapter;
	private UserDBean userInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tab_userinfo;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		// On API 21 and later the placeholder view is sized to the status bar height. Its layout
		// params are cast to LinearLayout's, so the view must sit in a LinearLayout.
		if (VersionUtils.isApi21OrLater()) {
			int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
			LinearLayout.LayoutParams layoutParams =
					(LinearLayout.LayoutParams) vStatusBarHolder.getLayoutParams();
			layoutParams.height = statusBarHeight;
			vStatusBarHolder.setLayoutParams(layoutParams);
		}
		tvCenterTitle.setText(R.string.main_tab_name_my);
		swiperefreshlayout.setOnRefreshListener(this);
		swiperefreshlayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		// Icons and titles are parallel arrays matched by index, so both must keep the same length
		// and order.
		int[] iconIds = new int[]{
				R.drawable.ic_userinfo_group,
				R.drawable.ic_userinfo_account,
				R.drawable.ic_userinfo_invite,
				R.drawable.ic_userinfo_help,
				R.drawable.ic_userinfo_activity,
				R.drawable.ic_userinfo_setup
		};
		String[] titles = new String[]{
				"我的组合",
				"我的账户",
				"邀请好友",
				"实名认证",
				"银行卡管理",
				"设置"
		};
		setupEntrances(iconIds, titles);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AccountManager.getInstance().isLoggedIn()) {
			// The cached user is shown first so the screen is filled while the network refresh
			// runs.
			userInfo = AccountManager.getInstance().getCurrentUser();
			showUserInfo(userInfo);
			refreshUserInfo();
		} else {
			showLoggedOutInfo();
		}
	}

	@OnClick({
			R.id.riv_portrait,
			R.id.tv_nickname,
			R.id.tv_hint_num_fans,
			R.id.tv_num_fans,
			R.id.tv_hint_num_focus,
			R.id.tv_num_focus,
			R.id.tv_hint_num_mine_stock,
			R.id.tv_num_mine_stock,
	})
	public void onViewClicked(View view) {
		// Each hint label and its number lead to the same screen.
		switch (view.getId()) {
			case R.id.riv_portrait:
			case R.id.tv_nickname:
				// 跳到个人编辑界面
				UpdateUserActivity.launch(mContext);
				break;
			case R.id.tv_hint_num_fans:
			case R.id.tv_num_fans:
				// 粉丝
				FansActivity.startFans(mContext);
				break;
			case R.id.tv_hint_num_focus:
			case R.id.tv_num_focus:
				// 关注
				FansActivity.startFocus(mContext);
				break;
			case R.id.tv_hint_num_mine_stock:
			case R.id.tv_num_mine_stock:
				// 跳到我的组合
				MineStockActivity.start(mContext);
				break;
			default:
				break;
		}
	}

	public void setupEntrances(int[] iconIds, String[] titles) {
		// ngvEntrance is null until the views are bound; in that case no entrances are set up.
		if (ngvEntrance != null) {
			entranceAdapter = new UserEntranceAdapter(mContext, iconIds, titles);
			ngvEntrance.setAdapter(entranceAdapter);
			ngvEntrance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// Dispatch is by title, not by position, so reordering the arrays keeps each
					// entrance working. An empty name opens nothing.
					String name = entranceAdapter.getName(i);
					if (!TextUtils.isEmpty(name))
						switch (name) {
							case "我的组合":
								SimpleBackNavigator.openGroup(mContext, AccountManager.getInstance().getId());
								break;
							case "我的账户":
								WalletActivity.startFromContext(mContext);
								break;
							case "实名认证":
								if (AccountManager.getInstance().isRealNameVerified()) {
									SimpleBackNavigator.openCertificated(mContext);
								} else {
									SimpleBackNavigator.openDoCertificate(mContext);
								}
								break;
							case "邀请好友":
								ExtensionActivity.start2(mContext);  // 推广
								break;
							case "银行卡管理":
								// Bank card management needs real-name verification. Otherwise a
								// confirm dialog offers to open the verification screen.
								if (AccountManager.getInstance().isRealNameVerified()) { //已经实名认证
									BankCardManageActivity.start(mContext);
								} else {
									showRealNameDialog();
								}
								break;
							case "设置":
								SettingActivity.start(mContext);
								break;
							default:
								break;
						}
				}
			});
		}
	}

	private void showRealNameDialog() {
		DialogUtils.createHtmlConfirmDialog(getActivity(), getString(R.string.verify_real_name),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SimpleBackNavigator.openDoCertificate(mContext);
					}
				}).show();
	}

	private void showUserInfo(UserDBean user) {
		setNickname(user.getNickname());
		setPortrait(user.getPortrait());
		setCounts(user.getFansNum(), user.getFocusNum(), user.getStockNum());
	}

	private void showLoggedOutInfo() {
		setNickname("--");
		setPortrait(null);
		setCounts(-1, -1, -1);
	}

	private void setNickname(String nickname) {
		// The view is written only when its current text does not equal the new nickname.
		if (!tvNickname.getText().equals(nickname)) {
			tvNickname.setText(nickname);
		}
	}

	private void setPortrait(String portrait) {
		// setup runs only when the shown portrait URL differs from the new one.
		if (!rivPortrait.getPortraitUrl().equals(portrait)) {
			rivPortrait.setup(portrait);
		}
	}

	private void setCounts(int fans, int focus, int stocks) {
		// A negative count means unknown and shows as "--". For example, the logged-out call with
		// -1 gives "--" in all three views, while 0 shows "0".
		tvNumFans.setText(fans < 0 ? "--" : String.valueOf(fans));
		tvNumFocus.setText(focus < 0 ? "--" : String.valueOf(focus));
		tvNumMineStock.setText(stocks < 0 ? "--" : String.valueOf(stocks));
	}

	private void refreshUserInfo() {
		// The user is read again here because onRefresh calls this method without going through
		// onResume. With no current user, no request is sent.
		userInfo = AccountManager.getInstance().getCurrentUser();
		if (userInfo != null) {
			HttpHelper.getJsonWithAuth(hostActivity, ApiUrls.UserApi.userInfo, new JsonCallback(false) {
				@Override
				public void onSuccess(JSONObject json) throws Exception {
					// For a missing key, optString gives an empty string, optInt gives 0 and
					// optDouble gives NaN. So absent counts show as "0", not "--".
					String bankCard = json.optString("bank_card_no");
					String nickname = json.optString("nickname");
					String portrait = json.optString("avatar");
					userInfo.setId(json.optLong("id"));
					userInfo.setPhone(json.optString("mobile"));
					userInfo.setValidBalance(json.optDouble("available_balance"));
					userInfo.setFrozenBalance(json.optDouble("frozen_amount"));
					userInfo.setWithdrawBalance(json.optDouble("withdraw_amount"));
					// The total balance is derived, not read: available plus frozen, e.g. 100.0 +
					// 20.5 = 120.5. The withdraw amount is not part of it.
					userInfo.setAllBalance(userInfo.getValidBalance() + userInfo.getFrozenBalance());
					userInfo.setSimulateValidMoney(json.optDouble("simulation_available_balance"));
					userInfo.setWalletBallance(json.optDouble("wallet_amount"));
					userInfo.setNickname(nickname);
					userInfo.setRealname(json.optString("name"));
					userInfo.setIdCard(json.optString("id_card"));
					// has_withdraw_pwd defaults to false when the key is absent.
					userInfo.setHasWithdrawPw(json.optBoolean("has_withdraw_pwd", false));
					userInfo.setBankCard(bankCard);
					// hasBankCard is true exactly when bank_card_no is non-empty; it has no field
					// of its own in the response.
					userInfo.setHasBankCard(!StringUtils.isEmpty(bankCard));
					userInfo.setSynopsis(json.optString("profile"));
					userInfo.setPortrait(json.optString("avatar"));
					userInfo.setNickname(json.optString("nickname"));
					int fans = json.optInt("followers");
					userInfo.setFansNum(fans);
					int focus = json.optInt("followed");
					userInfo.setFocusNum(focus);
					int stocks = json.optInt("stocks");
					userInfo.setStockNum(stocks);
					userInfo.setDeleteBankCard(json.optInt("is_delete_bank_card"));
					// The views are updated with the same setters onResume uses, so unchanged text
					// and portrait are not rewritten. The user is saved after that.
					setNickname(nickname);
					setCounts(fans, focus, stocks);
					setPortrait(portrait);
					AccountManager.getInstance().saveUser(userInfo);
				}

				@Override
				public void onAfter(int progress) {
					super.onAfter(progress);
					// Stops the pull-to-refresh spinner if it is still showing when the request
					// finishes.
					if (swiperefreshlayout.isRefreshing())
						swiperefreshlayout.setRefreshing(false);
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		// A pull while logged out sends no request, so the spinner is stopped directly here.
		if (AccountManager.getInstance().isLoggedIn())
			refreshUserInfo();
		else
			swiperefreshlayout.setRefreshing(false);
	}
}
