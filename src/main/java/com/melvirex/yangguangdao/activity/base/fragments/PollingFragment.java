/*
 * Fragment base that calls onTick with the server clock's time once a minute while the fragment is
 * shown. Polling starts when the view is created or the fragment becomes visible to the user, and
 * stops when it becomes invisible or its view is destroyed. Each start first cancels any running
 * subscription, so at most one timer is active.
 */
package com.melvirex.yangguangdao.activity.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvirex.yangguangdao.d.time.ServerClock;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 主要功能:时间轮询Fragment驱动
 */

public abstract class PollingFragment extends BaseFragment {
    private Subscription pollSubscription;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startPolling();
        } else {
            stopPolling();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Starts on view creation even if no visibility hint has arrived yet; a later false hint
        // stops it.
        startPolling();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPolling();
    }

    private void startPolling() {
        // Cancels any previous timer first, so repeated visibility hints never stack timers.
        stopPolling();

        // First tick fires 60 seconds after start, then every 60 seconds; ticks are delivered on
        // the main thread, so onTick may touch views.
        pollSubscription = Observable.interval(60L, 60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        onTick(ServerClock.getInstance().currentTimeMillis());
                    }
                });
    }

    private void stopPolling() {
        // Safe to call repeatedly or before any start; an already cancelled subscription is
        // skipped.
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
    }

    protected abstract void onTick(long currentTimeMillis);
}
