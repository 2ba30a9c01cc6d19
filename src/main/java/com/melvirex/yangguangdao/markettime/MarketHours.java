/*
 * Holds three sets of trading-session boundaries as arrays of clock-time strings and answers
 * whether a moment falls inside them. Range strings such as "09:30-11:30,13:00-15:00" are split
 * into ordered boundaries by parseTimeRanges. They either arrive through updateTimes or, when a
 * query finds an array unset or blank at its ends, are reloaded from AppSettings with built-in
 * defaults. The market and mine checks OR a morning and an afternoon slot from
 * DateUtils.isWithinSlot, while the defer check uses one slot. All callers share one instance from
 * getInstance and so see the same arrays.
 */
package com.melvirex.yangguangdao.markettime;

import android.text.TextUtils;

import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.d.time.DateUtils;

public class MarketHours {

    private String[] marketTimes;
    private String[] mineTimes;
    private String[] deferTimes;
    private String deferTimeText;

    public static final int TYPE_SZ = 0;
    public static final int TYPE_SH = 1;

    private static MarketHours instance;

    private MarketHours() {
    }

    public static MarketHours getInstance() {
        if(instance == null) {
            synchronized (MarketHours.class) {
                if(instance == null) {
                    instance = new MarketHours();
                }
            }
        }
        return instance;
    }

    /**
     * Each argument is parsed on its own, so an empty or malformed one falls back to the built-in
     * default times, not to the stored settings. Nothing here is written back to AppSettings.
     */
    public void updateTimes(String marketTimes, String mineTimes, String deferTimes) {
        applyDeferTimes(deferTimes);
        applyMarketTimes(marketTimes);
        applyMineTimes(mineTimes);
    }

    private void loadMineTimes() {
        String times = AppSettings.getMineTradeTime("09:35-11:30,13:00-14:55");
        // The check only asks for at least one comma and one hyphen; "09:35-11:30,13:00-14:55"
        // yields ["09:35", "11:30", "13:00", "14:55"].
        if (!TextUtils.isEmpty(times) && times.contains(",") && times.contains("-")) {
            mineTimes = new String[4];
            parseTimeRanges(mineTimes, times);
        } else {
            mineTimes = new String[]{"9:35", "11:30", "13:00", "14:55"};
        }
    }

    private void loadMarketTimes() {
        String times = AppSettings.getMarketTradeTime("09:30-11:30,13:00-15:00");
        if (!TextUtils.isEmpty(times) && times.contains(",") && times.contains("-")) {
            marketTimes = new String[4];
            parseTimeRanges(marketTimes, times);
        } else {
            marketTimes = new String[]{"9:30", "11:30", "13:00", "15:00"};
        }
    }

    private void loadDeferTimes() {
        // The defer window is a single range, so only a hyphen is required and two slots are
        // allocated; deferTimeText keeps the raw string for getDeferTimeText.
        String deferTime = AppSettings.getDeferTime("14:00-14:55");
        if (!TextUtils.isEmpty(deferTime) && deferTime.contains("-")) {
            deferTimeText = deferTime;
            deferTimes = new String[2];
            parseTimeRanges(deferTimes, deferTime);
        } else {
            deferTimes = new String[]{"14:00", "14:55"};
            deferTimeText = "14:00-14:55";
        }
    }

    private void applyMineTimes(String times) {
        if (!TextUtils.isEmpty(times) && times.contains(",") && times.contains("-")) {
            mineTimes = new String[4];
            parseTimeRanges(mineTimes, times);
        } else {
            mineTimes = new String[]{"9:35", "11:30", "13:00", "14:55"};
        }
    }

    private void applyMarketTimes(String times) {
        if (!TextUtils.isEmpty(times) && times.contains(",") && times.contains("-")) {
            marketTimes = new String[4];
            parseTimeRanges(marketTimes, times);
        } else {
            marketTimes = new String[]{"9:30", "11:30", "13:00", "15:00"};
        }
    }

    private void applyDeferTimes(String times) {
        if (!TextUtils.isEmpty(times) && times.contains("-")) {
            deferTimeText = times;
            deferTimes = new String[2];
            parseTimeRanges(deferTimes, times);
        } else {
            deferTimes = new String[]{"14:00", "14:55"};
            deferTimeText = "14:00-14:55";
        }
    }

    /**
     * Writes boundaries in order, splitting first on commas and then on hyphens: "14:00-14:55"
     * fills slots 0 and 1. The caller sizes output, so a string with more boundaries than slots
     * throws ArrayIndexOutOfBoundsException, and one with fewer leaves trailing nulls.
     */
    private void parseTimeRanges(String[] output, String times) {
        int index = 0;
        String[] ranges = times.split(",");
        for (int i = 0; i < ranges.length; i++) {
            String[] parts = ranges[i].split("-");
            for (int j = 0; j < parts.length; j++) {
                output[index++] = parts[j];
            }
        }
    }

    public boolean isShanghaiMarket(int type) {
        return TYPE_SH == type;
    }

    /**
     * Trade type 1 is the real account; any other value is the simulation account.
     */
    public boolean isRealTradeType(int tradeType) {
        return tradeType == 1;
    }

    /**
     * Only the first and last entries are inspected, so a null in a middle slot does not trigger a
     * reload.
     */
    private boolean isInvalidRange(String[] range) {
        // 校验
        return range == null
                || TextUtils.isEmpty(range[0])
                || TextUtils.isEmpty(range[range.length - 1]);
    }

    public boolean isMarketOpenNow() {
        // The current moment is the long held by App.instance. The array is reloaded from settings
        // only when invalid, so times set by updateTimes are kept.
        long currentTime = App.instance.getStoredLong();
        if (isInvalidRange(marketTimes)) {
            loadMarketTimes();
        }
        boolean igonring1 = DateUtils.isWithinSlot(currentTime, marketTimes[0], marketTimes[1]);
        boolean igonring2 = DateUtils.isWithinSlot(currentTime, marketTimes[2], marketTimes[3]);
        return igonring1 || igonring2;
    }

    public boolean isMarketOpenAt(long ctime) {
        if (isInvalidRange(marketTimes)) {
            loadMarketTimes();
        }
        // Same two-slot test as isMarketOpenNow, applied to the caller's ctime instead of the
        // stored time.
        boolean igonring1 = DateUtils.isWithinSlot(ctime, marketTimes[0], marketTimes[1]);
        boolean igonring2 = DateUtils.isWithinSlot(ctime, marketTimes[2], marketTimes[3]);
        return igonring1 || igonring2;
    }

    public boolean isMineOpenNow() {
        long currentTime = App.instance.getStoredLong();
        if (isInvalidRange(mineTimes)) {
            loadMineTimes();
        }
        boolean igonring1 = DateUtils.isWithinSlot(currentTime, mineTimes[0], mineTimes[1]);
        boolean igonring2 = DateUtils.isWithinSlot(currentTime, mineTimes[2], mineTimes[3]);
        return igonring1 || igonring2;
    }

    public boolean isDeferClosedNow() {
        long currentTime = App.instance.getStoredLong();
        if (isInvalidRange(deferTimes)) {
            loadDeferTimes();
        }
        // True whenever the current time lies outside the single defer slot, whether before or
        // after it.
        return !DateUtils.isWithinSlot(currentTime, deferTimes[0], deferTimes[1]);
    }

    public String getDeferTimeText() {
        return deferTimeText;
    }

    public String getMarketCode(int type) {
        // Any type other than TYPE_SZ or TYPE_SH yields an empty string.
        String marketCode = "";
        switch (type) {
            case TYPE_SZ:
                marketCode = "sz";
                break;
            case TYPE_SH:
                marketCode = "sh";
                break;
        }
        return marketCode;
    }

    public String getMarketStartTime() {
        // Reads the array as it stands without reloading from settings, and returns "09:30" when
        // it is unset, not four long, or blank in the first slot.
        if (marketTimes != null && marketTimes.length == 4 && !StringUtils.isEmpty(marketTimes[0])) {
            return marketTimes[0];
        }
        return "09:30";
    }

    public String getMarketEndTime() {
        if (marketTimes != null && marketTimes.length == 4 && !StringUtils.isEmpty(marketTimes[3])) {
            return marketTimes[3];
        }
        return "15:00";
    }
}
