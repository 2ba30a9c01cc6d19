package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Req;

/** Information: leaderboards, announcements, news and personal messages, push alias records. */
final class InfoRoutes {
    private InfoRoutes() {
    }

    static void register(StubServer s) {
        s.api("leader-board", InfoRoutes::leaderBoard);
        s.api("announcement-list", r -> r.ok(r.page(newestFirst(r.state.announcements))));
        s.api("news-list", r -> r.ok(r.page(newestFirst(r.state.news))));
        s.api("my-message/list", InfoRoutes::myMessages);
        s.api("j-push-delete-alias", r -> {
            r.needUser().aliasDeletedAt = r.state.now();
            r.ok(StubServer.message("别名已删除"));
        });
    }

    /**
     * The open groups ranked by type: 1 their whole profit rate, 2 the longest average holding
     * (steadiest), 3 the profit in yuan; each row the owner, his rates and his group.
     */
    static void leaderBoard(Req r) {
        State st = r.state;
        int type = (int) r.longParam("type", 1);
        long now = st.now();
        List<JsonObject> rows = new ArrayList<>();
        List<Double> keys = new ArrayList<>();
        for (State.Group g : st.groups.values()) {
            if (!g.open) continue;
            double heldCost = 0, heldProfit = 0, cost = 0, profit = 0, days = 0;
            int n = 0;
            for (State.Policy p : st.policies) {
                if (p.groupId != g.id) continue;
                boolean held = p.sellTime == 0;
                double price = held ? Prices.round2(st.prices.priceAt(st.stocks.get(p.stockId), now)) : p.sellPrice;
                cost += p.buyPrice * p.quantity;
                profit += (price - p.buyPrice) * p.quantity;
                days += ((held ? now : p.sellTime) - p.buyTime) / 86400000.0;
                n++;
                if (held) {
                    heldCost += p.buyPrice * p.quantity;
                    heldProfit += (price - p.buyPrice) * p.quantity;
                }
            }
            State.User u = st.users.get(g.userId);
            double rate = cost == 0 ? 0 : Prices.round2(profit / cost * 100), avgDays = n == 0 ? 0 : Prices.round2(days / n);
            int at = 0;
            double key = type == 2 ? avgDays : type == 3 ? profit : rate;
            while (at < keys.size() && keys.get(at) >= key) at++;
            keys.add(at, key);
            rows.add(at, StubServer.json("user_id", u.id, "avatar", u.avatar,
                    "current_rate", heldCost == 0 ? 0 : Prices.round2(heldProfit / heldCost * 100),
                    "total_profit_and_loss", rate,
                    "combination", StubServer.json("comb_name", g.name, "average_holding_period", avgDays)));
        }
        r.ok(r.page(rows));
    }

    /** Personal messages (type 1: the welcome at sign-up and the user's own) or system ones (type 2). */
    static void myMessages(Req r) {
        State.User u = r.needUser();
        JsonArray list = new JsonArray();
        if ("1".equals(r.param("type"))) {
            list.add(StubServer.json("id", u.id, "content", r.state.messages.get("welcome").getAsString(),
                    "created_at", State.formatTime(u.createdAt)));
            for (State.Message m : u.messages) {
                list.add(StubServer.json("id", m.id, "content", m.content, "created_at", State.formatTime(m.createdAt)));
            }
        } else {
            list = r.state.messages.getAsJsonArray("system");
        }
        r.ok(r.page(newestFirst(list)));
    }

    static List<JsonElement> newestFirst(JsonArray items) {
        List<JsonElement> sorted = new ArrayList<>();
        items.forEach(sorted::add);
        sorted.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("created_at").getAsString()).reversed());
        return sorted;
    }
}
