/*
 * Implements the app's IM connection on the NetEase NIM SDK. connect initialises the SDK and its
 * notification strings; login and sendLoginRequest sign an account in; SDK callbacks and observers turn
 * results into ConnectionState values through updateState. login keeps a preference map from
 * account id to encrypted token, and disconnect reads that map back, decrypts each token with
 * TokenCipher and calls sendLoginRequest for every complete pair. onNetworkChanged switches SDK
 * notifications with the network, and onConnectionChanged attaches or detaches the two observers held in
 * the fields at the end.
 */
package com.evtadex.android.evtadex.screen.main.im;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.api.observer.BaseErrorSubscriber;
import app.api.observer.ServerConfig;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.im.ImService;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.session.FeatureToggle;
import com.evtadex.android.evtadex.screen.main.session.ImConnection;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.CustomMsgParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.util.HashMap;
import java.util.Set;

import xlet.android.libraries.network.apirequester.ApiRequester;


/**
 * IM connection backed by the NetEase NIM SDK.
 */
public class ImSocketConnection extends ImConnection {

    //
    // Implementation of netease IM connection
    //

    @Override
    protected void connect() {
        // NIMClient.init gets its options from createSdkOptions and has to run before the
        // getService calls made elsewhere in this class.
        Application application = EvtadexApplication.getInstance();

        // Init sdk
        NIMClient.init(application, null, this.createSdkOptions());

        // Init global resources

        NimStrings.DEFAULT.status_bar_multi_messages_incoming =
                application.getString(R.string.status_bar_multi_messages_incoming);

        // NimStrings.DEFAULT is shared static state, so these localized texts apply to every
        // status bar notification the SDK builds afterwards.
        NimStrings.DEFAULT.status_bar_ticker_text =
                application.getString(R.string.status_bar_ticker_text);

        NimStrings.DEFAULT.status_bar_image_message =
                application.getString(R.string.status_bar_image_message);

        NimStrings.DEFAULT.status_bar_audio_message =
                application.getString(R.string.status_bar_audio_message);

        // register the custom attachment parser only in the main process
        if (NIMUtil.isMainProcess(application)) {
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomMsgParser());
        }
    }

    /**
     * The encrypted token is stored on every login, so a later token for the same id replaces the
     * stored one; the login itself always uses the token passed in.
     */
    @Override
    public void login(String accId, String token) {

        AppLogger.logDebug("IMLogTag", "get info: accid: " + accId);

        TokenCipher cipher = new TokenCipher();

        HashMap<String, String> map = PrefsUtils.loadStringMap("im.entity.accounts", PrefsUtils.imConfigPreferences());

        if (map == null)
            map = new HashMap<>();

        map.put(accId, cipher.encrypt(token));

        // sendLoginRequest returns early on an empty id or token, but the map and the user id are still
        // saved below.
        sendLoginRequest(accId, token);

        PrefsUtils.saveStringMap("im.entity.accounts", map, PrefsUtils.imConfigPreferences());

        PrefsUtils.imConfigEditor().putString("im.user.id", accId).apply();
    }

    private void sendLoginRequest(String accId, String token)
    {
        // Both values are required; when either is empty, nothing is sent and the state is not
        // changed.
        if (TextUtils.isEmpty(accId) || TextUtils.isEmpty(token))
            return;

        LoginInfo info = new LoginInfo(accId, token);

        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        updateState(ConnectionState.Success);

                        AppLogger.logMessage("IMLogTag", "LoginInfo - success");
                    }

                    @Override
                    public void onFailed(int code) {
                        AppLogger.logMessage("IMLogTag", "LoginInfo - fail - " + code);

                        updateState(ConnectionState.Fail);

                        // On failure code 302, an account reset is requested from the server
                        // through ImService; the response is ignored and no new login is attempted
                        // here.
                        if (code == 302)
                        {
                            ApiRequester.request(ApiRequester.create(ImService.class).resetAccount())
                                    .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                                        @Override
                                        public void onSuccess(ApiResponse<String> response) {

                                        }
                                    });
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        updateState(ConnectionState.Exception);

                        AppLogger.logMessage("IMLogTag", "LoginInfo - exception - " + exception.toString());
                    }
                };

        // 执行登录
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);

        // Set after the request is issued; the callback later moves the state to Success, Fail or
        // Exception.
        updateState(ConnectionState.Logining);
    }

    @Override
    public void disconnect() {

        TokenCipher cipher = new TokenCipher();

        HashMap<String, String> map = PrefsUtils.loadStringMap("im.entity.accounts", PrefsUtils.imConfigPreferences());

        // Nothing happens when login has never stored an account.
        if (map == null || map.isEmpty())
            return;

        Set<String> keys = map.keySet();
        for (String key : keys)
        {
            // decrypt returns null for an entry it cannot read, and the check below skips such
            // entries.
            String token = cipher.decrypt(map.get(key));

            AppLogger.logDebug("IMLogTag", "save info: accid: " + key);

            // Every stored account with a readable token is signed in through sendLoginRequest, one after
            // another, each with its own callback updating the shared state.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(token))
                sendLoginRequest(key, token);
        }

    }

    @Override
    public void reconnect() {
        // Logs out of the SDK and reports Fail; no new login starts here.
        NIMClient.getService(AuthService.class).logout();
        updateState(ConnectionState.Fail);
    }

    @Override
    public void onNetworkChanged(boolean isNetworkEnabled) {
        // Notifications follow the network: a config from createNotificationConfig when online,
        // and null when offline.
        NIMClient.toggleNotification(isNetworkEnabled);

        // Re-configure status bar configuration
        if (isNetworkEnabled) {
            StatusBarNotificationConfig config = this.createNotificationConfig();

            NIMClient.updateStatusBarNotificationConfig(config);
        } else {
            NIMClient.updateStatusBarNotificationConfig(null);
        }
    }

    @Override
    public void onConnectionChanged(boolean status) {
        // True registers and false unregisters. Because both observers are fields, the same
        // instances are passed each time, which lets the SDK match and remove them.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, status);

        // Observe the data sync status after the login
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(loginSyncObserver, status);
    }

    /*
     * ====================================
     *           Private Methods
     * ====================================
     * */

    private SDKOptions createSdkOptions() {

        // Collects the SDK settings: the app key from ServerConfig, status bar notifications only
        // when FeatureToggle is enabled, the storage path from getStorageRootPath, and a thumbnail
        // size of half the display width, e.g. 1080 pixels give 540.
        SDKOptions options = new SDKOptions();

        Context context = EvtadexApplication.getInstance();

        options.appKey = ServerConfig.getInstance().getKey();

        // Configure status bar notifications

        if (FeatureToggle.isEnabled()) {
            options.statusBarNotificationConfig = this.createNotificationConfig();
        }

        // Configure storage directory

        options.sdkStorageRootPath = getFileDirPath();

        // Configure database encryption key. Using a fixed encryption key.

        options.databaseEncryptKey = "NETEASE";

        // Configure does running SDK pre-load attachment? true

        options.preloadAttach = true;

        // Configure thumbnail size

        options.thumbnailSize = context.getResources().getDisplayMetrics().widthPixels / 2;

        // return configurations

        return options;
    }

    private StatusBarNotificationConfig createNotificationConfig() {

        // Tapping a notification opens the entrance from getNotificationEntrance, and titles show
        // only the app name.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();

        config.notificationEntrance = getActivityClass();
        config.notificationSmallIconId = R.drawable.evtadex_notification_icon;

        config.titleOnlyShowAppName = true;

        // Return configurations

        return config;
    }

    private Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {

            // Both kick codes map to Kickoff, FORBIDDEN to Fail and NET_BROKEN to NoConnection;
            // any other code leaves the state unchanged.
            if (code == StatusCode.KICK_BY_OTHER_CLIENT ||
                    code == StatusCode.KICKOUT) {

                // Login to other device
                updateState(ConnectionState.Kickoff);

            } else if (code == StatusCode.FORBIDDEN) {

                // Login failure
                updateState(ConnectionState.Fail);

            } else if (code == StatusCode.NET_BROKEN) {

                // Disconnect or no connection
                updateState(ConnectionState.NoConnection);
            }
        }
    };

    private Observer<LoginSyncStatus> loginSyncObserver = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus status) {
            // Only logs the sync status; the connection state is not touched.
            AppLogger.logDebug("IMLogTag", "LoginSyncStatus: " + status);
        }
    };
}
