package com.melvirex.yangguangdao.money;

import android.app.Activity;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class FansTest {

    /** Followers and followed lists from the Me tab; following a follower from their group page. */
    @Test
    public void listsAndFollow() {
        State.User u = Money.user("13700200050", 0, 0, null);
        State state = ServerTestRunner.SERVER.state;
        synchronized (state) {
            state.users.get(102L).followed.add(u.id);
            u.followed.add(104L);
        }
        MainActivity main = Money.login(u);
        AppDriver.click(AppDriver.view(main, R.id.tv_num_fans));
        Activity fans = AppDriver.next(5000);
        AppDriver.idleUntil(() -> Money.screen(fans).contains("短线猎手"), 5000, "the followers");
        assertTrue(Money.screen(fans), Money.screen(fans).startsWith("我的粉丝 | 短线猎手 | "));

        AppDriver.clickText(fans, "短线猎手");
        Activity group = AppDriver.next(5000);
        AppDriver.clickText(group, "+ 关注");
        AppDriver.idleUntil(() -> "关注成功".equals(AppDriver.toast()), 5000, "the follow");
        assertTrue(u.followed.contains(102L));

        AppDriver.click(AppDriver.view(main, R.id.tv_num_focus));
        Activity focus = AppDriver.next(5000);
        AppDriver.idleUntil(() -> Money.screen(focus).contains("消费达人"), 5000, "the followed");
        assertTrue(Money.screen(focus), Money.screen(focus).matches("我的关注 \\| 短线猎手 \\| [-0-9: ]+ \\| 消费达人 \\| .*"));
        Money.pull(AppDriver.view(main, R.id.swiperefreshlayout));
        assertEquals("2", ((android.widget.TextView) AppDriver.view(main, R.id.tv_num_focus)).getText().toString());
    }
}
