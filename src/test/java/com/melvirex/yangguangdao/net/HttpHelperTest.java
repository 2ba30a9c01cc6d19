/*
 * Checks HttpHelper's JSON and string requests against the test server. Each callback is recorded
 * in got, marked when it does not run on the main thread. await idles the main looper until got
 * reaches a size, so answers posted to the main thread can run. The tests cover dispatch by
 * status, cancelling by tag, and logging out on 401.
 */
package com.melvirex.yangguangdao.net;

import android.os.Looper;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.UserDBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.melvirex.yangguangdao.AppDriver.*;
import static com.melvirex.yangguangdao.ServerTestRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The network core's rules, through HttpHelper against the stand-in server. */
@RunWith(ServerTestRunner.class)
public class HttpHelperTest {
    /** What the callbacks were given, in order; each entry also says whether it came on the main thread. */
    private final List<String> got = new ArrayList<>();

    /**
     * Builds a callback tagged with name, whose three paths record different lines: "name ok
     * data", "name status message" or "name failed status".
     */
    private JsonCallback json(String name) {
        return new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                got(name + " ok " + data);
            }

            @Override
            public void onServerError(int status, String message, int id) {
                got(name + " " + status + " " + message);
            }

            @Override
            public void onFailure(Exception e, int status, int id) {
                got(name + " failed " + status);
            }
        };
    }

    private void got(String what) {
        // The marker makes an exact-string assertion fail too when a callback ran off the main
        // thread.
        got.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "(other thread) ") + what);
    }

    private void await(int answers) {
        // The count is a running total across the test, so callers pass 1, 2, 3 and so on, not the
        // answers expected from one step.
        idleUntil(() -> got.size() >= answers, 10000, answers + " answers");
    }

    @Test
    public void answersReachCallbacksByStatus() throws Exception {
        Map<String, String> since = new HashMap<>();
        // A time far in the future means nothing is newer, so updated and deleted come back empty.
        since.put("time", "2999-01-01 00:00:00");
        HttpHelper.getJson(this, ApiUrls.MarketApi.stockList, since, json("later"));
        await(1);
        assertTrue(got.get(0), got.get(0).startsWith("later ok {\"updated\":[],\"deleted\":[],\"date\":"));
        HttpHelper.getJson(this, ApiUrls.MarketApi.stockList, json("all"));
        await(2);
        // substring(7) drops the 7 characters of "all ok " and leaves the JSON. With no time
        // given, every stock comes back as updated.
        assertEquals(SERVER.state.stocks.size(), new JSONObject(got.get(1).substring(7)).getJSONArray("updated").length());

        Map<String, String> ids = new HashMap<>();
        ids.put("stock_id_list", "1");
        HttpHelper.getString(this, ApiUrls.MarketApi.quotationList, ids, new StringCallback() {
            @Override
            public void onSuccess(String data) {
                got("quotes " + data);
            }
        });
        await(3);
        // One quote line for stock 1: the id, three numbers and a closing semicolon.
        assertTrue(got.get(2), got.get(2).matches("quotes 1,[-0-9.]+,[-0-9.]+,[-0-9.]+;"));

        Map<String, String> login = new HashMap<>();
        login.put("mobile", "139");
        // "139" is too short for a phone number, so the server answers 422 with a message, and
        // HttpHelper also shows that message as a toast.
        HttpHelper.getJson(this, ApiUrls.UserApi.login, login, json("login"));
        await(4);
        assertEquals("login 422 请输入正确的手机号", got.get(3));
        assertEquals("请输入正确的手机号", toast());

        int closed;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the request fails and the callback gets status -1.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        HttpHelper.postJson(this, "http://127.0.0.1:" + closed + "/api/configs", json("closed"));
        await(5);
        assertEquals("closed failed -1", got.get(4));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), toast());
    }

    @Test
    public void cancelByTagDropsOnlyThatTagsAnswer() {
        Object screen = new Object();
        HttpHelper.postJson(screen, ApiUrls.MarketApi.configs, json("cancelled"));
        HttpHelper.postJson(this, ApiUrls.MarketApi.configs, json("kept"));
        // The cancel comes before the looper runs either answer. The extra idle gives the
        // cancelled answer time to arrive if it were delivered.
        HttpHelper.cancel(screen);
        await(1);
        idle(500);
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("kept ok {\"trade_time\""));
    }

    @Test
    public void unauthorizedLogsOut() {
        UserDBean user = new UserDBean();
        // The server never issued this token, so the request is answered 401.
        user.setToken("not-issued");
        AccountManager.getInstance().saveUser(user);
        HttpHelper.getJsonWithAuth(this, ApiUrls.UserApi.userInfo, json("user"));
        await(1);
        assertEquals("user failed 401", got.get(0));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals("请先登录", toast());
        // The log-in screen opens 200 ms later.
        next(LoginActivity.class);
    }
}
