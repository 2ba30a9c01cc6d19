/*
 * Builds the home tab: a banner, a fixed four-entry menu grid, a flipping strip of stock notices,
 * two recommended items, a news list and a row of profit persons. onViewReady first fills the
 * sections from JSON cached on disk. A pull-to-refresh calls loadRemoteData, which posts to the
 * index API, passes each parsed list to the same setter methods, then writes the raw JSON arrays
 * back to the cache on an IO thread. A scroll listener, installed once the banner has been laid
 * out, fades the title bar from transparent to white across the banner's height and swaps the
 * message icon. Every click handler first sends a logged-out user to the login screen.
 */
package com.melvirex.yangguangdao.activity.main.tabs.tabhome;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.account.wallet.WalletActivity;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.group.view.SimpleTitleLine;
import com.melvirex.yangguangdao.activity.main.adapter.HomeMenuAdapter;
import com.melvirex.yangguangdao.activity.main.adapter.HomeNewsAdapter;
import com.melvirex.yangguangdao.activity.main.banner.BannerAdapter2;
import com.melvirex.yangguangdao.activity.main.tabs.tabhome.view.ProfitPersonView;
import com.melvirex.yangguangdao.activity.main.view.IndexRecItem;
import com.melvirex.yangguangdao.activity.msg.entrance.MsgActivity;
import com.melvirex.yangguangdao.activity.rank.RankActivity;
import com.melvirex.yangguangdao.activity.search.SearchActivity;
import com.melvirex.yangguangdao.activity.webview.activity.WebActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.BannerBean;
import com.melvirex.yangguangdao.bean.CowBean;
import com.melvirex.yangguangdao.bean.HomeMenu;
import com.melvirex.yangguangdao.bean.News;
import com.melvirex.yangguangdao.bean.StockNoticeBean;
import com.melvirex.yangguangdao.common.widget.listview.NGridView;
import com.melvirex.yangguangdao.common.widget.listview.NListView;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.storage.JsonFileStore;
import com.melvirex.yangguangdao.util.StatusBarUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.VersionUtils;
import com.melvirex.yangguangdao.util.ViewUtils;
import com.melvirex.yangguangdao.widget.GradationScrollView;
import com.melvirex.yangguangdao.widget.NViewFlipper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能：项目首页
 */
public class HomeTabFragment extends BaseFragment {
    @BindView(R.id.fl_right)
    FrameLayout flRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.v_status_bar_holder)
    View vStatusBarHolder;
    @BindView(R.id.v_header_bottom_line)
    View vHeaderBottomLine;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.sc_content)
    GradationScrollView mScContent;
    @BindView(R.id.gv_menus)
    NGridView nGridView;
    @BindView(R.id.stl_more_recomment_stocks)
    SimpleTitleLine stlMoreRecommentStocks;
    @BindView(R.id.iri_left)
    IndexRecItem iriLeft;
    @BindView(R.id.iri_right)
    IndexRecItem iriRight;
    @BindView(R.id.ll_recomment_stocks)
    LinearLayout llRecommentStocks;
    @BindView(R.id.stl_more_news)
    SimpleTitleLine stlMoreNews;
    @BindView(R.id.ll_more_news)
    LinearLayout llMoreNews;
    @BindView(R.id.person_view)
    ProfitPersonView profitPersonView;
    @BindView(R.id.l_news)
    View lNews;
    @BindView(R.id.nlv_four_news)
    NListView nlvFourNews;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.vf)
    NViewFlipper mVf;
    @BindView(R.id.ptf_jd)
    PtrClassicFrameLayout mPtrJd;

    /**
     * Created in initView and inserted at index 0 of llContent, so it sits above the other
     * content; its measured height sets the range over which the title bar fades.
     */
    private BannerAdapter2 bannerView;
    private HomeMenuAdapter menuAdapter;
    private HomeNewsAdapter newsAdapter;
    /**
     * The notice flipper stores list indexes as view tags, and its click handler looks them up
     * here, so this must be the list those views were built from.
     */
    private List<StockNoticeBean> stockNoticeList;
    private Drawable messageIconWhite;
    private Drawable messageIconRed;
    /**
     * Records which drawable ivRight holds, so the scroll listener calls setImageDrawable only
     * when the state changes rather than on every scroll event; it starts false, so the first swap
     * on scrolling is to the red icon.
     */
    private boolean messageIconRedShown;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_home;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // Both icons are loaded once here and reused by the scroll listener.
        messageIconWhite = getResources().getDrawable(R.drawable.ic_home_message_white);
        messageIconRed = getResources().getDrawable(R.drawable.ic_home_message_red);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // On API 21 and later the placeholder is sized to the status bar height and starts
        // invisible; the scroll listener shows it once the content has scrolled more than 4
        // pixels.
        if (VersionUtils.isApi21OrLater()) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vStatusBarHolder.getLayoutParams();
            params.height = statusBarHeight;
            vStatusBarHolder.setLayoutParams(params);
            vStatusBarHolder.setVisibility(View.INVISIBLE);
        }

        bannerView = new BannerAdapter2(mContext, getComponent(), "banner");
        llContent.addView(bannerView, 0);

        // The refresh runs loadRemoteData; the header is closed by refreshComplete in that
        // request's onAfter.
        mPtrJd.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRemoteData();
            }

        });
        // Hides the title bar while the refresh header is pulled down, and shows it again on reset
        // and when the refresh completes.
        mPtrJd.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {

            }

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                ViewUtils.show(llTitle);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                ViewUtils.hide(llTitle);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                ViewUtils.show(llTitle);
            }
        });

        // The cast requires llSearch's background to be a GradientDrawable; this single instance
        // is recoloured on every scroll event.
        final GradientDrawable searchBackground = (GradientDrawable) llSearch.getBackground();

        // Waits for the first layout pass, because the banner's measured height is 0 until it has
        // been laid out.
        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes the scroll listener get installed only one
                // time.
                bannerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Read once, so a later change in the banner's size does not move the fade range.
                final int headerHeight = bannerView.getMeasuredHeight();

                mScContent.setScrollViewListener(new GradationScrollView.ScrollListener() {

                    @Override
                    public void onScrolled(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // Three bands: up to 4 pixels the bar is fully transparent; from there to
                        // headerHeight it fades in; past the banner it is fully opaque.
                        if (y <= 4) {
                            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            ViewUtils.makeInvisible(vStatusBarHolder);
                            searchBackground.setColor(Color.argb(200, 255, 255, 255));
                            ViewUtils.makeInvisible(vHeaderBottomLine);
                            if (messageIconRedShown) {
                                ivRight.setImageDrawable(messageIconWhite);
                                messageIconRedShown = false;
                            }
                        } else if (y > 4 && y <= headerHeight) {
                            // Example with headerHeight 404: y = 100 gives scale 100/400 = 0.25
                            // and alpha 63. The min caps scale at 1 for y between 400 and 404.
                            // This band is reached only when headerHeight exceeds 4, so the
                            // divisor is positive.
                            float scale = Math.min(1f, (float) y / (headerHeight - 4));
                            float alpha = (255 * scale);
                            llTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            // As scale goes from 0 to 1, gray falls from 255 to 216 and the search
                            // alpha rises from 150 to 255, the same values the opaque band sets.
                            // At scale 0.25: gray 245, alpha 26 + 150 = 176.
                            int gray = (int) (255 - 39 * scale);
                            searchBackground.setColor(Color.argb((int) (105 * scale) + 150, gray, gray, gray));
                            ViewUtils.show(vStatusBarHolder);
                            // Past three quarters of the fade, the bottom line and the red icon
                            // appear; with headerHeight 404 that is y above 300.
                            if (scale > 0.75) {
                                ViewUtils.show(vHeaderBottomLine);
                                if (!messageIconRedShown) {
                                    ivRight.setImageDrawable(messageIconRed);
                                    messageIconRedShown = true;
                                }
                            } else {
                                ViewUtils.makeInvisible(vHeaderBottomLine);
                                if (messageIconRedShown) {
                                    ivRight.setImageDrawable(messageIconWhite);
                                    messageIconRedShown = false;
                                }
                            }
                        } else {
                            ViewUtils.show(vHeaderBottomLine);
                            llTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            searchBackground.setColor(Color.argb(255, 216, 216, 216));
                            if (!messageIconRedShown) {
                                ivRight.setImageDrawable(messageIconRed);
                                messageIconRedShown = true;
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // The order of these entries must match the positions in the grid's click switch in
        // onViewLoaded: rank, recharge, virtual, guide.
        ArrayList<HomeMenu> menus = new ArrayList<HomeMenu>();
        menus.add(new HomeMenu(R.drawable.ic_home_top, getString(R.string.rank)));
        menus.add(new HomeMenu(R.drawable.ic_home_twins, getString(R.string.recharge)));
        menus.add(new HomeMenu(R.drawable.ic_home_consult, getString(R.string.virtual)));
        menus.add(new HomeMenu(R.drawable.ic_home_account, getString(R.string.guide)));
        setMenus(menus);

        // Each cache key here must match the one cacheHomeData writes; the setters accept a null
        // list and hide their section. Banners are not loaded here.
        setNotices(JsonFileStore.loadJson(mContext, "policies", StockNoticeBean.class));
        setRecommendedStocks(JsonFileStore.loadJson(mContext, "recommended", CowBean.class));
        setNews(JsonFileStore.loadJson(mContext, "news", News.class));
        setProfitPersons(JsonFileStore.loadJson(mContext, "cowman", CowBean.class));

    }

    @Override
    protected void onViewLoaded() {
        super.onViewLoaded();
        // Banner taps need a login, then open the banner's URL in the web screen only when the URL
        // is non-empty.
        bannerView.setClickCallback(new BannerAdapter2.OnBannerClickListener() {

            @Override
            public void onBannerClick(String url) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginActivity.startLogin(mContext);
                    return;
                }

                if (!StringUtils.isEmpty(url)) {
                    WebActivity.start(mContext, url);
                }
            }
        });

        nGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginActivity.startLogin(mContext);
                    return;
                }
                // The positions depend on the order of the menus built in onViewReady.
                switch (position) {
                    case 0://排行榜
                        RankActivity.start(mContext);
                        break;
                    case 1://充值
                        WalletActivity.startFromContext(mContext);
                        break;
                    case 2://虚盘
                        DealActivity.launchDefault(mContext);
                        break;
                    case 3://交易指南
                        // Reads the URL saved from the index response's help_url field; with the
                        // empty default, nothing is opened.
                        String url = AppSettings.getUserGuideUrl("");
                        if (!StringUtils.isEmpty(url)) {
                            WebActivity.start(hostActivity, url);
                        }
                        break;
                }
            }
        });

        nlvFourNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginActivity.startLogin(mContext);
                    return;
                }
                // Any tapped item opens the full news list, not that particular item.
                SimpleBackNavigator.openNewsAll(mContext);
            }
        });

        profitPersonView.setOnItemClickListener(new ProfitPersonView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CowBean datas) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginActivity.startLogin(mContext);
                    return;
                }
                SimpleBackNavigator.openGroup(mContext, datas.getUserId());
            }
        });
    }

    /**
     * One handler serves six views; the login check runs before any of them acts.
     */
    @OnClick({R.id.fl_right, R.id.ll_search, R.id.stl_more_recomment_stocks, R.id.iri_left, R.id.iri_right, R.id.ll_more_news})
    public void onViewClicked(View view) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.startLogin(mContext);
            return;
        }

        switch (view.getId()) {
            case R.id.fl_right:
                MsgActivity.start(mContext);
                break;
            case R.id.ll_search:
                SearchActivity.startFromFragment(fragment);
                break;
            case R.id.stl_more_recomment_stocks:
                RankActivity.start(mContext);
                break;
            case R.id.iri_left:
                SimpleBackNavigator.openGroup(mContext, iriLeft.getGroupId());
                break;
            case R.id.iri_right:
                SimpleBackNavigator.openGroup(mContext, iriRight.getGroupId());
                break;
            case R.id.ll_more_news:
                SimpleBackNavigator.openNewsAll(mContext);
                break;
        }
    }

    private void loadRemoteData() {
        // getString throws when a key is missing. All five lists are parsed before any setter
        // runs, so a missing key leaves every section and the cache unchanged; the two settings
        // above are already saved by then.
        HttpHelper.postJson(fragment, ApiUrls.MarketApi.wapIndex, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject json) throws Exception {
                AppSettings.setCustomerPhone(json.optString("support_hotline"));
                AppSettings.setUserGuideUrl(json.optString("help_url"));

                List<BannerBean> bannerList = GsonUtils.fromJsonList(json.getString("banners"), BannerBean.class);
                // Assigned here and again inside setNotices, to the same list.
                stockNoticeList = GsonUtils.fromJsonList(json.getString("policies"), StockNoticeBean.class);
                List<News> news = GsonUtils.fromJsonList(json.getString("news"), News.class);
                List<CowBean> recommendList = GsonUtils.fromJsonList(json.getString("recommended"), CowBean.class);
                List<CowBean> profitPersons = GsonUtils.fromJsonList(json.getString("cowman"), CowBean.class);

                setBanners(bannerList);
                setNotices(stockNoticeList);
                setNews(news);
                setRecommendedStocks(recommendList);
                setProfitPersons(profitPersons);

                // Caching happens only after all five sections have been updated from this
                // response.
                cacheHomeData(json);
            }

            @Override
            public void onAfter(int progress) {
                super.onAfter(progress);
                // Closes the pull-to-refresh header started by onRefreshBegin.
                mPtrJd.refreshComplete();
            }
        });
    }

    private void cacheHomeData(JSONObject json) {
        // The map runs on Schedulers.io, so the file writes stay off the calling thread; nothing
        // uses the mapped result.
        Observable.just(json).map(new Func1() {

            @Override
            public Object call(Object obj) {
                return cacheHomeItems((JSONObject) obj);
            }

            public String cacheHomeItems(JSONObject json) {
                try {
                    // These keys are the ones onViewReady reads back; "banner" is written but not
                    // read in this class.
                    JsonFileStore.saveJson(hostActivity, "banner", json.getString("banners"));
                    JsonFileStore.saveJson(hostActivity, "news", json.getString("news"));
                    JsonFileStore.saveJson(hostActivity, "policies", json.getString("policies"));
                    JsonFileStore.saveJson(hostActivity, "cowman", json.getString("cowman"));
                    JsonFileStore.saveJson(hostActivity, "recommended", json.getString("recommended"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    /**
     * 设置广告条数据
     *
     * @param banners
     */
    private void setBanners(List<BannerBean> banners) {
        bannerView.setBanners(banners);
    }

    /**
     * Public and guarded against an unbound grid; the adapter is created on the first call and
     * refreshed with new data after that.
     */
    public void setMenus(List<HomeMenu> menus) {
        if (nGridView != null) {
            if (menuAdapter != null) {
                menuAdapter.setMenus(menus);
            } else {
                menuAdapter = new HomeMenuAdapter(mContext, menus);
                nGridView.setAdapter(menuAdapter);
            }
        }
    }

    public void setNotices(List<StockNoticeBean> notices) {
        // A null list hides the flipper; an empty list shows it with no views.
        if (notices == null) {
            ViewUtils.hideAll(mVf);
            return;
        }

        ViewUtils.show(mVf);

        int count = notices.size();
        stockNoticeList = notices;
        // The array is sized to the whole list and skipped notices leave null entries, so each
        // view's index matches its position in stockNoticeList.
        View[] views = new View[count];
        for (int i = 0; i < count; i++) {
            StockNoticeBean notice = notices.get(i);
            // Notices with stock id 0 or an empty stock code get no view, since a click could not
            // open a deal for them.
            if (0 == notice.getStockId() || StringUtils.isEmpty(notice.getStockCode())) {
                continue;
            }
            TextView item = new TextView(mContext);
            item.setMaxLines(1);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            item.setGravity(Gravity.CENTER);
            item.setText(buildNoticeText(notice));
            // The index tag lets the flipper's click handler find this notice in stockNoticeList.
            item.setTag(i);
            views[i] = item;
        }
        mVf.setViews(views);
        mVf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginActivity.startLogin(hostActivity);
                    return;
                }
                int position;
                // The tag is unboxed to int; it is always an Integer set above.
                if (mVf.getCurrentView() != null) {
                    position = (int) mVf.getCurrentView().getTag();
                    StockNoticeBean notice = stockNoticeList.get(position);
                    DealActivity.launchForId(mContext, notice.getStockId());
                }
            }
        });
    }

    private void setRecommendedStocks(List<CowBean> recommendList) {
        // At least two items are needed to fill both slots; any items beyond the first two are
        // ignored.
        if (recommendList == null || recommendList.size() < 2) {
            ViewUtils.hideAll(stlMoreRecommentStocks, llRecommentStocks);
            return;
        }

        ViewUtils.showAll(stlMoreRecommentStocks, llRecommentStocks);

        CowBean cb1 = recommendList.get(0);
        CowBean cb2 = recommendList.get(1);


        iriLeft.setTitleUp(cb1.getGroupName());
        iriLeft.setTitleDown(cb1.getNickname());
        iriLeft.setVal(cb1.getRateAll());
        // The user id is stored as the group id, which onViewClicked passes to openGroup.
        iriLeft.setGroupId(cb1.getUserId());

        iriRight.setTitleUp(cb2.getGroupName());
        iriRight.setTitleDown(cb2.getNickname());
        iriRight.setVal(cb2.getRateAll());
        iriRight.setGroupId(cb2.getUserId());
    }

    private void setNews(List<News> data) {
        // The title, list, divider and "more" row are shown or hidden together.
        if (data == null || data.size() == 0) {
            ViewUtils.hideAll(stlMoreNews, nlvFourNews, lNews, llMoreNews);
        } else {
            ViewUtils.showAll(stlMoreNews, nlvFourNews, lNews, llMoreNews);
            if (nlvFourNews != null) {
                if (newsAdapter != null) {
                    newsAdapter.setNews(data);
                } else {
                    newsAdapter = new HomeNewsAdapter(mContext, data);
                    nlvFourNews.setAdapter(newsAdapter);
                }
            }
        }
    }


    private void setProfitPersons(List<CowBean> datas) {
        // Null lists and empty lists both hide the view.
        if (profitPersonView != null) {
            if (datas != null && datas.size() > 0) {
                ViewUtils.showAll(profitPersonView);
                profitPersonView.setDatas(datas);
            } else {
                ViewUtils.hideAll(profitPersonView);
            }
        }

    }


    private SpannableStringBuilder buildNoticeText(StockNoticeBean notice) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Example: nickname N, quantity 100, stock name S, code C gives "N创建策略100股S(C)", with only
        // "S(C)" coloured.
        ssb.append(notice.getNickname()).append("创建策略").append(notice.getBuyQuantity()).append("股");
        // start marks the first character of the stock name, where the coloured part begins.
        int start = ssb.length();
        ssb.append(notice.getStockName()).append("(").append(notice.getStockCode()).append(")");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the span from
        // taking on the colour.
        ssb.setSpan(new ForegroundColorSpan(ServerConfig.redUpColor), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
