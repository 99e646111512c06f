package app.api.observer;

import com.evtadex.android.evtadex.common.utility.AppLogger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import xlet.android.libraries.network.apirequester.NoNeedCollectToBugReportException;
import xlet.android.libraries.network.apirequester.ServerInfoException;

/**
 * Single observer whose base error handling logs the failure; subclasses override what they
 * need and call super for the rest. A quiet subscriber logs nothing.
 */
public class BaseErrorSubscriber<T> implements SingleObserver<T> {
    private static final String TAG = "BaseErrorSubscriber";

    private final boolean quiet;

    public BaseErrorSubscriber() {
        this(false);
    }

    public BaseErrorSubscriber(boolean quiet) {
        this.quiet = quiet;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        logError(TAG, quiet, e);
    }

    /**
     * Server replies and expected failures are logged as messages; anything else as an error.
     */
    static void logError(String tag, boolean quiet, Throwable e) {
        if (quiet) {
            return;
        }
        if (e instanceof ServerInfoException) {
            ServerInfoException error = (ServerInfoException) e;
            AppLogger.logMessage(tag, "server error " + error.getCode() + ": " + error.getMessage());
        } else if (e instanceof NoNeedCollectToBugReportException) {
            AppLogger.logMessage(tag, "failed: " + e.getMessage());
        } else {
            AppLogger.logError(tag, "failed", e);
        }
    }
}
