package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Failure;
import stubserver.StubServer.Req;

/**
 * Accounts: SMS codes, registering, logging in, refreshing the token and the user's info, the
 * login and withdrawal passwords, the profile and the real-name certification.
 * Passwords arrive in the app's PasswordEncoder form and are kept and compared in it.
 */
public class AccountRoutes {

    /** The app's sms "type" values. */
    public static final String SMS_REGISTER = "1", SMS_FIND_PASSWORD = "2", SMS_WITHDRAW_PASSWORD = "3";

    static void register(StubServer s) {
        s.api("send-sms-message", AccountRoutes::sendSms);
        s.api("register", AccountRoutes::register);
        s.api("login", AccountRoutes::login);
        s.api("token/refresh", r -> r.ok(token(r.state, r.needUser())));
        s.api("user-info", r -> r.ok(userInfo(r.state, r.needUser())));
        s.api("forget-password", AccountRoutes::forgetPassword);
        s.api("change-password", AccountRoutes::changePassword);
        s.api("set-up-withdraw-password", AccountRoutes::setWithdrawPassword);
        s.api("user-update", AccountRoutes::updateUser);
        s.api("id-card-certification", AccountRoutes::certify);
    }

    /** The phone parameter "mobile", which must be 11 digits. */
    static String mobile(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new Failure(422, "请输入正确的手机号");
        return mobile;
    }

    static void sendSms(Req r) {
        String mobile = mobile(r);
        String type = r.param("type", "");
        boolean registered = r.state.userByMobile(mobile) != null;
        if (type.equals(SMS_REGISTER)) {
            if (registered) r.fail(422, "该手机号已注册");
        } else if (type.equals(SMS_FIND_PASSWORD) || type.equals(SMS_WITHDRAW_PASSWORD)) {
            if (!registered) r.fail(422, "该手机号未注册");
        } else {
            r.fail(422, "短信类型错误");
        }
        r.state.sendSms(mobile, type);
        r.ok(StubServer.message("验证码已发送"));
    }

    static void register(Req r) {
        String mobile = mobile(r);
        String code = r.need("verification_code", "请输入验证码");
        String password = r.need("password", "请输入登录密码");
        if (r.state.userByMobile(mobile) != null) r.fail(422, "该手机号已注册");
        if (!r.state.useSms(mobile, SMS_REGISTER, code)) r.fail(422, "验证码错误或已过期");
        State.User u = new State.User();
        u.id = r.state.nextId();
        u.mobile = mobile;
        u.password = password;
        u.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
        u.recommender = r.param("recommender", "");
        u.createdAt = r.state.now();
        r.state.users.put(u.id, u);
        r.ok(token(r.state, u));
    }

    static void login(Req r) {
        String mobile = mobile(r);
        String password = r.need("password", "请输入登录密码");
        State.User u = r.state.userByMobile(mobile);
        if (u == null || u.password == null || !u.password.equals(password)) r.fail(422, "手机号或密码错误");
        r.ok(token(r.state, u));
    }

    static void forgetPassword(Req r) {
        String mobile = mobile(r);
        String code = r.need("verification_code", "请输入验证码");
        String password = r.need("new_password", "请输入新密码");
        State.User u = r.state.userByMobile(mobile);
        if (u == null) r.fail(422, "该手机号未注册");
        if (!r.state.useSms(mobile, SMS_FIND_PASSWORD, code)) r.fail(422, "验证码错误或已过期");
        u.password = password;
        r.ok(StubServer.message("密码已重置"));
    }

    static void changePassword(Req r) {
        State.User u = r.needUser();
        String old = r.need("password", "请输入原密码");
        String password = r.need("new_password", "请输入新密码");
        if (!old.equals(u.password)) r.fail(422, "原密码错误");
        u.password = password;
        r.ok(StubServer.message("密码已修改"));
    }

    /** Sets, resets or recovers the withdrawal password: all three need an SMS code sent to the user's phone. */
    static void setWithdrawPassword(Req r) {
        State.User u = r.needUser();
        String code = r.need("verification_code", "请输入验证码");
        String password = r.need("withdraw_pwd", "请输入提现密码");
        if (!r.state.useSms(u.mobile, SMS_WITHDRAW_PASSWORD, code)) r.fail(422, "验证码错误或已过期");
        u.withdrawPassword = password;
        r.ok(StubServer.message("提现密码已设置"));
    }

    /** Changes whichever of nickname, profile and avatar are given. */
    static void updateUser(Req r) {
        State.User u = r.needUser();
        String nickname = r.param("nickname"), profile = r.param("profile"), avatar = r.param("avatar");
        if (nickname == null && profile == null && avatar == null) r.fail(422, "没有要修改的内容");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) r.fail(422, "请输入昵称");
            u.nickname = nickname;
        }
        if (profile != null) {
            if (profile.length() > 30) r.fail(422, "简介不能超过30个字");
            u.profile = profile;
        }
        if (avatar != null) u.avatar = avatar;
        r.ok(userInfo(r.state, u));
    }

    static void certify(Req r) {
        State.User u = r.needUser();
        String name = r.need("name", "请输入真实姓名");
        String idCard = r.need("id_card", "请输入身份证号").toUpperCase();
        if (!u.idCard.isEmpty()) r.fail(422, "已完成实名认证");
        if (name.length() < 2) r.fail(422, "请输入正确的姓名");
        if (!idCard.matches("\\d{17}[\\dX]")) r.fail(422, "请输入正确的身份证号");
        u.name = name;
        u.idCard = idCard;
        r.ok(StubServer.message("认证成功"));
    }

    /** {"token", "expires_in" (seconds)} of a new token for the user. */
    static JsonObject token(State st, State.User u) {
        return StubServer.json("token", st.issueToken(u), "expires_in", State.TOKEN_TTL);
    }

    /** The user as LoginActivity and the Me tab read it. */
    public static JsonObject userInfo(State st, State.User u) {
        return StubServer.json("id", u.id, "mobile", u.mobile,
                "available_balance", Prices.round2(u.availableBalance), "frozen_amount", Prices.round2(u.frozenAmount),
                "withdraw_amount", Prices.round2(u.withdrawAmount),
                "simulation_available_balance", Prices.round2(u.simulationBalance),
                "wallet_amount", Prices.round2(u.walletAmount),
                "nickname", u.nickname, "name", u.name, "id_card", u.idCard,
                "has_withdraw_pwd", u.withdrawPassword != null, "bank_card_no", u.bankCardNo,
                "profile", u.profile, "avatar", u.avatar,
                "followers", st.followers(u), "followed", u.followed.size(), "stocks", u.watchList.size(),
                "is_delete_bank_card", u.isDeleteBankCard);
    }
}
