package app.api.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer with the same error handling as {@link BaseErrorSubscriber}; each item arrives in
 * {@link #onResult}.
 */
public class BaseErrorObserver<T> implements Observer<T> {
    private static final String TAG = "BaseErrorObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    public void onResult(T t) {
    }

    @Override
    public void onError(Throwable e) {
        BaseErrorSubscriber.logError(TAG, false, e);
    }

    @Override
    public void onComplete() {
    }
}
