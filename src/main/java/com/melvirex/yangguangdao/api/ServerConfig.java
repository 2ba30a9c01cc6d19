package com.melvirex.yangguangdao.api;

import android.content.Context;

import com.melvirex.yangguangdao.R;

public class ServerConfig {

    static public String apiHost; //服务器域名

    static public int httpPort = 0; //http 端口
    static public int httpsPort = 0; //https 端口

    public static int greenDownColor; //绿色 跌颜色
    public static int redUpColor;  //红色 涨颜色
    public static int grayColor;

    public static boolean initialized;

    /**
     * The Java system property api.server (e.g. http://localhost:8080), read once; null when unset.
     */
    public static final String apiServer = System.getProperty("api.server");

    static {

        // This runs on first use of the class, so apiHost is set by the time ApiUrls reads it. An
        // env other than 0 or 1 would leave apiHost null and both ports 0.
        selectEnvironment(1);
        initialized = true;

    }

    /**
     * The color fields stay 0 until this runs. App calls it at the end of onCreate.
     */
    static public void loadColors(Context context) {

        greenDownColor = context.getResources().getColor(R.color.green_down);
        redUpColor = context.getResources().getColor(R.color.red_up);
        grayColor = context.getResources().getColor(R.color.def_word_gray);

    }

    /**
     * With api.server set, the scheme and host of url are replaced by it and the path is kept, so
     * "http://hq.sinajs.cn/list=x" becomes "<api.server>/list=x". Unset, url is returned as it is.
     */
    public static String mapHost(String url) {
        if (apiServer == null) return url;
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return pathStart < 0 ? apiServer : apiServer + url.substring(pathStart);
    }

    /**
     * 0：开发环境
     * 1：线上环境
     *
     * @param env 选择的环境
     */
    private static void selectEnvironment(int env) {

        switch (env) {
            case 0:
                apiHost = "api-tradeapp.devstudio.example";
                httpsPort = 443;
                httpPort = 80;
                break;
            case 1:
                apiHost = "api.tradeapp.example";
                httpsPort = 443;
                httpPort = 80;
                break;
        }
    }


}
