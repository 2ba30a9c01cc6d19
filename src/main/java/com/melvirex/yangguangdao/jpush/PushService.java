package com.melvirex.yangguangdao.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends alias actions to JPush and hands the results, which arrive through
 * MyJPushMessageReceiver, to the registered listeners. Before start() only actions marked
 * sendImmediately go out; the others wait and are sent by start().
 */
public class PushService {
    /** Action numbers: 2 sets the alias, 3 deletes it. */
    private static final int ACTION_SET_ALIAS = 2;
    private static final int ACTION_DELETE_ALIAS = 3;

    private static PushService instance;

    public static PushService getInstance() {
        if (instance == null) {
            synchronized (PushService.class) {
                if (instance == null) {
                    instance = new PushService();
                }
            }
        }
        return instance;
    }

    /** Sends the actions held back so far; later actions go out at once. */
    public static void start() {
        getInstance().sendPending();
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

    private static class Pending {
        final Context context;
        final int sequence;
        final PushAction action;

        Pending(Context context, int sequence, PushAction action) {
            this.context = context;
            this.sequence = sequence;
            this.action = action;
        }
    }

    private final List<PushListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Pending> pending = new ArrayList<>();
    private boolean started;

    public void addPushListener(PushListener listener) {
        listeners.add(listener);
    }

    public void sendAction(Context context, int sequence, PushAction action) {
        synchronized (this) {
            if (!started && !action.sendImmediately) {
                pending.add(new Pending(context.getApplicationContext(), sequence, action));
                return;
            }
        }
        send(context, sequence, action);
    }

    private void sendPending() {
        List<Pending> toSend;
        synchronized (this) {
            started = true;
            toSend = new ArrayList<>(pending);
            pending.clear();
        }
        for (Pending p : toSend) {
            send(p.context, p.sequence, p.action);
        }
    }

    private void send(Context context, int sequence, PushAction action) {
        if (action.action == ACTION_SET_ALIAS) {
            JPushInterface.setAlias(context, sequence, action.alias);
        } else if (action.action == ACTION_DELETE_ALIAS) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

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
