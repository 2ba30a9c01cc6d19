package com.melvirex.yangguangdao.market;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.account.wallet.WalletActivity;
import com.melvirex.yangguangdao.activity.base.fragments.container.SimpleBackActivity;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.main.banner.BannerView;
import com.melvirex.yangguangdao.activity.msg.entrance.MsgActivity;
import com.melvirex.yangguangdao.activity.rank.RankActivity;
import com.melvirex.yangguangdao.activity.search.SearchActivity;
import com.melvirex.yangguangdao.activity.webview.activity.WebActivity;
import com.melvirex.yangguangdao.bean.StockNoticeBean;
import com.melvirex.yangguangdao.storage.JsonFileStore;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class HomeTabTest {

    @Test
    public void homeShowsServerPageRefreshesOnPullAndOpensEachTap() {
        MainActivity main = toMain();
        // The server's page: the latest announcements, who bought what, the best groups.
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(List.of("排行榜", "充值", "虚盘", "交易指南", "牛人榜规则说明", "谨防冒充客服诈骗的风险提示")));
        assertTrue(shown.stream().anyMatch(t -> t.matches(".*创建策略\\d+股.+\\(\\d{6}\\)")));
        assertTrue(Market.STATE.groups.values().stream().filter(g -> shown.contains(g.name)).count() >= 2);
        // The banner images come from the server, not the placeholder.
        ImageView banner = main.findViewById(R.id.iv_home);
        idleUntil(() -> banner.getDrawable() instanceof BitmapDrawable, 5000, "the banner image");
        assertTrue(((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() >= 320);

        // Logged out, a tap asks for the log-in first.
        click(view(main, R.id.fl_right));
        next(LoginActivity.class);
        back();

        // A policy bought now reaches the page on a pull, and the page keeps it for the next start.
        State.Group group = Market.group("13600300011", "测试组合", 16409, 1);
        synchronized (Market.STATE) {
            Market.STATE.users.get(group.userId).nickname = "测试牛人";
            // Bought after every other policy, so it heads the notices.
            long last = Market.STATE.policies.stream().mapToLong(p -> p.buyTime).max().getAsLong();
            Market.STATE.policies.stream().filter(p -> p.groupId == group.id).forEach(p -> p.buyTime = last + 1);
        }
        try {
            drag(view(main, R.id.ptf_jd), 600);
            String notice = "测试牛人创建策略100股贵州茅台(600519)";
            idleUntil(() -> texts(main).contains(notice), 5000, "the refreshed page");
            idleUntil(() -> JsonFileStore.<List<StockNoticeBean>>loadJson(main, "policies", StockNoticeBean.class)
                    .get(0).getNickname().equals("测试牛人"), 3000, "the page cache");
        } finally {
            Market.drop(group);
        }

        MainActivity user = Market.loggedIn("13600300010");
        AdapterView<?> grid = view(user, R.id.gv_menus);
        Class<?>[] targets = {RankActivity.class, WalletActivity.class, DealActivity.class, WebActivity.class};
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            Activity screen = next(targets[i].asSubclass(Activity.class));
            if (i == 3) assertEquals("http://wap.tradeapp.example/help.html", screen.getIntent().getStringExtra("url"));
            back();
        }
        int[] taps = {R.id.fl_right, R.id.ll_search, R.id.iri_left, R.id.ll_more_news, R.id.vf, R.id.bannerView};
        Class<?>[] opened = {MsgActivity.class, SearchActivity.class, SimpleBackActivity.class, SimpleBackActivity.class,
                DealActivity.class, WebActivity.class};
        for (int i = 0; i < taps.length; i++) {
            click(view(user, taps[i]));
            next(opened[i].asSubclass(Activity.class));
            // A look at the page (a group page sets up its chart a moment after it shows), then back.
            idle(500);
            back();
        }
        View person = ((RecyclerView) view(user, R.id.person_view).findViewById(R.id.recyclerView)).getChildAt(0);
        String nickname = ((TextView) person.findViewById(R.id.tv_nick)).getText().toString();
        click(person);
        long userId = next(SimpleBackActivity.class).getIntent().getBundleExtra("BUNDLE_KEY_ARGS").getLong("userId");
        assertEquals(nickname, Market.STATE.users.get(userId).nickname);
    }

    /** A finger put down while the banner still turns is refused; once the turn ends the banner turns on by itself. */
    @Test
    public void bannerTurnsOnAfterAFingerRefusedWhileItTurned() {
        BannerView banner = view(Market.loggedIn("13600300012"), R.id.bannerView);
        idleUntil(() -> banner.getAdapter().getCount() == 3, 5000, "the banners");
        // A swipe back from the first banner to the last, and another finger while it turns.
        drag(banner, banner.getWidth() * 6 / 10, 0);
        long down = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, banner.getWidth() / 2f, banner.getHeight() / 2f, 0));
        // The host draws no frames: the turn's last frame is drawn here.
        idle(1000);
        banner.computeScroll();
        String swiped = bannerUrl(banner);
        assertEquals("http://wap.tradeapp.example/help.html", swiped);
        pass(6000);
        idle(1000);
        assertNotEquals(swiped, bannerUrl(banner));
    }

    /** The page a tap on the banner opens. */
    private static String bannerUrl(BannerView banner) {
        click(banner);
        String url = next(WebActivity.class).getIntent().getStringExtra("url");
        back();
        return url;
    }
}
