/*
 * Lets the user search the local stock table by code, short letters or name, shows recently opened
 * stocks while the box is empty, and adds or removes stocks from a watchlist. initPresenter loads
 * the DAOs, the recent stocks and, when logged in, the saved watchlist; initView and initListeners
 * put these into the list and hook up the search box, rows and keyboard. Each text change runs a
 * database query on an IO thread and hands highlighted results to the main thread. Watchlist
 * toggles are sent to the server first and then collected in stocksToAdd and stocksToRemove. Those
 * pending lists are written to the local table, and announced by a local broadcast, when the
 * screen is left through onBackPressed.
 */
package com.melvirex.yangguangdao.activity.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.listener.SimpleTextWatcher;
import com.nhtzj.common.widget.ClearEditText;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.search.adapter.StockAdapter;
import com.melvirex.yangguangdao.bean.DaoSession;
import com.melvirex.yangguangdao.bean.stock.MineStockDBean;
import com.melvirex.yangguangdao.bean.stock.MineStockDBeanDao;
import com.melvirex.yangguangdao.bean.stock.StockDBean;
import com.melvirex.yangguangdao.bean.stock.StockDBeanDao;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.keyboard.KeyboardHelper;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.lv_item)
    ListView lvItem;
    @BindView(R.id.vs_search_none)
    ViewStub vsSearchNone;

    /**
     * Keyboard popup attached to the search box in initView; its confirm action opens the first
     * row.
     */
    private KeyboardHelper searchPopup;
    private StockDBeanDao stockDao;
    private MineStockDBeanDao mineStockDao;
    /**
     * Cleared when the keyword becomes empty; the result subscriber uses its own local list of the
     * same name.
     */
    private List<StockDBean> searchResults;
    /**
     * Stocks with a SearchMillis above zero, newest first; it is shown whenever the search box is
     * empty.
     */
    private List<StockDBean> recentStocks;
    private StockAdapter stockAdapter;
    private int highlightColor;
    /**
     * Current query; it is cancelled before each new query so a slower earlier result cannot
     * overwrite a newer one.
     */
    private Subscription searchSubscription;

    /**
     * Watchlist rows from the local table; null until loadMineStocks runs. A pending removal takes
     * a row out of this list and a cancelled removal puts it back.
     */
    private List<MineStockDBean> mineStocks;
    /**
     * Pending watchlist changes confirmed by the server but not yet written locally;
     * updateMineLists keeps a stock out of both lists at once.
     */
    private List<MineStockDBean> stocksToAdd;
    private List<MineStockDBean> stocksToRemove;
    /**
     * Request parameters reused by every toggle; the id entry is overwritten on each call.
     */
    private HashMap<String, String> params;
    private String url;

    private BroadcastReceiver loginReceiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Each launcher does nothing when given null.
     */
    public static void startFromFragment(Fragment from) {
        if (null != from) {
            Intent intent = new Intent(from.getContext(), SearchActivity.class);
            from.startActivity(intent);
        }
    }

    public static void start(Context ctx) {
        if (null != ctx) {
            Intent intent = new Intent(ctx, SearchActivity.class);
            ctx.startActivity(intent);
        }
    }

    public static void startForResult(Fragment from, int requestCode) {
        if (null != from) {
            Intent intent = new Intent(from.getContext(), SearchActivity.class);
            from.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Creates the keyboard helper, result list, adapter and highlight colour before any view
        // setup reads them.
        searchPopup = new KeyboardHelper(self);
        searchResults = new ArrayList<>();
        stockAdapter = new StockAdapter(self);
        highlightColor = getResources().getColor(R.color.marked_color);

        DaoSession daoSession = App.instance.getDaoSession();
        stockDao = daoSession.getStockDBeanDao();
        mineStockDao = daoSession.getMineStockDBeanDao();

        // 加载最近访问的股票
        recentStocks = stockDao.queryBuilder()
                .where(StockDBeanDao.Properties.SearchMillis.gt(0))
                .orderDesc(StockDBeanDao.Properties.SearchMillis)
                .list();
        // When logged out, mineStocks stays null and isInMineStocks reports false for every stock
        // until a login broadcast reloads it.
        if (AccountManager.getInstance().isLoggedIn()) {
            loadMineStocks();
        }
        // Both pending lists start empty on each opening of the screen.
        stocksToAdd = new ArrayList<>();
        stocksToRemove = new ArrayList<>();
    }

    @Override
    public void initView() {
        searchPopup.attach(etSearch, true);
        if (recentStocks != null && recentStocks.size() > 0) {
            for (int i = 0, size = recentStocks.size(); i < size; i++) {
                StockDBean s = recentStocks.get(i);
                // Drops code and letter highlight builders so recent rows are not shown with marks
                // left over from an earlier search.
                s.setCodeBuilder(null);
                s.setLetterBuilder(null);
                // Marks each recent row with its saved watchlist state so the adapter can show the
                // add or delete icon.
                s.setAddedMine(isInMineStocks(s.getId()));
            }
            stockAdapter.setSearchResults(recentStocks);
        }
        lvItem.setAdapter(stockAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Fires on every edit, including deleting back to an empty box, which restores the
                // recent list.
                searchStocks(s.toString());
            }
        });

        stockAdapter.setOnAddDelListener(new StockAdapter.OnAddDelListener() {
            @Override
            public void onAdd(long id, ImageView imageView, int position) {
                // Both callbacks share toggleMine; the flag picks the add or the destroy request.
                toggleMine(id, imageView, true, position);
            }

            @Override
            public void onDelete(long id, ImageView imageView, int position) {
                toggleMine(id, imageView, false, position);
            }

        });

        lvItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard popup on any touch of the list; returning false lets
                // scrolling and item clicks go on as usual.
                hidePopup();
                return false;
            }
        });

        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the footer is shown it is the last position; any other row opens its stock,
                // and an unverified user is shown the verification dialog.
                if (!stockAdapter.isShowFooter() || position != stockAdapter.getCount() - 1) {
                    openStock(position, true);
                    return;
                }

                // Footer item clears the search history
                final int size = recentStocks.size();
                // Clearing history sets SearchMillis to zero, so the SearchMillis > 0 query no
                // longer returns these rows; updateInTx saves them all in one transaction before
                // the adapter and list are emptied.
                for (int i = 0; i < size; i++) {
                    recentStocks.get(i).setSearchMillis(0L);
                }
                stockDao.updateInTx(recentStocks);
                stockAdapter.clearStocks();
                recentStocks.clear();
            }
        });

        searchPopup.setOnConfirmListener(new KeyboardHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Opens the first row, forcing the verification dialog for unverified users.
                openStock(0, true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Persist pending watchlist changes and notify listeners
        boolean hitMine = false;
        // Deletes run before inserts. The broadcast is sent only if at least one write took place,
        // so screens holding the watchlist reload only on a real change.
        if (stocksToRemove.size() > 0) {
            mineStockDao.deleteInTx(stocksToRemove);
            hitMine = true;
        }
        if (stocksToAdd.size() > 0) {
            mineStockDao.insertInTx(stocksToAdd);
            hitMine = true;
        }
        if (hitMine) {
            Intent intent = new Intent("update_mine_stock_list");
            LocalBroadcastManager.getInstance(self).sendBroadcast(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in releaseResources from onDestroy.
        registerLoginReceiver();
    }

    @OnClick(R.id.et_search)
    public void onViewClicked() {
        showPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Verified users go straight to the deal page. isForce decides whether an unverified user sees
     * the verification dialog; the automatic single-match open passes false, so typing is not
     * interrupted by a dialog.
     */
    private void openStock(int position, boolean isForce) {
        if (AccountManager.getInstance().isRealNameVerified())
            openDealPage(position);
        else if (isForce)
            showVerifyDialog();
    }

    private void showVerifyDialog() {
        // Confirming the dialog opens the real-name certification screen.
        DialogUtils.createHtmlConfirmDialog(self,
                getString(R.string.verify_real_name_simple),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SimpleBackNavigator.openDoCertificate(self);
                    }
                }).show();
    }

    protected void registerLoginReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(self);
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The filter registers only this action, so the check matches every delivered
                // intent; a login reloads the watchlist so later rows show correct icons.
                if (action.equals("login_success")) {
                    loadMineStocks();
                }
            }
        };
        localBroadcastManager.registerReceiver(loginReceiver, new IntentFilter("login_success"));
    }

    @Override
    protected void releaseResources() {
        // Clearing the manager reference after unregistering keeps a second call from
        // unregistering again.
        if (localBroadcastManager != null && loginReceiver != null)
            localBroadcastManager.unregisterReceiver(loginReceiver);
        localBroadcastManager = null;
    }

    private void openDealPage(int position) {
        // Stamps the stock with the current time so it heads the recent list next time, opens the
        // deal screen, then closes search through onBackPressed, which also flushes pending
        // watchlist changes. An out-of-range position yields null and nothing happens.
        StockDBean stockDBean = stockAdapter.getStock(position);
        if (stockDBean != null) {
            stockDBean.setSearchMillis(System.currentTimeMillis());
            stockDao.update(stockDBean);
            DealActivity.launchForStock(self, stockDBean.getId(), stockDBean.getMarketFlag(), stockDBean.getCode(), stockDBean.getName());
            onBackPressed();
        }
    }

    private void loadMineStocks() {
        // Replaces the whole list with the current table contents.
        mineStocks = mineStockDao.loadAll();
    }

    private void hidePopup() {
        if (searchPopup.isShowing()) {
            searchPopup.hide();
        }
    }

    private void showPopup() {
        if (!searchPopup.isShowing()) {
            searchPopup.show();
        }
    }

    private void searchStocks(final String keyword) {
        // Cancels a query still in flight so its result is never delivered after this one.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }

        // With an empty keyword no query runs: the recent list is shown, or the list is emptied
        // when there is none, and the no-result view is hidden.
        if (TextUtils.isEmpty(keyword)) {
            searchResults.clear();
            if (recentStocks != null && recentStocks.size() > 0) {
                stockAdapter.setSearchResults(recentStocks);
            } else {
                stockAdapter.clearStocks();
            }
            vsSearchNone.setVisibility(View.GONE);
            return;
        }

        // Upper-cased once and used both in the SQL LIKE patterns and in the in-memory contains
        // checks and highlighting.
        final String upperKeyword = keyword.toUpperCase(Locale.CHINA);
        searchSubscription = Observable.just(keyword)
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        String keyword = (String) o;
                        return searchInDb(keyword);
                    }

                    public Observable<List<StockDBean>> searchInDb(String keyword) {
                        // Excludes ids 1, 2 and 3, keeps rows whose code, short letters or name
                        // contains the keyword, and returns at most 100 rows; greenDAO joins the
                        // where and whereOr conditions with AND. Example: keyword "60" matches
                        // code "600000".
                        List<StockDBean> search = stockDao.queryBuilder()
                                .where(StockDBeanDao.Properties.Id.notIn(1, 2, 3))
                                .whereOr(StockDBeanDao.Properties.Code.like("%" + upperKeyword + "%"),
                                        StockDBeanDao.Properties.ShortLetter.like("%" + upperKeyword + "%"),
                                        StockDBeanDao.Properties.Name.like("%" + upperKeyword + "%"))
                                .limit(100)
                                .list();

                        // Highlight the field that matched the keyword
                        for (int i = 0, size = search.size(); i < size; i++) {
                            StockDBean s = search.get(i);
                            // Only one field is highlighted, checked in the order code, short
                            // letters, name; the other two builders are set to null. Example:
                            // keyword "PA" absent from a numeric code but found in short letters
                            // "PAYH" highlights only the letters.
                            if (s.getCode().contains(upperKeyword)) {
                                s.setCodeBuilder(highlightKeyword(s.getCode(), upperKeyword, s.getCodeBuilder()));
                                s.setLetterBuilder(null);
                                s.setNameBuilder(null);
                            } else if (s.getShortLetter().contains(upperKeyword)) {
                                s.setLetterBuilder(highlightKeyword(s.getShortLetter(), upperKeyword, s.getLetterBuilder()));
                                s.setCodeBuilder(null);
                                s.setNameBuilder(null);
                            } else {
                                s.setNameBuilder(highlightKeyword(s.getName(), upperKeyword, s.getNameBuilder()));
                                s.setCodeBuilder(null);
                                s.setLetterBuilder(null);
                            }
                        }
                        return Observable.just(search);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        List<StockDBean> searchResults = (List<StockDBean>) o;
                        handleResults(searchResults);
                    }

                    public void handleResults(List<StockDBean> searchResults) {
                        if (searchResults != null) {
                            for (int i = 0, size = searchResults.size(); i < size; i++) {
                                StockDBean s = searchResults.get(i);
                                // A stock shows as added if it is saved or pending addition; a
                                // pending removal was already taken out of mineStocks, so such a
                                // stock shows as not added.
                                s.setAddedMine(isInMineStocks(s.getId()) || isPendingAdd(s.getId()));
                            }
                        }
                        stockAdapter.setStocks(searchResults);
                        // A single match opens directly
                        if (searchResults != null && searchResults.size() == 1) {
                            // Exactly one match is shown and opened at once, but without the
                            // verification dialog for unverified users.
                            vsSearchNone.setVisibility(View.GONE);
                            openStock(0, false);
                        } else if (searchResults != null && searchResults.size() != 0) {
                            vsSearchNone.setVisibility(View.GONE);
                        } else {
                            // A null or empty result shows the no-result view.
                            vsSearchNone.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                    }
                });
    }

    /**
     * Linear scan by id; null or empty watchlist means not added.
     */
    private boolean isInMineStocks(long stockId) {
        if (null == mineStocks || mineStocks.size() == 0) {
            return false;
        }
        for (int i = 0, size = mineStocks.size(); i < size; i++) {
            if (mineStocks.get(i).getId() == stockId) {
                return true;
            }
        }
        return false;
    }

    private boolean isPendingAdd(long stockId) {
        if (null == stocksToAdd || stocksToAdd.size() == 0) {
            return false;
        }
        for (int i = 0, size = stocksToAdd.size(); i < size; i++) {
            if (stocksToAdd.get(i).getId() == stockId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses the row's builder when it has one. The match ignores letter case; when keyword does
     * not occur in originText nothing is marked. Only the first occurrence is marked.
     */
    private SpannableStringBuilder highlightKeyword(String originText, String keyword,
                                                    SpannableStringBuilder builder) {
        // The builder is emptied and refilled so no span from an earlier keyword stays behind.
        if (builder == null) {
            builder = new SpannableStringBuilder(originText);
        } else {
            builder.clear();
            builder.append(originText);
        }
        // Example: originText "pingan" with keyword "PING": upper-cased text "PINGAN" gives start
        // 0, so characters 0 to 4 get the background span.
        int start = originText.toUpperCase(Locale.CHINA).indexOf(keyword);
        // Keeps the span range inside the builder text, since setSpan throws on a range past its
        // end.
        if (start >= 0 && start + keyword.length() <= builder.length()) {
            BackgroundColorSpan colorSpan = new BackgroundColorSpan(highlightColor);
            builder.setSpan(colorSpan, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private void toggleMine(final long id, final ImageView imgv, final boolean add, final int pos) {
        // When logged out only the login screen opens; no request is sent and no pending change is
        // recorded.
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.startLogin(self);
        } else {
            if (null == params) {
                params = new HashMap<>();
            }
            params.put("id", String.valueOf(id));
            // Stored in a field and reused; add picks the add endpoint, otherwise the destroy
            // endpoint.
            url = add ? ApiUrls.MarketApi.userStockAdd : ApiUrls.MarketApi.userStockDestroy;
            // The row is captured when the request is sent, so later list changes do not matter.
            final StockDBean stockDBean = stockAdapter.getStock(pos);
            HttpHelper.getStringWithAuth(self, url, params, pos,
                    new StringCallback() {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            ToastUtils.showMessage(add ? "\u5df2\u6dfb\u52a0\u81f3\"\u81ea\u9009\u80a1\""
                                    : "\u5df2\u79fb\u51fa\"\u81ea\u9009\u80a1\"");
                            stockDBean.setAddedMine(add);
                            imgv.setImageDrawable(add ? stockAdapter.getDeleteDrawable() : stockAdapter.getAddDrawable());
                            updateMineLists(id, add, stockDBean);
                        }
                    }
            );
        }
    }

    private void updateMineLists(long id, boolean add, StockDBean stockDBean) {
        // The id-only row is used with contains, which relies on MineStockDBean.equals;
        // indexOfStock then finds the position by id.
        MineStockDBean mineStock = new MineStockDBean(id);
        if (add) {
            // Adding a stock whose removal is pending cancels the removal and returns the row to
            // mineStocks instead of queueing an insert.
            if (stocksToRemove.contains(mineStock)) {
                int index = indexOfStock(id, stocksToRemove);
                MineStockDBean sdb = stocksToRemove.remove(index);
                mineStocks.add(sdb);
            } else if (stockDBean.getId() == id) {
                // Queues a full row built from the stock's id, code, name and market flag so
                // onBackPressed can insert it.
                stocksToAdd.add(new MineStockDBean(stockDBean.getId(), stockDBean.getCode(), stockDBean.getName(), stockDBean.getMarketFlag()));
            }
        } else {
            // Removing a stock added in this session cancels the queued insert; otherwise the
            // saved row moves from mineStocks to stocksToRemove. Example: adding then removing the
            // same stock leaves both pending lists empty, so nothing is written.
            if (stocksToAdd.contains(mineStock)) {
                int index = indexOfStock(id, stocksToAdd);
                stocksToAdd.remove(index);
            } else {
                int index = indexOfStock(id, mineStocks);
                MineStockDBean sdb = mineStocks.remove(index);
                stocksToRemove.add(sdb);
            }
        }
    }

    /**
     * Returns the position of the first row with this id, or -1 when the list is null, empty or
     * lacks it.
     */
    private int indexOfStock(long id, List<MineStockDBean> list) {
        if (list == null || list.size() == 0) {
            return -1;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            if (id == list.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }
}
