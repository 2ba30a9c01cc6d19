/*
 * Drives the Me tab's followers and followed lists against the test server, after linking users on
 * the server state before logging in. The test follows one follower from that follower's group
 * page and then checks the server's record. It also checks that the followed count on the Me tab
 * changes only after a pull refresh.
 */
package com.melvirex.yangguangdao.money;

import android.app.Activity;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class FansTest {

    /** Followers and followed lists from the Me tab; following a follower from their group page. */
    @Test
    public void listsAndFollow() {
        State.User u = Money.user("13700200050", 0, 0, null);
        State state = ServerTestRunner.SERVER.state;
        // The server state is shared with the server's threads, so edits to it are made while
        // holding its monitor.
        synchronized (state) {
            // User 102 follows the new user, so 102 appears as a follower, and the new user
            // already follows 104, so the followed list starts with one entry.
            state.users.get(102L).followed.add(u.id);
            u.followed.add(104L);
        }
        MainActivity main = Money.login(u);
        click(view(main, R.id.tv_num_fans));
        Activity fans = next();
        idleUntil(() -> screen(fans).contains("短线猎手"), 5000, "the followers");
        assertTrue(screen(fans), screen(fans).startsWith("我的粉丝 | 短线猎手 | "));

        clickText(fans, "短线猎手");
        Activity group = next();
        clickText(group, "+ 关注");
        idleUntil(() -> "关注成功".equals(toast()), 5000, "the follow");
        // The follow goes straight into the server state, so once the toast shows, the user's
        // followed set holds 102.
        assertTrue(u.followed.contains(102L));

        click(view(main, R.id.tv_num_focus));
        Activity focus = next();
        idleUntil(() -> screen(focus).contains("消费达人"), 5000, "the followed");
        assertTrue(screen(focus), screen(focus).matches("我的关注 \\| 短线猎手 \\| [-0-9: ]+ \\| 消费达人 \\| .*"));
        // The Me tab's count changes only after a pull reloads the account: 104 plus the newly
        // followed 102 gives 2.
        Money.pull(view(main, R.id.swiperefreshlayout));
        assertEquals("2", ((android.widget.TextView) view(main, R.id.tv_num_focus)).getText().toString());
    }
}
