/*
 * OkHttp interceptor that retries a rejected request once with a freshly loaded token. intercept
 * passes successes and every code other than 401 or 500 straight through; for those two, the
 * subclass's isExpired decides whether a refresh happens at all. A refresh blocks on getToken,
 * builds the header with toAuthHeader, resends the request with it and calls saveToken only when
 * the retry succeeds.
 */
package xlet.android.libraries.network.apirequester;

import androidx.annotation.WorkerThread;

import io.reactivex.Single;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class TokenRefreshInterceptor<T> implements Interceptor, TokenRefresher<T> {
    @WorkerThread
    public abstract void saveToken(T token);

    private Response retryWithToken(final Chain chain, Response response) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        // A 401 or 500 that isExpired does not flag is returned unchanged.
        if (isExpired(response)) {
            // The refused response is done with: OkHttp sends no second request while it is open.
            response.close();
            Single<T> tokenLoader = getToken();
            T token;
            try {
                // blockingGet holds the OkHttp thread running this interceptor until the token
                // Single finishes.
                token = tokenLoader.blockingGet();
            } catch (Exception e) {
                // A ServerInfoException from the token source is wrapped in
                // RefreshTokenFailException; other exceptions propagate as they are.
                if (e instanceof ServerInfoException) {
                    throw wrapRefreshFailure((ServerInfoException) e);
                } else {
                    throw e;
                }
            }
            if (token != null) {
                String authString = toAuthHeader(token);
                if (authString != null) {
                    Request.Builder requestBuilder = request.newBuilder();
                    Headers.Builder headerBuilder = headers.newBuilder();
                    // set replaces any existing Authorization header rather than adding a second
                    // one.
                    headerBuilder.set("Authorization", authString);
                    requestBuilder.headers(headerBuilder.build());
                    response = chain.proceed(requestBuilder.build());
                    // The token is only kept once the retried request went through
                    if (response.isSuccessful()) {
                        saveToken(token);
                    }
                    return response;
                }
            }
            // A null token or a null header string ends in RefreshTokenFailException with the
            // message "Default refresh fail".
            throw wrapRefreshFailure(null);
        }
        return response;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException, ServerInfoException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
        if (response.isSuccessful()) {
            return response;
        }
        // Only 401 and 500 responses may lead to a token refresh and a retry
        return response.code() != 401 && response.code() != 500 ? response : retryWithToken(chain, response);
    }

    private RefreshTokenFailException wrapRefreshFailure(ServerInfoException serverInfoException) {
        if (serverInfoException != null) {
            return new RefreshTokenFailException(serverInfoException);
        }
        return new RefreshTokenFailException("Default refresh fail");
    }
}
