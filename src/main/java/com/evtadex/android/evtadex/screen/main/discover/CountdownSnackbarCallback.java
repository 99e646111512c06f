/*
 * Snackbar callback that starts a per-second countdown each time its snackbar appears, by
 * subscribing a CountdownObserver that reads this callback's snackbar and listener fields.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.TimeUnit;

import xlet.android.libraries.network.apirequester.ApiRequester;

class CountdownSnackbarCallback extends Snackbar.Callback {

    final Snackbar snackbar;
    final View.OnClickListener listener;

    CountdownSnackbarCallback(LogDetailStoryActivity activity, Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onShown(Snackbar snackbar) {
        super.onShown(snackbar);
        // Runs on every onShown, so each showing starts its own subscription, timed in one-second
        // units on ApiRequester's scheduler.
        Observable.interval(0L, 1L, TimeUnit.SECONDS, ApiRequester.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownObserver(this));
    }
}
