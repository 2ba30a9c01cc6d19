// Stand-in for the JPush push client (cn.jpush.android): the result of an alias operation.
package cn.jpush.android.api;

import android.content.Intent;

public class JPushMessage {
    static final String EXTRA_SEQUENCE = "sequence";
    static final String EXTRA_ALIAS = "alias";
    static final String EXTRA_ERROR_CODE = "errorCode";

    private final int sequence;
    private final String alias;
    private final int errorCode;

    public JPushMessage(Intent intent) {
        sequence = intent.getIntExtra(EXTRA_SEQUENCE, 0);
        alias = intent.getStringExtra(EXTRA_ALIAS);
        errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }
}
