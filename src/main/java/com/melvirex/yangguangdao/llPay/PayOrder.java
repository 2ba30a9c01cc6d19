package com.melvirex.yangguangdao.llPay;

/**
 * 连连支付订单. The server builds it (recharge, recharge-mobile) and the screens hand it on to
 * PayTask as JSON; the field names are the order's JSON keys, so only the keys declared here
 * survive the round trip.
 */
public class PayOrder {

    private String oid_partner;//商户编号
    private String busi_partner;//商户业务类型
    private String no_order;//商户订单号
    private String dt_order;//订单时间
    private String name_goods;//商品名称
    private String info_order;//订单描述
    private String money_order;//交易金额
    private String notify_url;//服务器异步通知地址
    private String valid_order;//订单有效期(分钟)
    private String risk_item;//风控参数
    private String sign_type;//签名方式
    private String sign;//签名
    private String user_id;//商户用户唯一编号
    private String id_type;//证件类型
    private String id_no;//证件号码
    private String acct_name;//银行账号姓名
    private String card_no;//银行卡号
    private String no_agree;//签约协议号
    private String bank_code;//银行编号

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
}
