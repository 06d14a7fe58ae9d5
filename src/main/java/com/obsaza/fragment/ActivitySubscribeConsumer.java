package com.obsaza.fragment;

import com.obsaza.activity.OSActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * onSubscribe callback chosen by kind. Kind 7 (SettingsFragment's notify-me update) shows the
 * activity's progress bar when the request starts.
 */
public final class ActivitySubscribeConsumer implements Consumer<Disposable> {
    public final OSActivity activity;
    public final int kind;

    public ActivitySubscribeConsumer(OSActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Disposable disposable) {
        OSActivity.showProgressBar(activity);
    }
}
