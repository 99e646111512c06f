/*
 * Drives the snackbar countdown by turning each received Long into a seconds label on the
 * callback's snackbar action; at three or more it dismisses the snackbar, sets the first-launch
 * flag and ends the subscription.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import app.api.observer.BaseErrorObserver;

import io.reactivex.disposables.Disposable;

import com.evtadex.android.evtadex.common.manager.ConnectionStateManager;

import java.util.Locale;

class CountdownObserver extends BaseErrorObserver<Long> {

    final CountdownSnackbarCallback callback;

    Disposable disposable;

    CountdownObserver(CountdownSnackbarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // Kept so onResult can end the subscription once the countdown is over.
        disposable = d;
    }

    // Shows the remaining seconds as the snackbar action and dismisses it after three ticks.
    @Override
    public void onResult(Long delta) {
        if (delta >= 3L) {
            callback.snackbar.dismiss();
            ConnectionStateManager.getInstance().setFirstLaunch(true);
            disposable.dispose();
        }

        // Example: delta 1 gives 2, shown as "2s"; delta 3 still reaches here after dismissal and
        // gives "0s".
        int countdown = (int) (3L - delta);

        String countdownText = String.format(Locale.US, "%ds", countdown);
        callback.snackbar.setAction(countdownText, callback.listener);
    }
}
