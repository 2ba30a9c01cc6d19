/*
 * Builds a group of three sold trades, opens its page from the feed and checks the rates in its
 * header, two of its trade rows, and the gain trend chart for the month and for the whole life.
 */
package com.melvirex.yangguangdao.group;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static com.melvirex.yangguangdao.group.Groups.DAY;
import static com.melvirex.yangguangdao.group.Groups.ST;
import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class GroupPageTest {

    /**
     * The chart's first data set, cast to the line type so its entries can be counted and read.
     */
    private static LineDataSet line(LineChart chart) {
        return (LineDataSet) chart.getData().getDataSetByIndex(0);
    }

    /** A group of three sold trades: its rates, its trades and its gain trend by period. */
    @Test
    public void groupShowsRatesTradesAndTrend() {
        State.User u = Groups.user("13400500020");
        long now = ST.now();
        State.Group g = Groups.group(u, "稳健一号", now - 40 * DAY, 0);
        Groups.policy(g, 16409, 1000, 10.00, now - 35 * DAY, 10.50, now - 34 * DAY);
        Groups.policy(g, 16405, 1000, 10.00, now - 8 * DAY, 11.00, now - 5 * DAY);
        Groups.policy(g, 16397, 500, 20.00, now - 6 * DAY, 19.00, now - 3 * DAY);
        Activity page = Groups.openGroup(Groups.login(u), "稳健一号");

        // Profit 500 + 1000 - 500 on a cost of 30000; two of three trades won; nothing held.
        assertEquals("3.33%", text(page, R.id.tv_group_gain_per));
        assertEquals("3.33%", text(page, R.id.tv_cur_group_gain));
        assertEquals("66.67%", text(page, R.id.tv_rate_gain));
        assertEquals("0.00%", text(page, R.id.tv_shipping_space));
        assertEquals("类型：主题投资", text(page, R.id.tv_group_type));
        RecyclerView list = view(page, R.id.recyclerView);
        assertTrue(texts(page).contains("关闭组合"));
        // The third trade, 19.00 against 20.00, is -5%; the second, 11.00 against 10.00, is 10%;
        // row() throws an AssertionError if no row shows the text.
        Groups.row(list, "-5%");
        Groups.row(list, "10%");

        // The trend ends at the group's rate; the whole life reaches further back than a month.
        list.scrollToPosition(0);
        idle(400);
        LineChart chart = view(page, R.id.chart);
        // The chart gets its data after the page shows, so the test waits up to 5 s for it before
        // reading the month's entry count.
        idleUntil(() -> chart.getData() != null, 5000, "the month's trend");
        int month = line(chart).getEntryCount();
        assertEquals(3.33f, line(chart).getEntryForIndex(month - 1).getVal(), 0.001);
        click(view(page, R.id.tv_all));
        // After the tap on tv_all the chart's data is replaced; more entries than the month had
        // mark that the whole-life trend has arrived.
        idleUntil(() -> line(chart).getEntryCount() > month, 5000, "the whole trend");
        assertEquals(3.33f, line(chart).getEntryForIndex(line(chart).getEntryCount() - 1).getVal(), 0.001);
    }
}
