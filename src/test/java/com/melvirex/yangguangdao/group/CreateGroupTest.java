/*
 * Checks the owner's group page: closing a group, and creating a new one through a form whose
 * entries are refused one by one before the server accepts it. Server state is built and read
 * through the Groups helpers and ST, and each refusal is matched by its exact toast through
 * submit.
 */
package com.melvirex.yangguangdao.group;

import android.app.Activity;

import com.github.mikephil.charting.charts.LineChart;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.group.create.CreateGroupActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static com.melvirex.yangguangdao.group.Groups.DAY;
import static com.melvirex.yangguangdao.group.Groups.ST;
import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class CreateGroupTest {

    /**
     * Clicks confirm and waits until the current toast equals the expected text, which also names
     * the wait.
     */
    private static void submit(Activity create, String toast) {
        click(view(create, R.id.btn_confirm));
        idleUntil(() -> toast.equals(toast()), 5000, toast);
    }

    /** The owner closes a group that holds nothing; the button then offers a new one. */
    @Test
    public void ownerClosesGroup() {
        State.User u = Groups.user("13400500040");
        State.Group g = Groups.group(u, "收官组合", ST.now() - 10 * DAY, 0);
        Groups.policy(g, 16405, 200, 10.00, ST.now() - 9 * DAY, 12.00, ST.now() - 8 * DAY);
        Activity page = Groups.openGroup(Groups.login(u), "收官组合");

        clickText(page, "关闭组合");
        confirm();
        idleUntil(() -> texts(page).contains("创建组合"), 5000, "the create button");
        // The close is stored on the server as a group that is no longer open.
        assertFalse(g.open);
        clickText(page, "创建组合");
        next(CreateGroupActivity.class);
    }

    /** From the owner's empty group page: each wrong entry is refused, then the group is made and shown. */
    @Test
    public void createGroupChecksEntriesThenCreates() {
        State.User u = Groups.user("13400500050");
        MainActivity main = Groups.login(u);
        Activity page = entrance(main, "我的组合");
        shows(page, "还没有组合，点击创建");
        // With no group, the page offers creation and shows no close button.
        assertFalse(texts(page).contains("关闭组合"));
        click(view(page, R.id.v_none));
        Activity create = next();
        shows(create, "稳中求进");

        submit(create, "请输入组合名称");
        type(view(create, R.id.et_group_name), "稳");
        // One character is refused; the name must have 2 to 7 characters, and the next name has
        // four.
        submit(create, "组合名称须为2-7个字");
        type(view(create, R.id.et_group_name), "价值精选");
        submit(create, "请输入组合观点");
        type(view(create, R.id.et_group_idea), "长期");
        // Two characters are refused; the idea needs at least five, and the next one has seven.
        submit(create, "组合观点不能少于5个字");
        type(view(create, R.id.et_group_idea), "长期持有优质股");
        submit(create, "请选择组合类型");
        clickText(create, "技术分析");
        // Another trader's open group has that name.
        submit(create, "组合名称已被使用");
        // The name clash creates nothing for this user.
        assertNull(ST.openGroup(u.id));

        clickText(create, "稳中求进");
        // Tapping the suggestion fills the name field with it.
        assertEquals("稳中求进", text(create, R.id.et_group_name));
        submit(create, "组合创建成功");
        State.Group g = ST.openGroup(u.id);
        assertEquals("稳中求进", g.name);
        assertEquals("长期持有优质股", g.view);
        // Success stores the name and the idea on the server and closes the form.
        assertTrue(create.isFinishing());

        shows(page, "类型：技术分析");
        assertTrue(texts(page).contains("观点：长期持有优质股"));
        // A group with no trades yet has no trend to draw.
        idle(300);
        LineChart chart = view(page, R.id.chart);
        idleUntil(() -> "暂无数据".equals(chart.getNoDataText()), 5000, "the empty trend");
        assertNull(chart.getData());
    }
}
