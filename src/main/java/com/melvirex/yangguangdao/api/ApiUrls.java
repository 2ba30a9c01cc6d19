/*
 * Builds the app's endpoint URLs as constant strings, computed once when each nested interface is
 * first loaded. UserApi and WalletApi each derive a base from https, ServerConfig.apiHost and
 * apiPrefix, passed through ServerConfig.mapHost. The market, trade and simulation groups append
 * their paths to UserApi.baseUrl, and SimulationApi inserts a simulation/ segment first. The
 * agreement pages use a separate plain-http host that mapHost never touches.
 */
package com.melvirex.yangguangdao.api;

import java.util.Locale;

public class ApiUrls {

    public interface UserApi {

        String baseUrl = buildApiBase(apiPrefix);

        String login = baseUrl + "login";  //登录接口
        String tokenRefresh = baseUrl + "token/refresh";   // 刷新token接口
        String userInfo = baseUrl + "user-info";    //个人中心接口,
        String sendSmsMessage = baseUrl + "send-sms-message"; //获取验证码
        String register = baseUrl + "register"; //注册
        String setUpWithdrawPassword = baseUrl + "set-up-withdraw-password"; // 设置提现密码
        String forgetPassword = baseUrl + "forget-password"; // 忘记密码 修改登录密码接口
        String changePassword = baseUrl + "change-password"; //修改登录密码
        String balanceTrans = baseUrl + "balance-trans"; //余额交易明细

        String removeBankCard = baseUrl + "remove-the-bank-card"; // 解绑银行卡
        String bankInfoList = baseUrl + "bank-info/list"; //银行信息列表
        String bindBankCard = baseUrl + "bind-the-bank-card"; //绑定银行卡
        String userBankCardList = baseUrl + "user/bank-card/list"; // 我绑定过的银行卡列表
        String idCardCertification = baseUrl + "id-card-certification"; // 用户身份认证
        String moneyFlowTypeList = baseUrl + "money-flow-type/list"; // 获取资金流水类型
        String policyFlowTypeList = baseUrl + "policy-flow-type/list"; // 获取保单流水类型
        String followed = baseUrl + "followed";  // 已关注用户
        String followers = baseUrl + "followers"; // 跟随我交易的人

        String myMessageList = baseUrl + "my-message/list"; // 我的消息列表
        String announcementList = baseUrl + "announcement-list"; // 公告列表
        String newsList = baseUrl + "news-list"; //资讯列表
        String leaderBoard = baseUrl + "leader-board"; //排行榜列表接口
        String follow = baseUrl + "follow"; // 关注交易员
        String userUpdate = baseUrl + "user-update"; // 更新用户信息
        String aliyunOssSts = baseUrl + "aliyun-oss-sts"; //获取阿里云对象存储凭证
    }

    public interface WalletApi {

        /**
         * Computed by the same call as UserApi.baseUrl, so the two hold equal strings, and wallet
         * paths such as user-info/wallet-amount sit under the same prefix as UserApi.userInfo.
         */
        String baseUrl = buildApiBase(apiPrefix);

        String allBalance = baseUrl + "user-info/all-balance"; //账户所有余额
        String walletAmount = baseUrl + "user-info/wallet-amount"; //钱包余额
        String availableBalance = baseUrl + "user-info/available-balance"; //可用余额
        String simulationAvailableBalance = baseUrl + "user-info/simulation-available-balance";// 模拟交易可用余额
        String withdraw = baseUrl + "withdraw"; // 资金提现申请接口
        String withdrawConfirm = baseUrl + "withdraw/confirm"; // 资金提现确认接口
        String recharge = baseUrl + "recharge"; // 充值
        String rechargeMobile = baseUrl + "recharge-mobile"; // 手机端充值
        String alipayRecharge = baseUrl + "alipay-recharge"; // 支付宝充值
    }

    /**
     * Has no base of its own and reuses UserApi.baseUrl, so loading this interface also loads
     * UserApi.
     */
    public interface MarketApi {
        String configs = UserApi.baseUrl + "configs"; // 基本配置接口
        String userStock = UserApi.baseUrl + "user-stock";   // 自选股

        String quotationList = UserApi.baseUrl + "quotation/list"; //行情名称列表
        String stockList = UserApi.baseUrl + "stock-list"; //股票列表
        String combinationNameAndType = UserApi.baseUrl + "combination/name-and-type"; //组合名称和类型
        String combination = UserApi.baseUrl + "combination"; //组合
        String combinationAdd = UserApi.baseUrl + "combination/add"; //创建组合
        String combinationHistory = UserApi.baseUrl + "combination/history"; //组合历史记录
        String combinationPolicyHistory = UserApi.baseUrl + "combination/policy-history"; //组合保单历史记录
        String combinationRevenueTrends = UserApi.baseUrl + "combination/revenue-trends"; //组合 收益变化走势
        String combinationClose = UserApi.baseUrl + "combination/close"; //组合平仓
        String userStockAdd = UserApi.baseUrl + "user-stock/add"; //添加自选
        String userStockDestroy = UserApi.baseUrl + "user-stock/destroy"; //删除自选
        String purchase = UserApi.baseUrl + "purchase"; //下单
        String quotationMinute = UserApi.baseUrl + "quotation/minute"; //报价分钟
        String quotationKLine = UserApi.baseUrl + "quotation/k-line"; //报价k 线
        String quotation = UserApi.baseUrl + "quotation"; //实时报价
        String policyDynamic = UserApi.baseUrl + "policy/dynamic"; // 保单动态
        String wapIndex = UserApi.baseUrl + "wap-index"; //首页
        String versionDetection = UserApi.baseUrl + "version-detection";
        String jPushDeleteAlias = UserApi.baseUrl + "j-push-delete-alias";
    }

    /**
     * Uses the same paths as SimulationApi, but directly under the API prefix, for example
     * .../api/policy/add.
     */
    public interface TradeApi {
        String policyAdd = UserApi.baseUrl + "policy/add"; // 下单接口
        String pointToSellList = UserApi.baseUrl + "point-to-sell-list";  // 已平仓列表
        String realPointToSellList = UserApi.baseUrl + "real-point-to-sell-list";
        String settlementList = UserApi.baseUrl + "settlement-list";  // 已经结算列表
        String todayHold = UserApi.baseUrl + "today-hold";  // 今日持仓列表
        String autoHold = UserApi.baseUrl + "auto-hold";  // 订单自动平仓接口
        String tradeProfitAndLoss = UserApi.baseUrl + "trade-profit-and-loss";// 结算统计
        String policySell = UserApi.baseUrl + "policy/sell"; //平仓接口
    }

    public interface SimulationApi {
        String baseUrl = UserApi.baseUrl + "simulation/";
        String policyAdd = baseUrl + "policy/add"; // 下单接口
        String pointToSellList = baseUrl + "point-to-sell-list";  // 已平仓列表
        String realPointToSellList = baseUrl + "real-point-to-sell-list";
        String settlementList = baseUrl + "settlement-list";  // 已经结算列表
        String todayHold = baseUrl + "today-hold";  // 今日持仓列表
        String autoHold = baseUrl + "auto-hold";  // 订单自动平仓接口
        String tradeProfitAndLoss = baseUrl + "trade-profit-and-loss"; // 结算统计
        String policySell = baseUrl + "policy/sell"; //平仓接口
    }


    // 协议页面地址
    public interface AgreementUrls {
        String baseUrl = buildHttpBase("wap.tradeapp.example/");

        String buyAgreement = baseUrl + "buyAgreementLis.html";
        String serviceAgreement = baseUrl + "serviceAgreement.html";

    }

    /**
     * Not final, so it is not a compile-time constant. Changing it after UserApi and WalletApi
     * have loaded does not alter URLs already built.
     */
    static String apiPrefix = "/api/";

    // 0：https，1：http
    private static String buildApiBase(String apiPrefix) {
        String base;
        // The selector is the literal 0, so the https case runs.
        switch (0) {
            case 0:
                // Reading ServerConfig.apiHost triggers ServerConfig's static initializer, which
                // fills apiHost through selectEnvironment(1) before the value is used.
                base = buildHttpsUrl(ServerConfig.apiHost, apiPrefix);
                break;
            case 1:
                base = buildHttpUrl(ServerConfig.apiHost, apiPrefix);
                break;
            default:
                base = buildHttpsUrl(ServerConfig.apiHost, apiPrefix);
                break;
        }
        // Returns base unchanged unless the api.server system property was set when ServerConfig
        // loaded.
        return ServerConfig.mapHost(base);
    }

    private static String buildHttpBase(String host) {
        // With only %s in the pattern, the locale does not change the output.
        return String.format(Locale.CHINA, "http://%s", host);
    }

    private static String buildHttpsUrl(String host, String path) {
        return String.format(Locale.CHINA, "https://%s%s", host, path);
    }

    private static String buildHttpUrl(String host, String path) {
        return String.format(Locale.CHINA, "http://%s%s", host, path);
    }
}
