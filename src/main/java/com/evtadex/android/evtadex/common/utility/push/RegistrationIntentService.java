/*
 * Obtains a push token for this install, registers it as an SNS platform endpoint and reports the
 * endpoint ARN to the app's server, recording progress in the "pref.push.info" preferences.
 * onHandleIntent runs on the service's worker thread: it first resets the stored ARN and the sent
 * flag, then calls registerEndpoint, whose Single performs the SNS request when subscribed. A
 * successful endpoint result is stored and passed to sendArnToServer, which sets the sent flag
 * only when the server answers "success". The static helpers read the stored ARN or wipe the whole
 * preferences file.
 */
package com.evtadex.android.evtadex.common.utility.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.api.observer.ApiUrls;
import app.api.observer.BaseErrorSubscriber;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import xlet.android.libraries.network.apirequester.ApiRequester;
import xlet.android.libraries.network.apirequester.NoNeedCollectToBugReportException;
import xlet.android.libraries.network.apirequester.ServerInfoException;

public class RegistrationIntentService extends IntentService {
    /**
     * These fields are set when the service object is constructed, so the application instance
     * must already exist. storeRegistrationArn and setTokenSentToServer share the editor, and each
     * writes asynchronously with apply.
     */
    protected SharedPreferences prefs = EvtadexApplication.getInstance().getSharedPreferences("pref.push.info", Context.MODE_PRIVATE);
    protected SharedPreferences.Editor prefsEditor = prefs.edit();

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    private void storeRegistrationArn(String arn) {
        prefsEditor.putString("registrationArn", arn).apply();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            AppLogger.logMessage("RegIntentService", "GCM Registration Token received");

            // Clearing the flag and the ARN before registering means a later failure leaves no old
            // endpoint marked as sent; getRegistrationArn returns an empty string until a new
            // endpoint is stored.
            setTokenSentToServer(false);
            storeRegistrationArn("");
            registerEndpoint(token);

        }
        catch (Exception e) {
            // A failure in getToken leaves the stored ARN untouched, because clearing comes after
            // it; the sent flag is reset either way.
            AppLogger.logValues("RegIntentService", "Failed to complete token refresh", e);
            setTokenSentToServer(false);
        }
    }

    private void registerEndpoint(final String token) {
        // No scheduler is applied, so the subscribe call below runs the blocking SNS request on
        // the calling thread, here the IntentService worker.
        Single<CreatePlatformEndpointResult> oAuthToken = Single.create(new SingleOnSubscribe<CreatePlatformEndpointResult>() {
            @Override
            public void subscribe(final SingleEmitter<CreatePlatformEndpointResult> emitter) throws Exception {
                if (NetworkUtils.isNetworkAvailable()) {
                    try {
                        AmazonSNSClient snsClient = com.evtadex.android.evtadex.common.utility.AwsClients.getSnsClient(EvtadexApplication.getInstance());
                        CreatePlatformEndpointRequest cpeReq = new CreatePlatformEndpointRequest();
                        String platformApplicationArn = ApiUrls.getSnsPlatformArn();
                        cpeReq.setPlatformApplicationArn(platformApplicationArn);

                        cpeReq.setToken(token);
                        // Any exception from the client or the request falls into the empty catch
                        // and is reported through the error below, the same way as having no
                        // network.
                        CreatePlatformEndpointResult cpeRet = snsClient.createPlatformEndpoint(cpeReq);
                        emitter.onSuccess(cpeRet);
                        return;
                    }
                    catch (Exception err) {
                        // failures are reported through the emitter below
                    }
                }

                // Being offline and a failed request both end here with the same exception type,
                // so the subscriber cannot tell them apart; a disposed subscriber gets no error.
                if(!emitter.isDisposed()) {
                    emitter.onError(new NoNeedCollectToBugReportException());
                }
            }
        });

        oAuthToken.subscribe(new BaseErrorSubscriber<CreatePlatformEndpointResult>() {
            @Override
            public void onSuccess(CreatePlatformEndpointResult cpeRet) {
                // A null result stores and sends nothing, so the ARN stays empty from
                // onHandleIntent.
                if (cpeRet != null) {
                    AppLogger.logMessage("RegIntentService", "endpoint arn: " + cpeRet.getEndpointArn());
                    String registrationArn = cpeRet.getEndpointArn();
                    storeRegistrationArn(registrationArn);
                    sendArnToServer(registrationArn);
                }
            }
        });
    }

    private void sendArnToServer(final String arn) {
        // When offline or logged out, the ARN stays stored but unsent, and the sent flag keeps the
        // false value set in onHandleIntent.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        if (!UserAccountManager.getInstance().isLoggedIn()) {
            return;
        }

        ApiRequester.request(ApiRequester.create(NotificationService.class)
                .registerArn(new NotificationService.ArnRequestBody(arn))).subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (error instanceof ServerInfoException) {
                    ServerInfoException serverInfoError = (ServerInfoException) error;
                    // Only 408 timeouts are reported. Throwing and catching gives Crashlytics an
                    // exception with a stack trace, after the user id, ARN, device serial and
                    // platform are set as keys.
                    if (serverInfoError.getCode() == 408) {
                        AppLogger.logMessage("RegIntentService", "register arn timeout");
                        try {
                            throw new RuntimeException("Register arn timeout");
                        }
                        catch (Exception err) {
                            Crashlytics.setString("ownerId", UserAccountManager.getInstance().getUserId());
                            Crashlytics.setString("clientArn", arn);
                            Crashlytics.setString("userDeviceId", android.os.Build.SERIAL);
                            Crashlytics.setString("userLoginDeviceType", "android");

                            Crashlytics.logException(err);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse<String> data) {
                String resultData = data.getResult();
                // An empty result, or any value other than "success" in any letter case, leaves
                // the flag false.
                if (TextUtils.isEmpty(resultData)) {
                    return;
                }
                if (resultData.equalsIgnoreCase("success")) {
                    setTokenSentToServer(true);
                }
            }
        });
    }

    /**
     * Returns an empty string when no ARN is stored, including right after a refresh has started.
     */
    public static String getRegistrationArn() {
        return EvtadexApplication.getInstance().getSharedPreferences("pref.push.info", Context.MODE_PRIVATE).getString("registrationArn", "");
    }

    private void setTokenSentToServer(boolean isSentToServer) {
        prefsEditor.putBoolean("sentTokenToServer", isSentToServer).apply();
    }

    /**
     * Removes both the ARN and the sent flag by clearing the whole preferences file.
     */
    public static void clearPushInfo() {
        EvtadexApplication.getInstance().getSharedPreferences("pref.push.info", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
