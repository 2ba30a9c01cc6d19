/*
 * Gives each stored setting a named key and a typed getter and setter over SharedPrefs, so
 * SharedPrefs.init must have run before any call. Every getter takes the value to return when the
 * key is absent. Most string setters skip null, while setDailyLimit, setExtendHostUrl and
 * setUserZfb pass it straight through. A few keys are built per record by appending an id or
 * account to a prefix.
 */
package com.melvirex.yangguangdao.prefs;

import android.text.TextUtils;

public class AppSettings {
    /**
     * These keys hold values written with setLong, so they must be read back with getLong;
     * SharedPreferences throws ClassCastException when a key is read as a different type.
     */
    public static final String LAST_UPDATE_CONFIG = "last_update_config";
    public static final String LAST_UPDATE_APP = "last_update_app";
    public static final String LAST_UPDATE_BANKNAME_LIST = "last_update_bankname_list";

    public static void setLastUpdateConfig(long lastUpdate) {
        SharedPrefs.setLong(LAST_UPDATE_CONFIG, lastUpdate);
    }
    public static long getLastUpdateApp(long defaultValue) {
        return SharedPrefs.getLong(LAST_UPDATE_APP, defaultValue);
    }
    public static void setLastUpdateApp(long lastUpdate) {
        SharedPrefs.setLong(LAST_UPDATE_APP, lastUpdate);
    }
    public static long getLastUpdateBanknameList(long defaultValue) {
        return SharedPrefs.getLong(LAST_UPDATE_BANKNAME_LIST, defaultValue);
    }
    public static void setLastUpdateBanknameList(long lastUpdate) {
        SharedPrefs.setLong(LAST_UPDATE_BANKNAME_LIST, lastUpdate);
    }

    public static final String PREFS_PRE_PHONE = "pre_phone";
    public static void setPrePhone(String prePhone) {
        // Null is dropped because SharedPreferences treats putString with null as removing the
        // key, which would erase the saved value.
        if (prePhone == null) return;
        SharedPrefs.set(PREFS_PRE_PHONE, prePhone);
    }

    public static final String PREFS_CUSTOMER_PHONE = "customer_phone";
    public static String getCustomerPhone(String customerPhone) {
        return SharedPrefs.getString(PREFS_CUSTOMER_PHONE, customerPhone);
    }

    public static void setCustomerPhone(String customerPhone) {
        if (customerPhone == null) return;
        SharedPrefs.set(PREFS_CUSTOMER_PHONE, customerPhone);
    }

    public static final String PREFS_USER_GUIDE_URL = "user_guide_url";
    public static String getUserGuideUrl(String userGuideUrl) {
        return SharedPrefs.getString(PREFS_USER_GUIDE_URL, userGuideUrl);
    }

    public static void setUserGuideUrl(String userGuideUrl) {
        if (userGuideUrl == null) return;
        SharedPrefs.set(PREFS_USER_GUIDE_URL, userGuideUrl);
    }

    public static final String PREFS_MARKET_TRADE_TIME = "market_trade_time";
    /**
     * MarketHours reads this as two comma-separated ranges such as "09:30-11:30,13:00-15:00" and
     * uses its own defaults when the stored text lacks a comma or hyphen.
     */
    public static String getMarketTradeTime(String marketTradeTime) {
        return SharedPrefs.getString(PREFS_MARKET_TRADE_TIME, marketTradeTime);
    }

    public static void setMarketTradeTime(String marketTradeTime) {
        if (marketTradeTime == null) return;
        SharedPrefs.set(PREFS_MARKET_TRADE_TIME, marketTradeTime);
    }

    public static final String PREFS_MINUTE_CHART_START_TIME = "minu_chart_time";
    public static String getMinuChartTime(String minuChartTime) {
        return SharedPrefs.getString(PREFS_MINUTE_CHART_START_TIME, minuChartTime);
    }

    public static void setMinuChartTime(String minuChartTime) {
        if (minuChartTime == null) return;
        SharedPrefs.set(PREFS_MINUTE_CHART_START_TIME, minuChartTime);
    }

    public static final String PREFS_MINE_TRADE_TIME = "mine_trade_time";
    /**
     * Same two-range format as the market trade time; MarketHours passes "09:35-11:30,13:00-14:55"
     * as the default.
     */
    public static String getMineTradeTime(String mineTradeTime) {
        return SharedPrefs.getString(PREFS_MINE_TRADE_TIME, mineTradeTime);
    }

    public static void setMineTradeTime(String mineTradeTime) {
        if (mineTradeTime == null) return;
        SharedPrefs.set(PREFS_MINE_TRADE_TIME, mineTradeTime);
    }

    public static final String PREFS_DEFER_TIME = "defer_time";
    /**
     * A single range such as "14:00-14:55"; MarketHours keeps the raw text to hand back through
     * getDeferTimeText.
     */
    public static String getDeferTime(String deferTime) {
        return SharedPrefs.getString(PREFS_DEFER_TIME, deferTime);
    }

    public static void setDeferTime(String deferTime) {
        if (deferTime == null) return;
        SharedPrefs.set(PREFS_DEFER_TIME, deferTime);
    }

    public static final String PREFS_DEFAULT_STOCK_INFO = "default_stock_info";
    public static String getDefaultStockInfo(String defaultStockInfo) {
        return SharedPrefs.getString(PREFS_DEFAULT_STOCK_INFO, defaultStockInfo);
    }

    public static void setDefaultStockInfo(String defaultStockInfo) {
        if (defaultStockInfo == null) return;
        SharedPrefs.set(PREFS_DEFAULT_STOCK_INFO, defaultStockInfo);
    }

    public static final String PREFS_DAILY_LIMIT = "daily_limit";
    public static String getDailyLimit(String dailyLimit) {
        return SharedPrefs.getString(PREFS_DAILY_LIMIT, dailyLimit);
    }

    /**
     * Unlike most setters there is no null check, so passing null removes the stored value.
     */
    public static void setDailyLimit(String dailyLimit) {
        SharedPrefs.set(PREFS_DAILY_LIMIT, dailyLimit);
    }

    public static final String PREFS_STOCK_LIST_TIME = "stock_list_time";
    public static long getStockListTime(long lastUpdate) {
        return SharedPrefs.getLong(PREFS_STOCK_LIST_TIME, lastUpdate);
    }

    public static void setStockListTime(long lastUpdate) {
        SharedPrefs.setLong(PREFS_STOCK_LIST_TIME, lastUpdate);
    }

    public static final String PREFS_VERSION = "version";
    /**
     * Stored through the int overload of SharedPrefs.set, so it must stay an int to be read back
     * by getInt.
     */
    public static int getVersion(int version) {
        return SharedPrefs.getInt(PREFS_VERSION, version);
    }

    public static void setVersion(int version) {
        SharedPrefs.set(PREFS_VERSION, version);
    }

    public static String getShareUrl(long id, String defValue) {
        // The id is appended without a separator: id 42 reads the key "share_url42".
        return SharedPrefs.getString("share_url" + id, defValue);
    }

    public static String getQrSrc(String userAcc, String defValue) {
        return SharedPrefs.getString("qr_src_" + userAcc, defValue);
    }

    public static void setQrSrc(String userAcc, String qrSrc) {
        // Both parts are required; a null account would otherwise form the key "qr_src_null"
        // through string concatenation.
        if (qrSrc == null || userAcc == null) return;
        SharedPrefs.set("qr_src_" + userAcc, qrSrc);
    }

    public static final String PREFS_EXTEND_HOST_URL = "extend_host_url";
    public static String getExtendHostUrl(String hostUrl) {
        return SharedPrefs.getString(PREFS_EXTEND_HOST_URL, hostUrl);
    }
    public static void setExtendHostUrl(String hostUrl) {
        // No null guard, so null removes the stored host.
        SharedPrefs.set(PREFS_EXTEND_HOST_URL, hostUrl);
    }

    public static final String PREFS_SHOW_WY_TRANSFER = "show_wy_transfer";
    public static boolean getShowWyTransfer(boolean show) {
        return SharedPrefs.getBoolean(PREFS_SHOW_WY_TRANSFER, show);
    }
    public static void setShowWyTransfer(boolean show) {
        SharedPrefs.setBoolean(PREFS_SHOW_WY_TRANSFER, show);
    }

    public static final String PREFS_USERZFB = "userzfb_";
    public static String getUserZfb(String login, String defaultValue) {
        // A null or empty login returns defaultValue without reading preferences; otherwise the
        // key is the prefix plus the login, so login "abc" reads "userzfb_abc".
        return !TextUtils.isEmpty(login)
                ? SharedPrefs.getString(PREFS_USERZFB + login, defaultValue) : defaultValue;
    }
    public static void setUserZfb(String login, String zfb) {
        SharedPrefs.set(PREFS_USERZFB + login, zfb);
    }

    public static final String SHOW_ZFB_TRANSFER = "show_zfb_transfer";
    public static boolean getShowZfbTransfer(boolean show) {
        return SharedPrefs.getBoolean(SHOW_ZFB_TRANSFER, show);
    }
    public static void setShowZfbTransfer(boolean show) {
        SharedPrefs.setBoolean(SHOW_ZFB_TRANSFER, show);
    }

}
