/*
 * Process-wide singleton that holds the signed-in user as one UserDBean, cached in memory and
 * stored as a row of the local user table reached through the app's DaoSession. Reads go through
 * getCurrentUser, which returns the cached object or, when none is cached, loads the first row of
 * the table and caches it, so the user survives a process restart until logout. Each setter
 * changes that object, writes it back with insertOrReplaceInTx and caches it again. logout drops
 * the cache and every row at once. The delayed variants then wait 200 ms before clearing the HTTP
 * session, sending "logout_success" through LocalBroadcastManager and running the caller's
 * Runnable.
 */
package com.melvirex.yangguangdao.activity.account;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.bean.UserDBean;
import com.melvirex.yangguangdao.bean.UserDBeanDao;
import com.melvirex.yangguangdao.net.http.HttpClient;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;

import java.util.List;

/**
 * 用户登录信息管理类
 */
public class AccountManager {

    /**
     * Set only when the singleton is first created, from App.instance; clearSessionAndNotify uses
     * it as the context for the local broadcast.
     */
    private static Application application;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile AccountManager instance;
    /**
     * Filled lazily by ensureDao from the app's DaoSession.
     */
    private UserDBeanDao userDao;
    /**
     * In-memory copy of the signed-in user; null means not loaded yet or logged out, and readers
     * then look in the database.
     */
    private UserDBean currentUser;

    /**
     * The unsynchronized check keeps later calls lock-free. The second check inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                    application = App.instance;
                }
            }
        }
        return instance;
    }

    private void ensureDao() {
        if (userDao == null) {
            userDao = App.instance.getDaoSession().getUserDBeanDao();
        }
    }

    /**
     * 用户是否已经登录
     *
     * @return true 已登录, false 未登录
     */
    public boolean isLoggedIn() {
        // Because getCurrentUser falls back to the database, this is true after a restart whenever
        // a row stored by saveUser is still there.
        return getCurrentUser() != null;
    }


    /**
     * 退出登录
     *
     * @param view     Runnable在view的队列里
     * @param runnable 退出登录之后要做的一些事情
     */
    public void logoutAfterDelay(final View view, final Runnable runnable) {
        // The user is removed at once, so isLoggedIn is already false during the 200 ms delay;
        // only the session clearing, the broadcast and the runnable wait on the view's queue.
        logout();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.removeCallbacks(this);
                clearSessionAndNotify(application);
                // Called directly, so the runnable must not be null.
                runnable.run();
            }
        }, 200);
    }

    /**
     * 退出登录
     *
     * @param runnable 退出登录之后要做的一些事情
     */
    public void logoutAfterDelay(final Runnable runnable) {
        logout();
        // Same steps as the View variant, but posted to a main-looper Handler, so no view is
        // needed and the callbacks still run on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                clearSessionAndNotify(application);
                runnable.run();
            }
        }, 200);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The phone is taken only from the in-memory copy; a stored user that was never loaded
        // into the cache is deleted without its phone being recorded.
        if (currentUser != null) {
            AppSettings.setPrePhone(currentUser.getPhone());
        }
        currentUser = null;
        ensureDao();
        // deleteAll empties the whole user table, so the database fallback in getCurrentUser finds
        // nothing afterward.
        userDao.deleteAll();
    }

    /**
     * 通知退出登录成功,接下来请自行处理退出登录之后的操作
     */
    private static void clearSessionAndNotify(Application application) {
        HttpClient.getInstance().clearSession();
        //发送登出广播
        Intent intent = new Intent("logout_success");
        // Receivers must register with LocalBroadcastManager for the action "logout_success"; a
        // system-wide receiver does not get it.
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
    }

    /**
     * Only caches the user with a new log-in stamp; nothing is written to the database, so after a
     * restart the user returns only if saveUser stored it. A null user is ignored.
     */
    public void setUser(UserDBean user) {
        if (user != null) {
            // Called on log-in and register: the start of the token's span, on the clock the
            // expiry check in SplashActivity reads.
            user.setLoginTimeStamp(App.instance.getStoredLong());
            currentUser = user;
        }
    }

    /**
     * 获取用户信息,没有缓存时从数据库读取
     */
    public UserDBean getUser() {
        // Same fallback as getCurrentUser, done through loadFirstUser.
        if (currentUser == null)
            currentUser = loadFirstUser();
        return currentUser;
    }

    /**
     * Stores the user as given, without touching its log-in stamp; insertOrReplaceInTx replaces
     * the row with the same key. A null user is ignored.
     */
    public void saveUser(UserDBean user) {
        if (user != null) {
            currentUser = user;
            //存到数据库
            ensureDao();
            userDao.insertOrReplaceInTx(user);
        }
    }

    /**
     * 获取第一条本地用户缓存数据
     */
    public UserDBean getCurrentUser() {
        // Read into a local so that the null check and the return use the same reference.
        UserDBean currentUser = this.currentUser;
        if (currentUser != null) {
            return currentUser;
        } else {
            ensureDao();
            // Only the first row counts; any other rows are ignored.
            List<UserDBean> list = userDao.loadAll();
            if (list != null && list.size() > 0) {
                this.currentUser = list.get(0);
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * 从数据库中获取第一个
     */
    public UserDBean loadFirstUser() {
        // Unlike getCurrentUser, this reads the table even when a user is cached, and replaces the
        // cache when a row exists; an empty table leaves the cache as it was.
        ensureDao();
        List<UserDBean> list = userDao.loadAll();
        if (list != null && list.size() > 0) {
            currentUser = list.get(0);
            return list.get(0);
        }
        return null;
    }

    /**
     * With nobody signed in this returns "", as getToken and getIdCard do.
     */
    public String getSynopsis() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getSynopsis();
        }
        return "";
    }

    public String getToken() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getToken();
        }
        return "";
    }

    /**
     * left is the caller's fallback, returned unchanged when there is no user; for example
     * getValidTimeSpan(0) gives 0 after logout. getLoginTimeStamp works the same way.
     */
    public long getValidTimeSpan(long left) {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getValidTimeSpan();
        }
        return left;
    }

    public long getLoginTimeStamp(long left) {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getLoginTimeStamp();
        }
        return left;
    }

    /**
     * -1 stands for "no user".
     */
    public long getId() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getId();
        }
        return -1;
    }

    /**
     * null when there is no user, as for nickname, portrait and phone.
     */
    public String getRealname() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getRealname();
        }
        return null;
    }

    public String getNickname() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getNickname();
        }
        return null;
    }

    public String getPortrait() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getPortrait();
        }
        return null;
    }

    public String getPhone() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getPhone();
        }
        return null;
    }

    /**
     * Balances read as 0 when there is no user.
     */
    public double getValidBalance() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getValidBalance();
        }
        return 0;
    }

    public double getSimulateValidMoney() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getSimulateValidMoney();
        }
        return 0;
    }

    /**
     * This and the other setters expect a signed-in user, because a null from getCurrentUser makes
     * the call throw. Each one writes the whole object back, replacing its row, and then caches it
     * again.
     */
    public void setSimulateValidMoney(double left) {
        UserDBean currentUser = getCurrentUser();
        currentUser.setSimulateValidMoney(left);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    public double getFrozenBalance() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getFrozenBalance();
        }
        return 0;
    }

    public double getWithdrawBalance() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getWithdrawBalance();
        }
        return 0;
    }

    public double getWalletBalance() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getWalletBallance();
        }
        return 0;
    }

    public void setTokenAndValidTimeSpan(String token, long validTimeSpan) {
        UserDBean currentUser = getCurrentUser();
        // A refreshed token's span starts now, as a new log-in's does (setUser).
        currentUser.setLoginTimeStamp(App.instance.getStoredLong());
        currentUser.setToken(token);
        currentUser.setValidTimeSpan(validTimeSpan);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    public void setWalletBalance(double balance) {
        UserDBean currentUser = getCurrentUser();
        currentUser.setWalletBallance(balance);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    public void setGroupId(long groupId) {
        UserDBean currentUser = getCurrentUser();
        currentUser.setGroupId(groupId);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    public void setWalletAndValidBalance(double walletBalance, double validBalance) {
        UserDBean currentUser = getCurrentUser();
        currentUser.setWalletBallance(walletBalance);
        currentUser.setValidBalance(validBalance);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    public void setWalletAndWithdrawBalance(double walletBalance, double withdrawBalance) {
        UserDBean currentUser = getCurrentUser();
        currentUser.setWalletBallance(walletBalance);
        currentUser.setWithdrawBalance(withdrawBalance);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    /**
     * totalBalance is stored through setWalletBallance, the field that getWalletBalance reads.
     */
    public void setAllBalances(double totalBalance, double withdrawBalance,
                               double validBalance, double frozenBalance) {
        UserDBean currentUser = getCurrentUser();
        currentUser.setWalletBallance(totalBalance);
        currentUser.setWithdrawBalance(withdrawBalance);
        currentUser.setValidBalance(validBalance);
        currentUser.setFrozenBalance(frozenBalance);
        this.currentUser = currentUser;
        userDao.insertOrReplaceInTx(currentUser);
    }

    /**
     * Both the real name and the ID card number must be non-empty; if either is missing the result
     * is false.
     */
    public boolean isRealNameVerified() {
        UserDBean currentUser = getCurrentUser();
        return currentUser != null && !StringUtils.isEmpty(currentUser.getRealname())
                && !StringUtils.isEmpty(currentUser.getIdCard());
    }

    public boolean hasBankCard() {
        UserDBean currentUser = getCurrentUser();
        return currentUser != null && currentUser.getHasBankCard();
    }

    /**
     * Stores "" and a false flag, so hasBankCard turns false and getBankCard returns "" rather
     * than the "******" used when nobody is signed in.
     */
    public void clearBankCard() {
        UserDBean currentUser = getCurrentUser();
        currentUser.setBankCard("");
        currentUser.setHasBankCard(false);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    /**
     * An empty or null card number is ignored, leaving the stored card and flag unchanged.
     */
    public void setBankCard(String bankCard) {
        if (!StringUtils.isEmpty(bankCard)) {
            UserDBean currentUser = getCurrentUser();
            currentUser.setBankCard(bankCard);
            currentUser.setHasBankCard(true);
            userDao.insertOrReplaceInTx(currentUser);
            this.currentUser = currentUser;
        }
    }

    public void setHasWithdrawPw(boolean hasWithdrawPw) {
        UserDBean currentUser = getCurrentUser();
        currentUser.setHasWithdrawPw(hasWithdrawPw);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    public boolean hasWithdrawPw() {
        UserDBean currentUser = getCurrentUser();
        return currentUser != null && currentUser.getHasWithdrawPw();
    }

    public void setRealnameAndIdCard(String realname, String idCard) {
        UserDBean currentUser = getCurrentUser();
        currentUser.setRealname(realname);
        currentUser.setIdCard(idCard);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    public String getIdCard() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getIdCard();
        }
        return "";
    }

    /**
     * "******" only when nobody is signed in; a signed-in user without a card gives whatever the
     * bean holds.
     */
    public String getBankCard() {
        UserDBean currentUser = getCurrentUser();
        if (currentUser != null) {
            return currentUser.getBankCard();
        }
        return "******";
    }

    public void setValidBalance(double validBalance) {
        UserDBean currentUser = getCurrentUser();
        currentUser.setValidBalance(validBalance);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    public void setPortrait(String portraitUrl) {
        UserDBean currentUser = getCurrentUser();
        currentUser.setPortrait(portraitUrl);
        userDao.insertOrReplaceInTx(currentUser);
        this.currentUser = currentUser;
    }

    /**
     * 0 when there is no user.
     */
    public int getDeleteBankCard() {
        UserDBean currentUser = getCurrentUser();
        return currentUser != null ? currentUser.getDeleteBankCard() : 0;
    }
}
