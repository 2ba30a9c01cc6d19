/*
 * Sets up process-wide services once, when the Android application starts. onCreate stores the
 * instance in a static field. It then initializes the context and preference holders, logging, the
 * shared OkHttp client, analytics, the greenDAO database, the OSS client, push, and the theme
 * colors in ServerConfig. Other code reaches the single DaoSession through
 * instance.getDaoSession(), which returns null until initDatabase has run.
 */
package com.melvirex.yangguangdao.activity;

import android.app.Application;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.nhtzj.common.log.Logger;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.bean.DaoMaster;
import com.melvirex.yangguangdao.bean.DaoSession;
import com.melvirex.yangguangdao.jpush.PushManager;
import com.melvirex.yangguangdao.net.http.HttpClient;
import com.melvirex.yangguangdao.net.http.interceptor.HeaderInterceptor;
import com.melvirex.yangguangdao.net.http.interceptor.LoggingInterceptor;
import com.melvirex.yangguangdao.net.http.interceptor.RetryInterceptor;
import com.melvirex.yangguangdao.net.http.interceptor.TokenInterceptor;
import com.melvirex.yangguangdao.util.AnalyticsManager;
import com.melvirex.yangguangdao.util.AppContext;
import com.melvirex.yangguangdao.util.db.DatabaseOpenHelper2;
import com.melvirex.yangguangdao.oss.OssClientHolder;
import com.melvirex.yangguangdao.prefs.SharedPrefs;
import com.melvirex.yangguangdao.d.time.ServerClock;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 描述：程序入口类
 */

public class App extends Application {

    public static App instance;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();

        // This must run before the init calls below, because initHttpClient, initOssClient and
        // loadColors read this static field rather than this.
        instance = this;

        AppContext.init(this);
        SharedPrefs.init(this);
        // Logging starts before initHttpClient, whose catch block reports failures through Logger.
        Logger.init();
        initHttpClient();
        initPlatformSdk();
        initDatabase();
        initOssClient();
        initPush();
        ServerConfig.loadColors(instance);
    }

    private void initPlatformSdk() {
        AnalyticsManager.getInstance().init(this,getPackageName());
    }

    private void initOssClient() {
        // mapHost keeps this endpoint unless the api.server property is set. The URL has no path
        // after the host, so with the property set it is replaced by api.server as a whole.
        OssClientHolder.getInstance().getClient(instance, ServerConfig.mapHost("https://oss-cn-hangzhou.aliyuncs.com"));
    }

    private void initPush() {
        PushManager.getInstance().initPush(this);

    }

    private void initDatabase() {
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        DatabaseOpenHelper2 helper = new DatabaseOpenHelper2(this, "nsq-ja-db", null);
        Database db = helper.getWritableDb();
        // The single session is kept for getDaoSession; the database is opened here during
        // onCreate.
        daoSession = new DaoMaster(db).newSession();

    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private void initHttpClient() {
        try {
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(instance));
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                    .readTimeout(20000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(new RetryInterceptor(2))
                    .addInterceptor(new LoggingInterceptor("TAG", true))
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new TokenInterceptor())
                    .cookieJar(cookieJar)
                    .build();

            HttpClient.init(client);
            HttpClient.getInstance().setTag("OkHttp");
        } catch (Exception e) {
            Logger.e("App", "initOKHttp", e);
        }


    }


    /**
     * Returns ServerClock's current time in milliseconds.
     */
    public long getStoredLong() {
        return ServerClock.getInstance().currentTimeMillis();
    }

}
