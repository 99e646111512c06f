/*
 * Observer that turns tick values into the connection snackbar's remaining-seconds label and ends
 * the countdown at 3. It keeps the handle from onSubscribe so it can dispose itself, and it reads
 * the snackbar and listener from the SnackbarShownCallback that created it.
 */
package com.evtadex.android.evtadex.screen;

import com.evtadex.android.evtadex.common.manager.ConnectionStateManager;

import java.util.Locale;

import io.reactivex.disposables.Disposable;

class CountdownObserver extends app.api.observer.BaseErrorObserver<Long> {

    Disposable disposable;
    final SnackbarShownCallback callback;

    CountdownObserver(SnackbarShownCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);

        // Stored so onResult can stop the ticks after dismissal.
        disposable = d;
    }

    /**
     * Tick 0 shows 3s, 1 shows 2s and 2 shows 1s. At 3 it dismisses, sets the first-launch flag
     * and disposes, then still relabels the action as 0s.
     */
    @Override
    public void onResult(Long tick) {
        if (tick >= 3L) {
            callback.snackbar.dismiss();
            ConnectionStateManager.getInstance().setFirstLaunch(true);
            disposable.dispose();
        }

        int secondsLeft = (int)(3L - tick);
        callback.snackbar.setAction(String.format(Locale.US, "%ds", secondsLeft), callback.dismissListener);
    }
}
