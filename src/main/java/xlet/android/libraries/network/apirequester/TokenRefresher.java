/*
 * Hooks TokenRefreshInterceptor calls to load a token, turn it into an Authorization header value
 * (null aborts the retry) and detect expired responses.
 */
package xlet.android.libraries.network.apirequester;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import io.reactivex.Single;

import okhttp3.Response;

interface TokenRefresher<T> {
    @NonNull
    @WorkerThread
    Single<T> getToken();

    @Nullable
    @WorkerThread
    String toAuthHeader(@Nullable T token);

    @WorkerThread
    boolean isExpired(@NonNull Response response);
}
