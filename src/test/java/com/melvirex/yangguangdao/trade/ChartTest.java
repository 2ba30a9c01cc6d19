/*
 * Checks the quote charts against the server's own price model. Each test sets the clock, opens a
 * page and waits for a chart to hold data. It then compares entry counts with what Prices gives
 * for the same moment. Synthetic touches and off-screen drawing then work the highlights, the
 * marker, zoom and pan without a real screen. The chart container holds several chart kinds, so
 * shown finds the one that is actually visible, and lookups return null until it appears.
 */
package com.melvirex.yangguangdao.trade;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.deal.activity.BigMarketActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.search.SearchActivity;
import com.melvirex.yangguangdao.chart.NBarChart;
import com.melvirex.yangguangdao.chart.NKLineChart;
import com.melvirex.yangguangdao.chart.NLineChart;
import com.melvirex.yangguangdao.util.NumberFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;

import stubserver.Prices;

import static com.melvirex.yangguangdao.AppDriver.*;
import static com.melvirex.yangguangdao.trade.Trading.*;
import static org.junit.Assert.*;

/** The quote charts: the buy page's minute chart from Sina's tick list, its k-lines, and the full quote screen. */
@RunWith(ServerTestRunner.class)
public class ChartTest {
    @Test
    public void buyPageCharts() {
        // A zero balance is enough, because no order is placed here.
        trader("13500400031", 0, true);
        serverAt(DayOfWeek.WEDNESDAY, LocalTime.of(10, 30));
        Activity deal = openBuy(tradeTab("13500400031"));
        // The show/hide toggle is tapped before the chart container is searched; shown skips
        // anything not visible.
        click(view(deal, R.id.tv_hide_show));
        View chart = view(deal, R.id.chartview);
        idleUntil(() -> shown(chart, NLineChart.class).getData() != null, 5000, "the minute chart");
        // An hour of the session: a price and a volume for each minute, and the quote's five-level book.
        NLineChart minutes = shown(chart, NLineChart.class);
        // At 10:30 the session has run one hour from 09:30, so the price line and the volume bars
        // each hold 60 entries.
        assertEquals(60, minutes.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(60, shown(chart, NBarChart.class).getData().getDataSetByIndex(0).getEntryCount());
        // The top bid line of the book equals the current price.
        assertTrue(texts(deal).contains("买1 " + text(deal, R.id.tv_price)));
        // A tap shows the minute's marker.
        touch(minutes, MotionEvent.ACTION_DOWN, 40, 50);
        touch(minutes, MotionEvent.ACTION_UP, 40, 50);
        draw(minutes);
        // Takes the entry under the highlight; the marker must contain its value to two decimals.
        Entry e = minutes.getData().getDataSetByIndex(0).getEntryForXIndex(minutes.getHighlighted()[0].getXIndex());
        assertTrue(has(minutes.getMarkerView(), NumberFormatUtils.formatTwoDecimals(e.getVal())));

        clickText(deal, "日K");
        // Both conditions are needed, because shown returns null until the candle chart becomes
        // the visible one.
        idleUntil(() -> shown(chart, NKLineChart.class) != null && shown(chart, NKLineChart.class).getCandleData() != null, 5000, "the k-lines");
        NKLineChart candles = shown(chart, NKLineChart.class);
        NBarChart volumes = shown(chart, NBarChart.class);
        // A candle for each trading day of the last 180 days.
        int days = 0;
        LocalDate today = Prices.moment(ST.now()).date;
        // Walks every date from 180 days back through today, 181 dates, and counts those the
        // server's own tradingDay accepts, so the count follows the server's calendar.
        for (LocalDate d = today.minusDays(180); !d.isAfter(today); d = d.plusDays(1)) days += Prices.tradingDay(d) ? 1 : 0;
        assertEquals(days, candles.getCandleData().getDataSetByIndex(0).getEntryCount());
        // A tap highlights the day on both charts; two fingers zoom and one pans both alike.
        touch(candles, MotionEvent.ACTION_DOWN, 200, 50);
        touch(candles, MotionEvent.ACTION_UP, 200, 50);
        // A tap on the candles highlights the same day index on the volume chart.
        assertEquals(candles.getHighlighted()[0].getXIndex(), volumes.getHighlighted()[0].getXIndex());
        draw(candles);
        pinch(candles);
        touch(candles, MotionEvent.ACTION_DOWN, 200, 50);
        // After the pinch, a one-finger drag of 60 px pans the chart.
        touch(candles, MotionEvent.ACTION_MOVE, 260, 50);
        touch(candles, MotionEvent.ACTION_UP, 260, 50);
        float[] top = new float[9], down = new float[9];
        candles.getViewPortHandler().getMatrixTouch().getValues(top);
        volumes.getViewPortHandler().getMatrixTouch().getValues(down);
        // In an Android Matrix, value 0 is the x scale and value 2 the x translation. So this
        // asserts a zoom above 1.5x and a nonzero pan, and the volume chart's matrix must match
        // it.
        assertTrue(top[0] > 1.5f && top[2] != 0);
        assertArrayEquals(top, down, 0.001f);
    }

    /** A tap on an index in the watch list's header opens the full quote screen, with the server's minute chart. */
    @Test
    public void indexFromWatchListHeader() {
        // A simulation user with no group is enough to view quotes.
        trader("13500400032", 0, false);
        serverAt(DayOfWeek.FRIDAY, LocalTime.of(13, 30));
        MainActivity main = loggedIn("13500400032");
        click(view(main, R.id.nav_item_explore));
        click(view(main, R.id.tsi_sh000001));
        Activity quote = next(BigMarketActivity.class);
        assertTrue(texts(quote).contains("上证指数"));
        // The day's open and the close before, from the server's purchase settings.
        Prices.Quote day = ST.prices.quote(ST.stocks.get(1L), ST.now());
        View chart = view(quote, R.id.chartview);
        TextView open = chart.findViewById(R.id.tv_today_open);
        idleUntil(() -> open.getText().toString().equals(NumberFormatUtils.formatTwoDecimals(day.open)), 5000, "the open");
        assertEquals(NumberFormatUtils.formatTwoDecimals(day.prevClose), ((TextView) chart.findViewById(R.id.tv_yesterday_close)).getText().toString());
        idleUntil(() -> shown(chart, NLineChart.class).getData() != null, 5000, "the minute chart");
        // 09:30 to 11:30 and 13:01 to 13:30, a point a minute.
        assertEquals(151, shown(chart, NLineChart.class).getData().getDataSetByIndex(0).getEntryCount());

        click(view(quote, R.id.ll_search));
        next(SearchActivity.class);
        // Opening search finishes the quote screen.
        assertTrue(quote.isFinishing());
    }

    /**
     * Builds a single-pointer event with zero down and event times and hands it straight to the
     * view's dispatch, not through a window.
     */
    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Two fingers moving apart. */
    private static void pinch(View v) {
        // Pointers 0 and 1 share y = 50; only their x changes between the steps.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].y = 50;
        }
        touch(v, MotionEvent.ACTION_DOWN, 120, 50);
        float[][] steps = {{120, 200}, {60, 260}};
        // The second finger's down carries pointer index 1 in the action's index bits. The move
        // then spreads the fingers from 80 px apart (120 to 200) to 200 px apart (60 to 260), a
        // 2.5x spread.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        for (int s = 0; s < 2; s++) {
            at[0].x = steps[s][0];
            at[1].x = steps[s][1];
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[s], 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The first finger lifts where the move left it.
        touch(v, MotionEvent.ACTION_UP, 60, 50);
    }

    private static void draw(Chart<?> chart) {
        // Draws into an off-screen bitmap of the chart's own size. createBitmap throws if the
        // chart has not been laid out to a nonzero width and height.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static boolean has(View root, String text) {
        return withText(root, text) != null;
    }

    /** The first shown view of the class under root, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(View root, Class<T> type) {
        // A hidden view hides its whole subtree. The search goes depth first in child order and
        // returns the first match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = shown(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }
}
