package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;

/**
 * Money: bank cards and the bank list (money.json), balances, withdrawals, transfers, recharge
 * orders, transaction records, follows. The wallet is State.User.walletAmount, the policy balance
 * availableBalance. A recharge order is paid only when the pay service calls recharge/notify.
 */
final class MoneyRoutes {
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private MoneyRoutes() {
    }

    static void register(StubServer s) {
        s.api("user-info/all-balance", MoneyRoutes::allBalance);
        s.api("user-info/wallet-amount", r -> r.ok(amount(r.needUser().walletAmount)));
        s.api("user-info/available-balance", r -> r.ok(amount(r.needUser().availableBalance)));
        s.api("bank-info/list", r -> {
            r.needUser();
            r.ok(r.state.money.get("banks"));
        });
        s.api("bind-the-bank-card", MoneyRoutes::bindCard);
        s.api("user/bank-card/list", MoneyRoutes::card);
        s.api("remove-the-bank-card", MoneyRoutes::removeCard);
        s.api("withdraw", MoneyRoutes::withdraw);
        s.api("withdraw/confirm", MoneyRoutes::confirmWithdraw);
        s.api("balance-trans", MoneyRoutes::transfer);
        s.api("recharge", r -> r.ok(rechargeOrder(r, null)));
        s.api("recharge-mobile", r -> r.ok(rechargeOrder(r, r.need("bank_code", "请选择支付银行"))));
        s.api("alipay-recharge", MoneyRoutes::alipayRecharge);
        s.api("recharge/notify", MoneyRoutes::rechargeNotify);
        s.api("money-flow-type/list", r -> r.ok(page(r, r.needUser().walletFlows)));
        s.api("policy-flow-type/list", r -> r.ok(page(r, r.needUser().policyFlows)));
        s.api("followers", MoneyRoutes::followers);
        s.api("followed", MoneyRoutes::followed);
        s.api("follow", MoneyRoutes::follow);
    }

    /** An amount as the screens read it with StringCallback: a string with two decimals. */
    private static String amount(double value) {
        return MarketRoutes.f2(Prices.round2(value));
    }

    static void allBalance(Req r) {
        State.User u = r.needUser();
        r.ok(StubServer.json("wallet_amount", Prices.round2(u.walletAmount),
                "withdraw_amount", Prices.round2(u.withdrawAmount),
                "available_balance", Prices.round2(u.availableBalance),
                "frozen_amount", Prices.round2(u.frozenAmount)));
    }

    /** A positive amount parameter; anything else refuses with message. */
    private static double money(Req r, String name, String message) {
        double value = r.doubleParam(name, 0);
        if (!(value >= 0.01)) r.fail(422, message);
        return Prices.round2(value);
    }

    static void bindCard(Req r) {
        State.User u = r.needUser();
        String bank = r.need("bank_name", "请选择银行");
        String province = r.need("province", "请选择开户省份");
        String city = r.need("city", "请选择开户城市");
        String branch = r.need("name_of_branch", "请输入开户支行");
        String number = r.need("bank_card_no", "请输入银行卡号");
        if (u.name.isEmpty()) r.fail(422, "请先完成实名认证");
        if (!u.bankCardNo.isEmpty()) r.fail(422, "已绑定银行卡");
        if (!number.matches("\\d{16,19}")) r.fail(422, "请输入正确的银行卡号");
        boolean known = false;
        for (JsonElement e : r.state.money.getAsJsonArray("banks")) {
            known |= e.getAsJsonObject().get("bank_name").getAsString().equals(bank);
        }
        if (!known) r.fail(422, "不支持该银行");
        u.bankCardId = r.state.nextId();
        u.bankCardNo = number;
        u.bankName = bank;
        u.bankProvince = province;
        u.bankCity = city;
        u.bankBranch = branch;
        r.ok(StubServer.json("id", u.bankCardId));
    }

    /** The user's card (BankCardBean keys); a user binds one card at a time. */
    static void card(Req r) {
        State.User u = r.needUser();
        if (u.bankCardNo.isEmpty()) r.fail(404, "未绑定银行卡");
        r.ok(StubServer.json("id", u.bankCardId, "bank_name", u.bankName, "bank_card_no", u.bankCardNo,
                "name_of_branch", u.bankBranch, "province", u.bankProvince, "city", u.bankCity));
    }

    static void removeCard(Req r) {
        State.User u = r.needUser();
        if (u.bankCardNo.isEmpty() || r.longParam("bank_card_id", -1) != u.bankCardId) r.fail(404, "银行卡不存在");
        if (u.isDeleteBankCard != 0) r.fail(422, "该银行卡不可解绑");
        u.bankCardNo = "";
        u.bankCardId = 0;
        u.bankName = u.bankProvince = u.bankCity = u.bankBranch = "";
        r.ok(StubServer.message("解绑成功"));
    }

    /** Step one: checks the amount and the withdrawal password and keeps the request with its fee. */
    static void withdraw(Req r) {
        State.User u = r.needUser();
        double total = money(r, "total", "提现金额无效");
        String password = r.need("withdraw_pwd", "请输入提现密码");
        if (u.bankCardNo.isEmpty()) r.fail(422, "请先绑定一张银行卡");
        if (u.withdrawPassword == null) r.fail(422, "请先设置提现密码");
        if (!u.withdrawPassword.equals(password)) r.fail(422, "提现密码错误");
        if (total > Prices.round2(u.walletAmount)) r.fail(422, "提现金额超出钱包余额");
        double fee = r.state.money.get("withdraw_fee").getAsDouble();
        if (total <= fee) r.fail(422, "提现金额需大于手续费" + amount(fee) + "元");
        State.MoneyOrder w = new State.MoneyOrder();
        w.id = String.valueOf(r.state.nextId());
        w.userId = u.id;
        w.total = total;
        w.fee = fee;
        r.state.withdrawals.put(w.id, w);
        r.ok(StubServer.json("id", w.id, "fee", fee, "total", total));
    }

    /** Step two: the wallet gives the amount to the withdrawing balance. */
    static void confirmWithdraw(Req r) {
        State.User u = r.needUser();
        State.MoneyOrder w = r.state.withdrawals.get(r.param("id", ""));
        if (w == null || w.userId != u.id || w.done) r.fail(404, "提现申请不存在");
        if (w.total > Prices.round2(u.walletAmount)) r.fail(422, "提现金额超出钱包余额");
        w.done = true;
        u.walletAmount = Prices.round2(u.walletAmount - w.total);
        u.withdrawAmount = Prices.round2(u.withdrawAmount + w.total);
        flow(r.state, u.walletFlows, "提现", -w.total, "手续费" + amount(w.fee) + "元，到账至尾号"
                + u.bankCardNo.substring(u.bankCardNo.length() - 4) + "的银行卡");
        r.ok(StubServer.message("申请提现成功"));
    }

    /** trans_type 0: wallet to policy balance; 1: policy balance to wallet. */
    static void transfer(Req r) {
        State.User u = r.needUser();
        String type = r.need("trans_type", "请选择转账方向");
        double amount = money(r, "balance", "转账金额无效");
        if (!type.equals("0") && !type.equals("1")) r.fail(422, "转账方向错误");
        boolean in = type.equals("0");
        if (amount > Prices.round2(in ? u.walletAmount : u.availableBalance)) r.fail(422, "转账金额超出余额");
        double signed = in ? amount : -amount;
        u.walletAmount = Prices.round2(u.walletAmount - signed);
        u.availableBalance = Prices.round2(u.availableBalance + signed);
        flow(r.state, u.walletFlows, in ? "转入策略余额" : "策略余额转入", -signed, "");
        flow(r.state, u.policyFlows, in ? "钱包转入" : "转出至钱包", signed, "");
        r.ok(StubServer.message("转账成功"));
    }

    /** A recharge order to be paid through the pay service (fee whole yuan within money.json's range). */
    private static State.MoneyOrder newRecharge(Req r) {
        State.User u = r.needUser();
        long fee = r.longParam("fee", 0);
        if (fee < r.state.money.get("recharge_min").getAsLong() || fee > r.state.money.get("recharge_max").getAsLong()) {
            r.fail(422, "充值金额超出范围");
        }
        State.MoneyOrder o = new State.MoneyOrder();
        o.id = String.valueOf(r.state.nextId());
        o.userId = u.id;
        o.total = fee;
        r.state.recharges.put(o.id, o);
        return o;
    }

    /** The order as the LianLian pay SDK takes it (PayOrder keys); recharge-mobile adds price and the bank. */
    static JsonObject rechargeOrder(Req r, String bankCode) {
        State.MoneyOrder o = newRecharge(r);
        State.User u = r.state.users.get(o.userId);
        JsonObject m = r.state.money;
        JsonObject order = StubServer.json("oid_partner", m.get("ll_oid_partner").getAsString(),
                "busi_partner", m.get("ll_busi_partner").getAsString(), "no_order", o.id,
                "dt_order", State.local(r.state.now()).format(ORDER_TIME),
                "name_goods", "钱包充值", "info_order", "钱包充值" + amount(o.total) + "元",
                "money_order", amount(o.total), "notify_url", r.url("/api/recharge/notify"),
                "valid_order", m.get("ll_valid_order").getAsString(), "user_id", String.valueOf(u.id),
                "id_type", "0", "id_no", u.idCard, "acct_name", u.name);
        if (bankCode != null) {
            order.addProperty("bank_code", bankCode);
            order.addProperty("price", String.valueOf((long) o.total));
        }
        return order;
    }

    /** An Alipay transfer to the company's account, credited once staff see it (recharge/notify). */
    static void alipayRecharge(Req r) {
        r.need("pay_account", "请输入支付宝账号");
        State.MoneyOrder o = newRecharge(r);
        JsonObject m = r.state.money;
        r.ok(StubServer.json("pay_url", m.get("alipay_pay_url").getAsString() + "?order=" + o.id,
                "alipay_account", r.state.configs.get("alipay_account").getAsString(),
                "account_name", m.get("alipay_account_name").getAsString()));
    }

    /** The pay service's word that an order was paid: the wallet gets the amount once. */
    static void rechargeNotify(Req r) {
        State.MoneyOrder o = r.state.recharges.get(r.param("no_order", ""));
        if (o == null) r.fail(404, "订单不存在");
        if (!"SUCCESS".equals(r.param("result_pay")) || o.done) r.fail(422, "订单未支付或已入账");
        o.done = true;
        State.User u = r.state.users.get(o.userId);
        u.walletAmount = Prices.round2(u.walletAmount + o.total);
        flow(r.state, u.walletFlows, "充值", o.total, "订单号" + o.id);
        r.ok(StubServer.message("入账成功"));
    }

    private static void flow(State st, List<State.Flow> flows, String type, double amount, String remark) {
        State.Flow f = new State.Flow();
        f.type = type;
        f.amount = Prices.round2(amount);
        f.time = st.now();
        f.remark = remark;
        flows.add(f);
    }

    /** Page "page" (from 1) of "per_page" rows, newest first, in TransactionBean keys. */
    private static List<JsonObject> page(Req r, List<State.Flow> flows) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = flows.size() - 1; i >= 0; i--) {
            State.Flow f = flows.get(i);
            out.add(StubServer.json("type_name", f.type, "amount", (f.amount > 0 ? "+" : "") + amount(f.amount),
                    "created_at", State.formatTime(f.time), "remark", f.remark));
        }
        return r.page(out);
    }

    /** A row of followers / followed (Author keys): the other user and when the follow began. */
    private static JsonObject author(State.User other, long since) {
        return StubServer.json("user_id", other.id, "nickname", other.nickname, "avatar", other.avatar,
                "created_at", State.formatTime(since));
    }

    static void followers(Req r) {
        State.User u = r.needUser();
        List<State.User> fans = new ArrayList<>();
        for (State.User o : r.state.users.values()) {
            if (o.followed.contains(u.id)) fans.add(o);
        }
        fans.sort((a, b) -> Long.compare(b.followedAt.getOrDefault(u.id, 0L), a.followedAt.getOrDefault(u.id, 0L)));
        List<JsonObject> rows = new ArrayList<>();
        for (State.User o : fans) rows.add(author(o, o.followedAt.getOrDefault(u.id, o.createdAt)));
        r.ok(r.page(rows));
    }

    static void followed(Req r) {
        State.User u = r.needUser();
        List<JsonObject> rows = new ArrayList<>();
        List<Long> ids = new ArrayList<>(u.followed);
        for (int i = ids.size() - 1; i >= 0; i--) {
            State.User o = r.state.users.get(ids.get(i));
            if (o != null) rows.add(author(o, u.followedAt.getOrDefault(o.id, o.createdAt)));
        }
        r.ok(r.page(rows));
    }

    /** Toggles following user_id; answers the new state as "follow". */
    static void follow(Req r) {
        State.User u = r.needUser();
        long id = r.longParam("user_id", -1);
        if (!r.state.users.containsKey(id)) r.fail(404, "用户不存在");
        if (id == u.id) r.fail(422, "不能关注自己");
        boolean follow = !u.followed.remove(id);
        if (follow) {
            u.followed.add(id);
            u.followedAt.put(id, r.state.now());
        } else {
            u.followedAt.remove(id);
        }
        r.ok(StubServer.json("follow", follow));
    }
}
