package xlet.android.libraries.network.apirequester;

/**
 * Callback for work that finishes later; the result's type depends on the call.
 */
public interface ApiCallback<T> {
    void onResult(T result);
}
