/*
 * Holds one user's profile, session tokens, balances and counters as plain mutable fields. Each
 * field has a getter and setter that do no checks and derive nothing. UserDBeanDao uses this class
 * in three ways: it builds an instance through the full constructor when reading a row, refills an
 * existing instance through the setters, and reads the getters when binding a row for storage. The
 * full constructor's parameter order matches the table's column order, so the two must change
 * together. With the no-argument constructor, strings start as null, numbers as zero and flags as
 * false.
 */
package com.melvirex.yangguangdao.bean;

public class UserDBean {

    /**
     * Primary key of the stored row, column _id. After an insert the DAO overwrites it with the
     * row id SQLite returns. It is protected, like realname and portrait, so subclasses and
     * classes in the same package can reach it without the setter.
     */
    protected long id;//用户ID
    protected String realname;//真实姓名
    protected String portrait;//头像
    /**
     * The column is nullable: a null token is stored as NULL and read back as null.
     */
    private String token;//token
    private String refreshToken;//刷新token
    /**
     * Nothing in this class compares this or validTimeSpan with the clock. Both are stored as NOT
     * NULL integers and read back unchanged.
     */
    private long loginTimeStamp;//token开始更新时间
    private long validTimeSpan;//token过期时间

    private String nickname;//昵称
    private String phone;//手机号
    private String idCard;//身份证号
    private boolean hasBankCard;//是否有银行卡
    private String bankCard;//银行卡号

    /**
     * No balance is derived from another here. For example, allBalance is not recomputed from
     * validBalance and frozenBalance, so setting one leaves the rest as they were. All are doubles
     * stored as REAL.
     */
    private double validBalance;//有效余额
    private double frozenBalance;//冻结余额
    private double allBalance;//总余额
    private double withdrawBalance;//可提现余额
    private double simulateValidMoney;//模拟余额
    private double walletBallance;//钱包余额

    /**
     * Kept as text exactly as given; this class does no date parsing or formatting.
     */
    private String createTime;//创建时间
    private String updateTime;//更新时间

    /**
     * The DAO stores this as an integer 1 or 0 and reads any nonzero value back as true.
     */
    private boolean hasWithdrawPw;

    private String password;//密码
    private String synopsis;//简介
    /**
     * The column is NOT NULL, so an unset value is saved as 0.
     */
    private long groupId;//用户组ID

    /**
     * The counters are set directly; nothing here increments them or keeps them non-negative.
     */
    private int fansNum;//粉丝数量
    private int focusNum;//关注数量
    private int stockNum;//库存数量
    /**
     * A plain int with no meaning enforced here; the DAO stores and restores it as given.
     */
    private int deleteBankCard;

    /**
     * Assigns every field in the order of the table's columns 0 to 27, which is the order
     * UserDBeanDao.readEntity passes cursor values. Reordering parameters of the same type, such
     * as the six doubles, still compiles but silently swaps their values.
     */
    public UserDBean(long id, String realname, String portrait, String token,
                     String refreshToken, long loginTimeStamp, long validTimeSpan,
                     String nickname, String phone, String idCard, boolean hasBankCard,
                     String bankCard, double validBalance, double frozenBalance,
                     double allBalance, double withdrawBalance,
                     double simulateValidMoney, double walletBallance,
                     String createTime, String updateTime, boolean hasWithdrawPw,
                     String password, String synopsis, long groupId, int fansNum,
                     int focusNum, int stockNum, int deleteBankCard) {
        this.id = id;
        this.realname = realname;
        this.portrait = portrait;
        this.token = token;
        this.refreshToken = refreshToken;
        this.loginTimeStamp = loginTimeStamp;
        this.validTimeSpan = validTimeSpan;
        this.nickname = nickname;
        this.phone = phone;
        this.idCard = idCard;
        this.hasBankCard = hasBankCard;
        this.bankCard = bankCard;
        this.validBalance = validBalance;
        this.frozenBalance = frozenBalance;
        this.allBalance = allBalance;
        this.withdrawBalance = withdrawBalance;
        this.simulateValidMoney = simulateValidMoney;
        this.walletBallance = walletBallance;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.hasWithdrawPw = hasWithdrawPw;
        this.password = password;
        this.synopsis = synopsis;
        this.groupId = groupId;
        this.fansNum = fansNum;
        this.focusNum = focusNum;
        this.stockNum = stockNum;
        this.deleteBankCard = deleteBankCard;
    }

    /**
     * An instance made here can be filled later through the setters, as the DAO's in-place
     * readEntity does.
     */
    public UserDBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRealname() {
        return this.realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getLoginTimeStamp() {
        return this.loginTimeStamp;
    }

    public void setLoginTimeStamp(long loginTimeStamp) {
        this.loginTimeStamp = loginTimeStamp;
    }

    public long getValidTimeSpan() {
        return this.validTimeSpan;
    }

    public void setValidTimeSpan(long validTimeSpan) {
        this.validTimeSpan = validTimeSpan;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * Returns the same field as getHasBankCard below; the DAO calls the get form.
     */
    public boolean isHasBankCard() {
        return this.hasBankCard;
    }

    public void setHasBankCard(boolean hasBankCard) {
        this.hasBankCard = hasBankCard;
    }

    public String getBankCard() {
        return this.bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public double getValidBalance() {
        return this.validBalance;
    }

    public void setValidBalance(double validBalance) {
        this.validBalance = validBalance;
    }

    public double getFrozenBalance() {
        return this.frozenBalance;
    }

    public void setFrozenBalance(double frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    public double getAllBalance() {
        return this.allBalance;
    }

    public void setAllBalance(double allBalance) {
        this.allBalance = allBalance;
    }

    public double getWithdrawBalance() {
        return this.withdrawBalance;
    }

    public void setWithdrawBalance(double withdrawBalance) {
        this.withdrawBalance = withdrawBalance;
    }

    public double getSimulateValidMoney() {
        return this.simulateValidMoney;
    }

    public void setSimulateValidMoney(double simulateValidMoney) {
        this.simulateValidMoney = simulateValidMoney;
    }

    public double getWalletBallance() {
        return this.walletBallance;
    }

    public void setWalletBallance(double walletBallance) {
        this.walletBallance = walletBallance;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isHasWithdrawPw() {
        return this.hasWithdrawPw;
    }

    public void setHasWithdrawPw(boolean hasWithdrawPw) {
        this.hasWithdrawPw = hasWithdrawPw;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSynopsis() {
        return this.synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getFansNum() {
        return this.fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFocusNum() {
        return this.focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getStockNum() {
        return this.stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    /**
     * Second accessor for hasBankCard with a get prefix; UserDBeanDao.bindValues calls this one
     * rather than isHasBankCard.
     */
    public boolean getHasBankCard() {
        return this.hasBankCard;
    }

    /**
     * Second accessor for hasWithdrawPw; the DAO binds through this form.
     */
    public boolean getHasWithdrawPw() {
        return this.hasWithdrawPw;
    }

    public int getDeleteBankCard() {
        return deleteBankCard;
    }

    public void setDeleteBankCard(int deleteBankCard) {
        this.deleteBankCard = deleteBankCard;
    }
}
