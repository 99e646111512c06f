package xlet.android.libraries.network.apirequester;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import app.api.observer.ServerConfig;

import app.data.GsonFactory;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.BaseKeyTokenResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import xlet.android.libraries.network.apirequester.requestbuilders.RequestBuilder;
import xlet.android.libraries.network.apirequester.result.Result;

/**
 * The app's way to the backend: builds the Retrofit services against the configured server and
 * turns their calls into Singles. A failed call ends in a ServerInfoException.
 */
public class ApiRequester<T> {

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    private final Call<T> call;

    private ApiRequester(Call<T> call) {
        this.call = call;
    }

    /**
     * A service proxy whose relative paths resolve against {@link ServerConfig#getBaseUrl()}.
     */
    public static <S> S create(Class<S> service) {
        return retrofit().create(service);
    }

    private static synchronized Retrofit retrofit() {
        String baseUrl = ServerConfig.getInstance().getBaseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String token = UserAccountManager.getInstance().getAccessToken();
                        if (!TextUtils.isEmpty(token) && request.header("Authorization") == null) {
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    })
                    .addInterceptor(new SessionTokenRefresher())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGsonBuilder().create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    /**
     * Runs the call on the IO scheduler and delivers its body on the main thread.
     */
    public static <T> Single<T> request(Call<T> call) {
        return toSingle(call).subscribeOn(ioScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs a built request on the IO scheduler and delivers its result on the main thread; only
     * code 200 counts as success.
     */
    public static Single<Result> request(RequestBuilder requestBuilder) {
        return Single.create(new RxRequestOnSubscribe(requestBuilder))
                .subscribeOn(ioScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The call as a Single that runs on the thread that subscribes, for chains and for blocking
     * use off the main thread.
     */
    public static <T> Single<T> toSingle(Call<T> call) {
        return Single.create(new RetrofitRequestSubscriber<>(call));
    }

    /**
     * For running a call synchronously through {@link #execute()}.
     */
    public static <T> ApiRequester<T> wrap(Call<T> call) {
        return new ApiRequester<>(call);
    }

    /**
     * Runs the call on this thread and returns its body; a failure is thrown as
     * ServerInfoException. Not for the main thread.
     */
    public T execute() {
        return toSingle(call).blockingGet();
    }

    public static Scheduler ioScheduler() {
        return Schedulers.io();
    }

    public static Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    /**
     * Renews the session's token when its expiry check comes due: the alarm that
     * UserAccountManager.scheduleTokenCheck sets for the account then signed in (extra CHECK_ACTION,
     * its email). Saving the new token schedules the next check.
     */
    public static class TokenCheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final UserAccountManager account = UserAccountManager.getInstance();
            if (account.isLoggedIn() && TextUtils.equals(account.getEmail(), intent.getStringExtra("CHECK_ACTION"))) {
                final PendingResult pending = goAsync();
                new SessionTokenRefresher().getToken().subscribeOn(ioScheduler()).doFinally(pending::finish)
                        .subscribe(account::saveTokenResult, error -> AppLogger.logError("TokenCheck", "token renewal failed", error));
            }
        }
    }

    /**
     * Renews the session token when the server refuses a call, retries the call once with the new
     * token and keeps the token if the retry succeeds.
     */
    private static class SessionTokenRefresher extends TokenRefreshInterceptor<BaseKeyTokenResult> {
        private static final String SWITCH_TOKEN_PATH = "apis/user/v0/switchToken";

        @Override
        public Single<BaseKeyTokenResult> getToken() {
            String deviceId = Settings.Secure.getString(EvtadexApplication.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            UserService.SwitchTokenRequestBody body = new UserService.SwitchTokenRequestBody(
                    UserAccountManager.getInstance().getRegisterKey(), deviceId);
            return toSingle(create(UserService.class).switchToken(body)).map(response -> response.getResult());
        }

        @Override
        public String toAuthHeader(BaseKeyTokenResult token) {
            return token != null && !TextUtils.isEmpty(token.getAccessToken()) ? "Bearer " + token.getAccessToken() : null;
        }

        /**
         * Only a refused call of a signed-in user counts; a refused token renewal itself does not.
         */
        @Override
        public boolean isExpired(Response response) {
            return response.code() == 401 && UserAccountManager.getInstance().isLoggedIn()
                    && !response.request().url().encodedPath().endsWith(SWITCH_TOKEN_PATH);
        }

        @Override
        public void saveToken(BaseKeyTokenResult token) {
            UserAccountManager.getInstance().saveTokenResult(token);
        }
    }
}
