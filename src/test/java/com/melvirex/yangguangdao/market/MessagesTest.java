/*
 * Seeds a user with 24 dated personal messages, logs in and walks the message screens: the news
 * list, the announcements and the page the first one opens, the system messages, and the personal
 * messages. For the personal list it checks that dragging loads a second page. It also checks that
 * the sticky header decoration starts a new day title at the expected positions.
 */
package com.melvirex.yangguangdao.market;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.base.fragments.container.SimpleBackActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.msg.entrance.MsgActivity;
import com.melvirex.yangguangdao.activity.msg.msgcomplex.stickyheader.StickyHeaderDecoration;
import com.melvirex.yangguangdao.activity.webview.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class MessagesTest {

    /**
     * News and system messages list; announcements open their page; personal messages come a page
     * of 20 at a time, under one header for each day.
     */
    @Test
    public void messagesListByKindPagedUnderDayHeadersAndAnnouncementsOpenTheirPage() {
        State.User u = ServerTestRunner.newUser("13600300060", "pass0060");
        // The welcome (today), 10 messages on 3 May, 9 on 2 May and 5 on 1 May: the first page
        // ends where 2 May ends.
        int[] perDay = {10, 9, 5};
        for (int day = 0; day < 3; day++) {
            for (int i = 0; i < perDay[day]; i++) {
                State.Message m = new State.Message();
                m.id = Market.STATE.nextId();
                m.content = "5月" + (3 - day) + "日 第" + (i + 1) + "条提醒";
                // Within a day the i-th message is at 20 - i o'clock, so the newest comes first
                // and none crosses midnight; the time is built in the system zone, so the epoch
                // value falls on the named local day.
                m.createdAt = LocalDateTime.of(2024, 5, 3 - day, 20 - i, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                u.messages.add(m);
            }
        }
        MainActivity main = toMain();
        login(main, "13600300060", "pass0060");
        click(view(main, R.id.ll_more_news));
        SimpleBackActivity news = next(SimpleBackActivity.class);
        // The news list loads after the screen opens, so the test waits for a read count before
        // checking an item's text.
        idleUntil(() -> texts(news).contains("阅读 1520"), 5000, "the news");
        assertTrue(String.join("", texts(news)).contains("两市早盘小幅高开"));
        back();
        click(view(main, R.id.fl_right));
        MsgActivity msg = next(MsgActivity.class);

        click(view(msg, R.id.niv_notice));
        SimpleBackActivity notices = next(SimpleBackActivity.class);
        idleUntil(() -> texts(notices).contains("牛人榜规则说明"), 5000, "the announcements");
        RecyclerView rows = view(notices, R.id.recyclerView);
        click(rows.getChildAt(0));
        assertEquals("http://wap.tradeapp.example/announcement/6.html", next(WebActivity.class).getIntent().getStringExtra("url"));
        back();
        back();

        click(view(msg, R.id.niv_system));
        SimpleBackActivity system = next(SimpleBackActivity.class);
        idleUntil(() -> texts(system).contains("系统消息"), 5000, "the system messages");
        assertTrue(String.join("", texts(system)).contains("【系统通知】本周六凌晨0点至6点系统升级维护"));
        back();

        click(view(msg, R.id.niv_personal));
        SimpleBackActivity personal = next(SimpleBackActivity.class);
        RecyclerView list = view(personal, R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 20, 5000, "the first page");
        assertTrue(String.join("", texts(personal)).contains("欢迎加入！"));
        drag(view(personal, R.id.refreshLayout), -2000);
        drag(view(personal, R.id.refreshLayout), -2000);
        // The welcome plus 24 seeded messages make 25, so a count above 25 shows the second page
        // has been appended.
        idleUntil(() -> list.getAdapter().getItemCount() > 25, 5000, "the second page");
        assertTrue(texts(personal).contains("没有更多数据了"));
        // The second item decoration is cast to the sticky header type; its titles are keyed by
        // the position where each day begins.
        SparseArray<String> headers = ((StickyHeaderDecoration) list.getItemDecorationAt(1)).getTitles();
        assertEquals(4, headers.size());
        // Welcome at 0, the 10 messages of 3 May from 1, the 9 of 2 May from 11 (1 + 10), and the
        // 5 of 1 May from 20 (11 + 9).
        assertEquals(List.of(0, 1, 11, 20), List.of(headers.keyAt(0), headers.keyAt(1), headers.keyAt(2), headers.keyAt(3)));
        assertTrue(headers.get(11).startsWith("2024-05-02") && headers.get(20).startsWith("2024-05-01"));
    }
}
