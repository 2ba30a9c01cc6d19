/*
 * Acts as a process-wide singleton between the app and JPush. sendAction forwards alias set or
 * delete requests with a caller-chosen sequence number. JPush results come back later through the
 * on*Result methods, and each result is passed to every registered listener in the order they were
 * added.
 */
package com.melvirex.yangguangdao.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends alias actions to JPush and hands the results, which arrive through
 * MyJPushMessageReceiver, to the registered listeners.
 */
public class PushService {
    /** Action numbers: 2 sets the alias, 3 deletes it. */
    private static final int ACTION_SET_ALIAS = 2;
    /**
     * Any action number other than 2 or 3 is ignored by sendAction.
     */
    private static final int ACTION_DELETE_ALIAS = 3;

    private static final PushService instance = new PushService();

    public static PushService getInstance() {
        return instance;
    }

    /** Nothing to do: every action is sent as it comes. */
    public static void start() {
    }

    /** Override the results of interest; all do nothing by default. */
    public static class PushListener {
        public void onTagOperatorResult(Context context, JPushMessage message) {
        }

        public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        }

        public void onAliasOperatorResult(Context context, JPushMessage message) {
        }
    }

    public static class PushAction {
        public int action;
        public String alias;
        public boolean sendImmediately;
    }

    /**
     * CopyOnWriteArrayList lets dispatch iterate over a snapshot. A listener added during a
     * callback, or from another thread, does not disturb a dispatch already running.
     */
    private final List<PushListener> listeners = new CopyOnWriteArrayList<>();

    public void addPushListener(PushListener listener) {
        listeners.add(listener);
    }

    /**
     * JPush carries the sequence back in the JPushMessage result, so a listener can match a result
     * to its request.
     */
    public void sendAction(Context context, int sequence, PushAction action) {
        if (action.action == ACTION_SET_ALIAS) {
            JPushInterface.setAlias(context, sequence, action.alias);
        } else if (action.action == ACTION_DELETE_ALIAS) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    /**
     * Each of these methods fans one JPush result out to all current listeners.
     */
    public void onTagOperatorResult(Context context, JPushMessage message) {
        for (PushListener listener : listeners) {
            listener.onTagOperatorResult(context, message);
        }
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        for (PushListener listener : listeners) {
            listener.onCheckTagOperatorResult(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        for (PushListener listener : listeners) {
            listener.onAliasOperatorResult(context, message);
        }
    }
}
