package com.melvirex.yangguangdao.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.group.create.CreateGroupActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.main.adapter.UserEntranceAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static com.melvirex.yangguangdao.group.Groups.DAY;
import static com.melvirex.yangguangdao.group.Groups.ST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class CreateGroupTest {

    @After
    public void fresh() {
        Groups.fresh();
    }

    private static void confirm(Activity create, String toast) {
        AppDriver.click(AppDriver.view(create, R.id.btn_confirm));
        AppDriver.idleUntil(() -> toast.equals(AppDriver.toast()), 5000, toast);
    }

    /** The owner closes a group that holds nothing; the button then offers a new one. */
    @Test
    public void ownerClosesGroup() {
        State.User u = Groups.user("13400500040");
        State.Group g = Groups.group(u, "收官组合", ST.now() - 10 * DAY, 0);
        Groups.policy(g, 16405, 200, 10.00, ST.now() - 9 * DAY, 12.00, ST.now() - 8 * DAY);
        Activity page = Groups.openGroup(Groups.login(u), "收官组合");

        AppDriver.clickText(page, "关闭组合");
        AppDriver.click(((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idleUntil(() -> AppDriver.texts(page).contains("创建组合"), 5000, "the create button");
        assertFalse(g.open);
        AppDriver.clickText(page, "创建组合");
        assertEquals(CreateGroupActivity.class, AppDriver.next(5000).getClass());
    }

    /** From the owner's empty group page: each wrong entry is refused, then the group is made and shown. */
    @Test
    public void createGroupChecksEntriesThenCreates() {
        State.User u = Groups.user("13400500050");
        MainActivity main = Groups.login(u);
        AppDriver.click(AppDriver.view(main, R.id.nav_item_me));
        GridView entrances = AppDriver.view(main, R.id.ngv_entrance);
        for (int i = 0; i < entrances.getAdapter().getCount(); i++) {
            if ("我的组合".equals(((UserEntranceAdapter) entrances.getAdapter()).getName(i))) entrances.performItemClick(null, i, i);
        }
        Activity page = AppDriver.next(5000);
        AppDriver.idleUntil(() -> AppDriver.texts(page).contains("还没有组合，点击创建"), 5000, "the empty group");
        assertFalse(AppDriver.texts(page).contains("关闭组合"));
        AppDriver.click(AppDriver.view(page, R.id.v_none));
        Activity create = AppDriver.next(5000);
        AppDriver.idleUntil(() -> AppDriver.texts(create).contains("稳中求进"), 5000, "the server's names");

        confirm(create, "请输入组合名称");
        AppDriver.type(AppDriver.view(create, R.id.et_group_name), "稳");
        confirm(create, "组合名称须为2-7个字");
        AppDriver.type(AppDriver.view(create, R.id.et_group_name), "价值精选");
        confirm(create, "请输入组合观点");
        AppDriver.type(AppDriver.view(create, R.id.et_group_idea), "长期");
        confirm(create, "组合观点不能少于5个字");
        AppDriver.type(AppDriver.view(create, R.id.et_group_idea), "长期持有优质股");
        confirm(create, "请选择组合类型");
        AppDriver.clickText(create, "技术分析");
        // Another trader's open group has that name.
        confirm(create, "组合名称已被使用");
        assertNull(ST.openGroup(u.id));

        AppDriver.clickText(create, "稳中求进");
        assertEquals("稳中求进", ((TextView) AppDriver.view(create, R.id.et_group_name)).getText().toString());
        confirm(create, "组合创建成功");
        State.Group g = ST.openGroup(u.id);
        assertEquals("稳中求进", g.name);
        assertEquals("长期持有优质股", g.view);
        assertTrue(create.isFinishing());

        shadowOf(page).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        AppDriver.idleUntil(() -> AppDriver.texts(page).contains("类型：技术分析"), 5000, "the new group");
        assertTrue(AppDriver.texts(page).contains("观点：长期持有优质股"));
        // A group with no trades yet has no trend to draw.
        Groups.later(300);
        LineChart chart = AppDriver.view(page, R.id.chart);
        AppDriver.idleUntil(() -> "暂无数据".equals(chart.getNoDataText()), 5000, "the empty trend");
        assertNull(chart.getData());
    }
}
