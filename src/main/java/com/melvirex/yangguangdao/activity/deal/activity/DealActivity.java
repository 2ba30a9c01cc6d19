/*
 * Hosts the three-tab trading screen (buy, sell, settlement) and provides static entry points that
 * open it on a chosen stock or tab. Every public launcher except launchNewTask first calls
 * isRealNameVerified, then fills an intent through launch. initPresenter reads those extras back,
 * and createAdapter hands them to DealPagerAdapter. A later intent arriving in onNewIntent
 * switches or reloads the stock in the buy tab. Going back broadcasts a watchlist refresh when the
 * buy fragment reports a change.
 */
package com.melvirex.yangguangdao.activity.deal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.nhtzj.common.log.LogUtils;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseViewPagerActivity;
import com.melvirex.yangguangdao.activity.deal.adapter.DealPagerAdapter;
import com.melvirex.yangguangdao.activity.deal.fragment.DBuyFragment;
import com.melvirex.yangguangdao.util.DensityUtils;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.prefs.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class DealActivity extends BaseViewPagerActivity implements BaseViewPagerActivity.OnPageActionListener, DBuyFragment.OnInteractionListener {


    private long stockId;
    private int stockMarket;
    private String stockCode;
    /**
     * 0 or 1 from the launchers; initView adds the virtual symbol to the title only for 0, and the
     * value is passed to every tab fragment.
     */
    private int type;
    private String futuresName;
    private Drawable downIcon;
    private Drawable upIcon;
    private String virtualSymbol;
    /**
     * Tab opened first: 0 buy, 1 sell, 2 settlement, matching the fragment order in
     * DealPagerAdapter.
     */
    private int defaultTabIndex;
    /**
     * Handed to the sell tab; every launcher passes -1 except launchSellById.
     */
    private long scrollPolicyId;
    private boolean needsRefresh;


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        needsRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshData();
    }

    /**
     * All launchers funnel through here, and a null context starts nothing. initPresenter reads
     * these extra keys back, so the names must stay in step.
     */
    private static void launch(Context context, int type, long id, int marketFlag, String futuresCode, String futuresName, int defFragmentIndex, long scrollPolicyId) {
        if (context != null)
            context.startActivity(new Intent(context, DealActivity.class)
                    .putExtra("id", id)
                    .putExtra("marketFlag", marketFlag)
                    .putExtra("type", type)
                    .putExtra("code", futuresCode)
                    .putExtra("futuresName", futuresName)
                    .putExtra("scrollToPolicyId", scrollPolicyId)
                    .putExtra("defFragmentIndex", defFragmentIndex)
            );

    }

    /**
     * 默认跳转
     */
    public static void launchDefault(Context context) {

        // An unverified user sees the certification dialog, and no screen opens.
        if (!isRealNameVerified(context)) {
            return;
        }

        String info = AppSettings.getDefaultStockInfo("{\"id\":16381,\"stock_no\":\"000001\",\"stock_market\":0,\"stock_name\":\"平安银行\"}");

        long stockId = 0;
        int stockMarket = 0;
        String stockCode = null;
        String futuresName = null;
        try {
            JSONObject json = new JSONObject(info);
            stockId = json.optLong("id", 16381L);
            // optLong and optString tolerate missing keys, but getInt throws when stock_market is
            // absent or not a number. The catch then replaces all four values with the built-in
            // default stock; for example, {"id":5} ends up with id 16381, not 5.
            stockMarket = json.getInt("stock_market");
            stockCode = json.optString("stock_no", "000001");
            futuresName = json.optString("stock_name", "平安银行");

        } catch (JSONException e) {
            e.printStackTrace();
            stockId = 16381L;
            stockMarket = 0;
            stockCode = "000001";
            futuresName = "平安银行";
        }

        // Type 0 with the buy tab and scroll target -1.
        launch(context, 0, stockId, stockMarket, stockCode, futuresName, 0, -1);
    }

    /**
     * These private helpers do no verification; each public caller checks first.
     */
    private static void launchForType(Context context, int defFragmentIndex) {
        launchForTypeAndId(context, defFragmentIndex, -1);
    }

    /**
     * Parses the default stock the same way as launchDefault, but launches with type 1 and the
     * requested tab and scroll target.
     */
    private static void launchForTypeAndId(Context context, int defFragmentIndex, long scrollPolicyId) {
        String info = AppSettings.getDefaultStockInfo("{\"id\":16381,\"stock_no\":\"000001\",\"stock_market\":0,\"stock_name\":\"平安银行\"}");

        long stockId = 0;
        int stockMarket = 0;
        String stockCode = null;
        String futuresName = null;
        try {
            JSONObject json = new JSONObject(info);
            stockId = json.optLong("id", 16381L);
            stockMarket = json.getInt("stock_market");
            stockCode = json.optString("stock_no", "000001");
            futuresName = json.optString("stock_name", "平安银行");

        } catch (JSONException e) {
            e.printStackTrace();
            stockId = 16381L;
            stockMarket = 0;
            stockCode = "000001";
            futuresName = "平安银行";
        }

        launch(context, 1, stockId, stockMarket, stockCode, futuresName, defFragmentIndex, scrollPolicyId);
    }

    public static void launchForId(Context context, long id) {

        if (!isRealNameVerified(context)) {
            return;
        }

        // marketFlag -1 and a null code and name leave only the id for the buy fragment to work
        // from.
        launch(context, 1, id, -1, null, null, 0, -1);
    }

    public static void launchForStock(Context context, long id, int stockMarket, String code, String futuresName) {

        if (!isRealNameVerified(context)) {
            return;
        }

        launch(context, 1, id, stockMarket, code, futuresName, 0, -1);
    }

    public static void launchBuy(Context context) {

        if (!isRealNameVerified(context)) {
            return;
        }

        launchForType(context, 0);
    }

    public static void launchSell(Context context) {

        if (!isRealNameVerified(context)) {
            return;
        }

        launchForType(context, 1);
    }

    public static void launchSellById(Context context, long id) {

        if (!isRealNameVerified(context)) {
            return;
        }

        launchForTypeAndId(context, 1, id);
    }

    public static void launchSettlement(Context context) {

        if (!isRealNameVerified(context)) {
            return;
        }

        launchForType(context, 2);
    }

    /**
     * Unlike the other launchers, this skips the real-name check and adds FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity from a non-activity context.
     */
    public static void launchNewTask(Context context, long stockId) {
        if (context != null)
            context.startActivity(new Intent(context, DealActivity.class).putExtra("id", stockId).putExtra("type", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    /**
     * Returns the current verification state; on false it also shows an HTML confirm dialog whose
     * positive button opens certification, so callers simply return.
     */
    public static boolean isRealNameVerified(Context context) {
        boolean verified = AccountManager.getInstance().isRealNameVerified();
        if (!verified) {

            DialogUtils.createHtmlConfirmDialog(context, context.getResources().getString(R.string.verify_real_name_simple), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SimpleBackNavigator.openDoCertificate(context);
                }
            }).show();
        }
        return verified;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();

        // The theme-aware getDrawable overload exists only from API 21; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            downIcon = getResources().getDrawable(R.drawable.deal_buy_ic_small_down_white, getTheme());
            upIcon = getResources().getDrawable(R.drawable.deal_buy_ic_small_up_white, getTheme());
        } else {
            downIcon = getResources().getDrawable(R.drawable.deal_buy_ic_small_down_white);
            upIcon = getResources().getDrawable(R.drawable.deal_buy_ic_small_up_white);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults when extras are missing: id -1, market -1, type 1, tab 0, scroll -1.
            stockId = intent.getLongExtra("id", -1);
            stockMarket = intent.getIntExtra("marketFlag", -1);
            type = intent.getIntExtra("type", 1);
            stockCode = intent.getStringExtra("code");
            futuresName = intent.getStringExtra("futuresName");
            defaultTabIndex = intent.getIntExtra("defFragmentIndex", 0);
            scrollPolicyId = intent.getLongExtra("scrollToPolicyId", -1);

        } else {
            type = 1;
            scrollPolicyId = -1;
        }

        // Drawables need explicit bounds before they can be drawn as compound or inline images;
        // both icons get 16 by 8 dp.
        int width = DensityUtils.dpToPx(16);
        int height = DensityUtils.dpToPx(8);
        downIcon.setBounds(0, 0, width, height);
        upIcon.setBounds(0, 0, width, height);


        virtualSymbol = getString(R.string.symbol_virtual);
    }

    @Override
    public void initView() {
        super.initView();

        // Types other than 0 and 1 keep whatever title the base class set.
        switch (type) {
            case 0:
                setHeaderTitle(virtualSymbol + "A股点买");
                break;

            case 1:
                setHeaderTitle("A股点买");
                break;
        }

        // Selects the launcher's tab; the fragment for that tab was also told it is the default.
        getViewPager().setCurrentItem(defaultTabIndex);
    }


    @Override
    public void initListeners() {
        super.initListeners();

        setListener(this);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code is handled; an OK result jumps to the sell tab without animation.
        switch (requestCode) {
            case 65294:

                if (resultCode == Activity.RESULT_OK) {
                    vpContain.setCurrentItem(1, false);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils.e("t", "onNewIntent");

        // An intent without an id is ignored. If code, marketFlag and futuresName are all present,
        // the buy tab switches to that stock; otherwise it reloads by id alone, as with
        // launchNewTask.
        if (intent.hasExtra("id")) {
            if (intent.hasExtra("code") && intent.hasExtra("marketFlag") && intent.hasExtra("futuresName")) {
                pagerAdapter2.updateStock(intent.getLongExtra("id", -1), intent.getIntExtra("marketFlag", 0), intent.getStringExtra("code"), intent.getStringExtra("futuresName"));
            } else {
                pagerAdapter2.refreshStock(intent.getLongExtra("id", -1));
            }
        }

        LogUtils.e("onNewIntent");
    }


    private DealPagerAdapter pagerAdapter2;

    @Override
    protected FragmentPagerAdapter createAdapter() {

        // Kept because onNewIntent and onBackPressed reach the buy fragment through it; it is
        // built from the extras read in initPresenter.
        pagerAdapter2 = new DealPagerAdapter(self, getSupportFragmentManager(), stockId, stockMarket, stockCode, futuresName, type, defaultTabIndex, scrollPolicyId);
        return pagerAdapter2;
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onClickTitle(View view) {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onOrderPlaced() {
        // After an order is placed, the pager moves to the sell tab, index 1.
        vpContain.setCurrentItem(1);
    }

    @Override
    public void onBackPressed() {

        // Asks other screens to reload the watchlist only when the buy fragment reports a sync,
        // before the activity finishes.
        if (pagerAdapter2.isBuyChanged()) {
            LocalBroadcastManager.getInstance(self).sendBroadcast(new Intent("update_mine_stock_list"));
        }

        super.onBackPressed();
    }

    private void refreshData() {


    }
}
