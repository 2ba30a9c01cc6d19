/*
 * Drives the leaderboard end to end against the stub server: it seeds five groups, opens the rank
 * screen from the first main-menu grid item, and compares each tab's rows with the group names the
 * server's leader-board endpoint returns for the same type and page. names reads what a tab's
 * fragment holds, and serverPage fetches and scrapes the server's JSON directly. Expected lists
 * therefore come from the same server the app reads, and the seeded groups are dropped in finally.
 */
package com.melvirex.yangguangdao.market;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.base.fragments.container.SimpleBackActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.rank.RankActivity;
import com.melvirex.yangguangdao.activity.rank.RankFragment;
import com.melvirex.yangguangdao.bean.PolicyRankBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(ServerTestRunner.class)
public class RankTest {

    /**
     * Each tab lists the server's ranking of its type, a page at a time; a row opens the owner's
     * group. Five new groups, with the best rate and the shortest holding, tell the types apart.
     */
    @Test
    public void leaderboardListsEachTypePagedAndOpensTheGroup() throws Exception {
        State st = Market.STATE;
        // A Sunday: prices rest, so the ranking holds still while the test reads it.
        st.clockOffset = LocalDate.now(State.ZONE).with(TemporalAdjusters.next(DayOfWeek.SUNDAY)).atTime(12, 0)
                .atZone(State.ZONE).toInstant().toEpochMilli() - System.currentTimeMillis();
        // Kept so the finally block can drop every group created, even when an assertion fails
        // partway.
        List<State.Group> groups = new ArrayList<>();
        try {
            // Owners 13600300051 to 13600300055 each get one group named with its index, all on
            // stock 16381.
            for (int i = 1; i <= 5; i++) groups.add(Market.group("1360030005" + i, "新手组合" + i, 16381, 5));
            MainActivity main = Market.loggedIn("13600300050");
            AdapterView<?> grid = view(main, R.id.gv_menus);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            RankActivity rank = next(RankActivity.class);
            ViewPager pager = view(rank, R.id.vp_contain);
            idle(1000);
            // Tab 0 must equal type 1, page 1 of the server's ranking.
            assertEquals(serverPage(1, 1), names(pager, 0));

            clickText(rank, "稳健榜");
            // The fragment is taken from the pager's adapter, the same way names finds it.
            RankFragment steady = (RankFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
            List<String> firstPage = serverPage(2, 1);
            assertEquals(firstPage, names(pager, 1));
            // Pulled up to the end, the list asks for the next page of the same type.
            drag(steady.getView().findViewById(R.id.refreshLayout), -1200);
            // More than 10 rows means a second page of per_page 10 has been appended.
            idleUntil(() -> names(pager, 1).size() > 10, 5000, "the second page");
            firstPage.addAll(serverPage(2, 2));
            assertEquals(firstPage, names(pager, 1));
            // The two types' second pages differ, which shows the tab asked with its own type
            // rather than the first tab's.
            assertNotEquals(serverPage(1, 2), serverPage(2, 2));

            RecyclerView rows = steady.getView().findViewById(R.id.recyclerView);
            // Scrolling to the top lays row 0 out again, since getChildAt only reaches rows
            // attached to the list.
            rows.scrollToPosition(0);
            idle(200);
            click(rows.getChildAt(0));
            // The group screen's argument bundle carries the owner's userId; the stub's open group
            // for that user must be the top ranked name.
            long userId = next(SimpleBackActivity.class).getIntent().getBundleExtra("BUNDLE_KEY_ARGS").getLong("userId");
            assertEquals(firstPage.get(0), st.openGroup(userId).name);
        } finally {
            groups.forEach(Market::drop);
        }
    }

    /**
     * Reads the fragment's loaded data rather than the drawn rows, so rows scrolled off screen
     * still count.
     */
    private static List<String> names(ViewPager pager, int tab) {
        RankFragment f = (RankFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        List<String> out = new ArrayList<>();
        for (PolicyRankBean row : f.getData()) out.add(row.getGroupBean().getGroupName());
        return out;
    }

    /** The group names of one page of the server's leader-board. */
    private static List<String> serverPage(int type, int page) throws Exception {
        // Asks the embedded server on localhost, at the runner's port, for pages of 10, matching
        // the app's page size checked above.
        URL url = new URL("http://127.0.0.1:" + ServerTestRunner.SERVER.port() + "/api/leader-board?per_page=10&type="
                + type + "&page=" + page);
        List<String> out = new ArrayList<>();
        try (InputStream in = url.openStream()) {
            // Every comb_name value is collected in the order it appears in the body, taken as
            // written without unescaping.
            Matcher m = Pattern.compile("\"comb_name\":\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) out.add(m.group(1));
        }
        return out;
    }
}
