// Stand-in for the JPush push client (cn.jpush.android): the result of an alias operation. The app
// reads none of its fields; the result's extras are named here.
package cn.jpush.android.api;

public class JPushMessage {
    static final String EXTRA_SEQUENCE = "sequence";
    static final String EXTRA_ALIAS = "alias";
    static final String EXTRA_ERROR_CODE = "errorCode";
}
