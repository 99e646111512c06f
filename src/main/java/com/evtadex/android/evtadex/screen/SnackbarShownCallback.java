/*
 * Snackbar callback that starts the connection snackbar's countdown once it is on screen. It keeps
 * the snackbar and its dismiss listener so CountdownObserver can relabel the action and dismiss
 * it. onShown builds the timed stream on ApiRequester's scheduler and subscribes a new observer.
 */
package com.evtadex.android.evtadex.screen;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.TimeUnit;

import xlet.android.libraries.network.apirequester.ApiRequester;

class SnackbarShownCallback extends Snackbar.Callback {
    final Snackbar snackbar;
    final View.OnClickListener dismissListener;
    private Disposable countdown;

    SnackbarShownCallback(final BaseFragment baseFragment, Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.dismissListener = listener;
    }

    /**
     * Each showing subscribes a fresh observer, which disposes its own subscription when the count
     * reaches 3.
     */
    @Override
    public void onShown(Snackbar snackbar) {
        super.onShown(snackbar);

        // tick once per second to count down before dismissing
        Observable.interval(0L, 1L, TimeUnit.SECONDS, ApiRequester.ioScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    countdown = disposable;
                }
            })
            .subscribe(new CountdownObserver(this));
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        super.onDismissed(transientBottomBar, event);
        if (countdown != null) {
            countdown.dispose();
            countdown = null;
        }
    }
}
