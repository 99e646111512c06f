/*
 * Keeps the signed-in user's account data in one private SharedPreferences file and drives the
 * session's lifecycle around it. Login goes through saveProfileResult, which sets the logged-in
 * flag, stores the profile and token, schedules a token-expiry alarm, and starts follow-up syncs.
 * Logout goes through setLoggedIn(false) or uploadLogsAndLogout, which wipe the account file, the
 * version file, several caches and other preference files. Most getters return empty defaults
 * unless the logged-in flag is true, so the flag must be written before any data is read back. All
 * reads and writes share the static prefs and editor that the singleton's constructor sets up.
 */
package com.evtadex.android.evtadex.common.manager;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTix;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTixFactory;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.BaseKeyTokenResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.FbProfileResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.ProfileResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.TimezoneResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserDiveCert;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.common.utility.analytics.tracking.VerifyStep;
import com.evtadex.android.evtadex.common.utility.push.MyGcmListenerService;
import com.evtadex.android.evtadex.common.utility.push.RegistrationIntentService;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

import app.api.observer.BaseErrorSubscriber;
import app.broadcast.BroadcastActions;
import app.datacenter.DiveCertCache;
import app.datacenter.FeedCache;
import app.datacenter.GalleryCache;
import app.datacenter.MediaCache;
import app.datacenter.PostCache;
import app.datacenter.RecentSearchCache;
import app.model.profile.UserProfile;
import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import xlet.android.libraries.network.apirequester.ApiRequester;
import xlet.android.libraries.network.apirequester.NoNeedCollectToBugReportException;

public class UserAccountManager {

    /**
     * Static and shared by every call, including the apply() calls in nested save helpers, so an
     * apply() anywhere commits every put made so far on this editor. It is assigned only in
     * initPreferences, which the constructor runs.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences accountPrefs;
    private static SharedPreferences versionPrefs;

    private UserAccountManager() {
        initPreferences();
    }
    
    /**
     * The holder class is initialised by the JVM on the first getInstance call, so the instance is
     * built lazily and only once, and the preferences are opened at that moment.
     */
    private static class InstanceHolder {
        public static final UserAccountManager instance = new UserAccountManager();
    }
    
    /**
     * Reads the push ARN and user id before anything is wiped, because clearPushInfo and
     * editor.clear() below erase them. It also depends on the logged-in flag still being true,
     * since getUserId returns an empty string otherwise.
     */
    private void clearSession() {
        String arn = RegistrationIntentService.getRegistrationArn();
        if (NetworkUtils.isNetworkAvailable() && !"".equals(arn) && !TextUtils.isEmpty(getUserId())) {
            // The unregister call is asynchronous, and the local wipe below goes ahead without
            // waiting for it or for its result.
            ApiRequester.request(ApiRequester.create(NotificationService.class)
                .unregisterArn(new NotificationService.ArnRequestBody(arn)))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                        @Override
                        public void onSuccess(ApiResponse<String> response) {
                            String result = response.getResult();
                            if (!TextUtils.isEmpty(result)) {
                                if (result.equalsIgnoreCase("success")) {

                                }
                            }
                        }
                    });
    
        }

        EvtadexApplication.getInstance().getMainModel().getUserData().clear();
        RegistrationIntentService.clearPushInfo();
        // Must run before editor.clear(), although it reads no stored value; it cancels the alarm
        // that scheduleTokenCheck set, by rebuilding a PendingIntent with the same action and
        // request code.
        cancelTokenExpiryAlarm();

        // Removes every account key, the logged-in flag among them, so from here on every gated
        // getter returns its default.
        editor.clear().apply();
        // A count of -1 stands apart from a real count of zero.
        LoginDataManager.getInstance().setNotificationCount(-1);

        SybevexDataManager.getInstance().reloadComputerInfo();

        versionPrefs.edit().clear().apply();
        MyGcmListenerService.cancelAllNotifications();
        NotificationSettings.getInstance().clearSettings();
        PostCache.getInstance().clearAll();
        MediaCache.getInstance().clearAll();
        UserCache.getInstance().clearUsers();
        FeedCache.getInstance().clearCache();
        GalleryCache.getInstance().clearCache();

        PrefsUtils.appConfigEditor().clear().apply();
        PrefsUtils.gearHistoryServerSyncEditor().clear().apply();
        PrefsUtils.recentlyVisitedSpotEditor().clear().apply();
        PrefsUtils.bannerServerSyncEditor().clear().apply();
        PrefsUtils.imConfigEditor().clear().apply();
        PrefsUtils.orderDataEditor().clear().apply();
        MentionManager.getInstance().clearBuddies();
        RecentSearchCache.getInstance().clearRecentSearches();

        RawLogSyncIntentService.clearSyncPreferences();
        RawLogSyncIntentService.clearKeyTable();

    }

    /**
     * Android matches PendingIntents by action and request code and ignores extras, so this
     * matches the alarm scheduled with an email extra. FLAG_CANCEL_CURRENT followed by cancel()
     * leaves no live broadcast for the alarm to fire.
     */
    private void cancelTokenExpiryAlarm() {
        Intent intent = new Intent("com.evtadex.CHECK_TOKEN_EXPIRED_SWITCH");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(EvtadexApplication.getInstance(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        pendingIntent.cancel();
    }

    public static UserAccountManager getInstance() {
        return UserAccountManager.InstanceHolder.instance;
    }

    /**
     * Each gated getter follows this pattern: the stored value when the logged-in flag is true,
     * otherwise an empty string or zero, even if a value is still stored.
     */
    public String getAccessToken() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_ACCESS_TOKEN", "");
        } else {
            return "";
        }
    }

    public String getBirthdayDay() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_BIRTHDAY_DAY", "");
        } else {
            return "";
        }
     }

    public String getBirthdayMonth() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_BIRTHDAY_MONTH", "");
        } else {
            return "";
        }
    }

    public String getBirthdayYear() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_BIRTHDAY_YEAR", "");
        } else {
            return "";
        }
    }

    @NonNull
    public String getDiveType() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_DIVE_TYPE", "");
        } else {
            return "";
        }
    }

    public String getEmail() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_EMAIL", "");
        } else {
            return "";
        }
    }

    public String getEmailVerified() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_EMAIL_VERIFIED", "");
        } else {
            return "";
        }
    }
    
    public String getFirstName() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_FIRST_NAME", "");
        } else {
            return "";
        }
    }

    public void setUnbuddyUserId(String id){
        editor.putString("KEY_UNBUDDY_USER_ID", id);
        editor.apply();
    }
    
    /**
     * Not gated by the login flag, so a value kept after logout would still be returned;
     * clearSession wipes it, though.
     */
    public int getFollowingCount() {
        return accountPrefs.getInt("KEY_FOLLOWING_COUNT", 0);
    }

    public String getGender() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_GENDER", "");
        } else {
            return "";
        }
    }

    public String getRegisterKey() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_REGISTER_KEY", "");
        } else {
            return "";
        }
    }
    
    public String getLastName() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_LAST_NAME", "");
        } else {
            return "";
        }
    }

    /**
     * Reads the same key as getUserId, which saveDuserProfile fills with the profile's owner id.
     */
    @Deprecated
    public String getLegacyUserId() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_USER_ID", "");
        } else {
            return "";
        }
    }
    
    public String getMailAddressCountry() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_MAIL_ADDRESS_COUNTRY", "");
        } else {
            return "";
        }
    }

    public int getRatingPoints() {
        if (isLoggedIn()) {
            return accountPrefs.getInt("RATING_POINTS", 0);
        } else {
            return 0;
        }
    }
    
    public String getShortBio() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_SHORT_BIO", "");
        } else {
            return "";
        }
    }
    
    public String getSid() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_SID", "");
        } else {
            return "";
        }
    }

    /**
     * Only checks that the prefs exist, not the login flag, so the terms URL can be read before
     * sign-in.
     */
    public String getTermsConditionUrl() {
        if (accountPrefs != null) {
            return accountPrefs.getString("KEY_TEMRS_CONDITION_URL", "");
        } else {
            return "";
        }
    }

    /**
     * Holds the expiry in seconds since the epoch, as a string; scheduleTokenCheck multiplies it
     * by 1000 to get milliseconds.
     */
    public String getTokenExpireTime() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_TOKEN_EXPIRE_TIME", "");
        }

        return "";
    }

    public int getTotalDives() {
        if (isLoggedIn()) {
            return accountPrefs.getInt("KEY_TOTAL_DIVES", 0);
        } else {
            return 0;
        }
    }
    
    public String getUnbuddyUserId(){
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_UNBUDDY_USER_ID", "");
        } else {
            return "";
        }
    }

    public String getUserBackgroundUrl() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_USER_BACKGROUND_URL", "");
        } else {
            return "";
        }
    }

    public String getUserId() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_USER_ID", "");
        } else {
            return "";
        }
    }

    public String getUserImageUrl() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_USER_IMAGE_URL", "");
        } else {
            return "";
        }
    }
    
    public String getUserName() {
        if (isLoggedIn()) {
            return accountPrefs.getString("KEY_USER_NAME", "");
        } else {
            return "";
        }
    }

    /**
     * When logged out, or when no raw profile is stored, a placeholder JSON object with only an
     * error field is parsed instead, so the caller gets a UserProfile built from that placeholder
     * rather than from saved data.
     */
    @Nullable
    public UserProfile getRawUserProfile() {
        String profileJson = "{\"error\":\"local error\"}";
        if (isLoggedIn()) {
            profileJson = accountPrefs.getString("KEY_DUSER_RAW", profileJson);

        }
        
        return EvtadexApplication.getGson().fromJson(profileJson, UserProfile.class);
    }

    /**
     * The single gate for nearly every getter. It is false before the prefs exist, when the flag
     * was never written, and after clearSession wipes the file.
     */
    public boolean isLoggedIn() {
        if(accountPrefs != null){
            return accountPrefs.getBoolean("KEY_IS_LOGGED_IN", false);
        }else{
            return false;
        }

    }

    public boolean isSkipUser() {
        if (isLoggedIn()) {
            return accountPrefs.getBoolean("KEY_IS_SKIP_USER", false);
        } else {
            return false;
        }
    }

    /**
     * Defaults to true when the key was never written, so a user with no stored answer counts as
     * having signed.
     */
    public boolean isTermsConditionSigned() {
        if (accountPrefs != null) {
            return accountPrefs.getBoolean("KEY_SIGN_TERM_CONDITION", true);
        } else {
            return false;
        }
    }

    /**
     * Metric unless logged in with the imperial value stored. An unset or empty unit, as written
     * by setMeasurementUnit for an unknown input, reads as metric.
     */
    public boolean usesMetricMeasurement() {
        return !isLoggedIn() || !"KEY_IMPERIAL_UNIT".equals(accountPrefs.getString("KEY_MEASUREMENT_UNIT", ""));
    }

    /**
     * Gives the same answer as the measurement check: false only for a stored imperial value while
     * logged in, true in every other case.
     */
    public boolean usesMetricPressure() {
        if (isLoggedIn()) {
            accountPrefs.getString("KEY_PRESSURE_UNIT", "");
            if ("KEY_IMPERIAL_UNIT".equals(accountPrefs.getString("KEY_PRESSURE_UNIT", ""))) {
                return false;
            }
            if ("KEY_METRIC_UNIT".equals(accountPrefs.getString("KEY_PRESSURE_UNIT", ""))) {
                return true;
            }
        }

        return true;
    }
    
    public void setSkipUser(boolean isSkip){
        editor.putBoolean("KEY_IS_SKIP_USER", isSkip).apply();
    }

    /**
     * Logging out runs clearSession while the flag is still true, since it needs getUserId;
     * clearSession then wipes the file, and the false flag is written afterward. The session
     * client logout comes last, after local data is gone.
     */
    public void setLoggedIn(Context context, boolean isLoggedin) {
        if (isLoggedin) {
            // The flag is set before registration starts, since every getter returns defaults
            // while it is false.
            editor.putBoolean("KEY_IS_LOGGED_IN", isLoggedin).apply();
            startRegistrationService(context);
        }
        else {
            clearSession();
            editor.putBoolean("KEY_IS_LOGGED_IN", isLoggedin).apply();
            EvtadexApplication.getInstance().getMainModel().getSessionClient().logout();
        }
    }

    /**
     * Clearing the skip flag and scheduling the token check depend on the "y" written here,
     * because scheduleTokenCheck only acts when the verified value equals "y".
     */
    public void markEmailVerified() {
        editor.putString("KEY_EMAIL_VERIFIED", "y");
        editor.apply();
        setSkipUser(false);
        scheduleTokenCheck();
        LocalPrefsManager.getInstance().saveEmailVerified(getEmail(), "y");
    }

    /**
     * When logged out, the crash reporter's identity is reset to empty values with the name
     * "Guest", so later reports are not tied to the previous user.
     */
    public void updateCrashlyticsUser() {
        if (isLoggedIn()) {
            if (getEmail() != null) {
                Crashlytics.setUserEmail(getEmail());
            }
            if (getUserId() != null) {
                Crashlytics.setUserIdentifier(getUserId());
            }
            if (getUserName() != null) {
                Crashlytics.setUserName(getUserName());
            }
        } else {
            Crashlytics.setUserEmail("");
            Crashlytics.setUserIdentifier("");
            Crashlytics.setUserName("Guest");
        }
    }

    /**
     * Opens the account file and the version file in private mode, and creates the one editor that
     * all writers share.
     */
    public void initPreferences(){
        accountPrefs = EvtadexApplication.getInstance().getSharedPreferences("KEY_USER_ACCOUNT", Context.MODE_PRIVATE);
        versionPrefs = EvtadexApplication.getInstance().getSharedPreferences("VERSION_NAME", Context.MODE_PRIVATE);
        editor = accountPrefs.edit();
        versionPrefs.edit();
    }
    
    /**
     * Ignored unless the login flag is already set, which is why saveProfileResult calls
     * setLoggedIn first. Rescheduling the alarm afterward makes it follow the new expiry time.
     */
    public void saveTokenResult(BaseKeyTokenResult response) {
        if (isLoggedIn() && response != null){
            editor.putString("KEY_REGISTER_KEY", response.getKey());
            editor.putString("KEY_ACCESS_TOKEN", response.getAccessToken());
            editor.putString("KEY_TOKEN_EXPIRE_TIME", response.getExpireTime());
            editor.apply();
            scheduleTokenCheck();
        }
    }

    /**
     * Fires at 80% of the token's remaining lifetime. Worked example: now is 1,000,000 ms and the
     * stored expiry is 2000 s, so 2,000,000 ms. The remaining time is 1,000,000 ms, a fifth of it
     * is 200,000, and the alarm is set for 1,800,000 ms.
     */
    public void scheduleTokenCheck() {
        if (isLoggedIn() && getEmailVerified().equals("y")) {
            Intent intent = new Intent("com.evtadex.CHECK_TOKEN_EXPIRED_SWITCH");
            intent.putExtra("CHECK_ACTION", UserAccountManager.getInstance().getEmail());
            // Request code 1 and FLAG_CANCEL_CURRENT replace any earlier PendingIntent for this
            // action, and setting the alarm with it replaces the earlier alarm as well.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(EvtadexApplication.getInstance(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            // An empty expiry schedules nothing. A stored value is expected to be a numeric count
            // of seconds for Long.valueOf.
            if (!getTokenExpireTime().equals("")) {
                long expiredTime = Long.valueOf(getTokenExpireTime()) * 1000;
                Date today = new Date();
                // An already passed expiry schedules nothing. RTC does not wake a sleeping device,
                // so the broadcast waits until the device is next awake.
                if (expiredTime > today.getTime()) {
                    long durationToSync = (expiredTime - (expiredTime - today.getTime()) * 20 / 100);
                    AlarmManager alarmManager = (AlarmManager) EvtadexApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC, durationToSync, pendingIntent);
                }
            }
        }
    }

    /**
     * The login flag is set first because saveDuserProfile's values can only be read back, and
     * saveTokenResult only writes, while the flag is true. The login-success broadcast goes out
     * before the profile is stored.
     */
    public void saveProfileResult(ProfileResult response){
        setLoggedIn(EvtadexApplication.getInstance(), true);
        LocalBroadcastManager.getInstance(EvtadexApplication.getInstance()).sendBroadcast(BroadcastActions.loginSuccessIntent());
        if (isLoggedIn() && response != null){
            saveDuserProfile(response.getUserInfo(), false, false);
            // This comes after saveDuserProfile because scheduleTokenCheck reads the email and
            // verification state that the profile save writes, and before the calls below, which
            // need the token.
            saveTokenResult(response);

            // Syncs the user's spots first and then the spot cache, on the IO scheduler, without
            // waiting for them.
            DiveSpotManager.getInstance().syncMySpots()
                    .andThen(DiveSpotManager.getInstance().syncSpotCache())
                    .subscribeOn(ApiRequester.ioScheduler())
                    .subscribe();
            
            // Copies the email and verification state that were just written into the local prefs
            // manager, keyed by email.
            LocalPrefsManager.getInstance().saveEmailVerified(getEmail(), getEmailVerified());

            DiveCertCache.getInstance().refresh(new Bundle());
            syncTimezone();
            // The buddies are fetched once the user's id and token are saved.
            UserCache.getInstance().fetchBuddies();

            // Only logins whose result is an FbProfileResult record whether the account is new.
            if (response instanceof FbProfileResult) {
                editor.putBoolean("KEY_IS_FB_NEW_USER", ((FbProfileResult) response).isNewUser());
                editor.apply();
            }
            
            onProfileRefreshed();

            updateDiveStats(response.getUserInfo());
        }
        // Runs even when the response is null, so the crash reporter reflects whatever login state
        // is stored.
        updateCrashlyticsUser();
    }
    
    /**
     * Hands the profile's owner id and access token to the session client. A null profile leaves
     * the client untouched.
     */
    private void updateDiveStats(UserProfile userProfile) {
        if (userProfile != null) {
            EvtadexApplication.getInstance().getMainModel().getSessionClient().login(userProfile.getOwnerId(), userProfile.getAccessToken());
        }
    }

    public void onProfileRefreshed() {
        //do nothing
    }

    /**
     * Blocks for up to ten minutes while pending logs upload, so it must not run on the main
     * thread. Logout and the logout broadcast follow even if the upload fails or times out.
     */
    @WorkerThread
    public void uploadLogsAndLogout() {
        awaitCompletable(uploadPendingDiveLogs());
        setLoggedIn(EvtadexApplication.getInstance(), false);
        LocalBroadcastManager.getInstance(EvtadexApplication.getInstance()).sendBroadcast(BroadcastActions.logoutSuccessIntent());
    }

    private void startRegistrationService(Context context) {
        if (LocalPrefsManager.getInstance().isGooglePlayServiceAvailable()) {
            Intent gcmIntent = new Intent(context, RegistrationIntentService.class);
            context.startService(gcmIntent);
        }
    }
    
    // Waits up to ten minutes for the completable
    private void awaitCompletable(Completable completable) {
        // In RxJava, blockingAwait with a timeout returns false on timeout rather than throwing,
        // so a timeout falls through silently. Errors are logged and never rethrown, which lets
        // the caller continue.
        try {
            completable.blockingAwait(10, TimeUnit.MINUTES);
        } catch (NoNeedCollectToBugReportException noNeedCollect) {
            // This exception type is logged only. Every other Throwable is also sent to the crash
            // reporter.
            AppLogger.logError("UserAccountManager", "blockRunCompletable NoNeedCollectToBugReportException", noNeedCollect);
        } catch (Throwable e) {
            Crashlytics.logException(e);
            AppLogger.logError("UserAccountManager", "blockRunCompletable Throwable", e);
        }
    }

    /**
     * Builds one upload per unsynced log and merges them, so they run at the same time and the
     * result completes when all succeed. With no network it completes at once and uploads nothing;
     * an empty log list also merges into an immediate completion.
     */
    private Completable uploadPendingDiveLogs() {
        Completable completable;
        if (NetworkUtils.isNetworkAvailable()) {
            List<Completable> completableList = new ArrayList<Completable>();

            List<SybevexLog> logs = SybevexDataManager.getInstance().getUnsyncedLogs();
            for (final SybevexLog sybevexLog : logs) {
                // The log's related source is removed whether the upload fails or succeeds, and
                // the response is then dropped so that only completion or error is reported.
                Completable logCompletable = ApiRequester.toSingle(DbRawFenveTixFactory.uploadLog(sybevexLog))
                        .doOnError(new Consumer<Throwable>() {
                            // On error, remove the relative log source
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                SybevexLog.removeRelativeLogSource(sybevexLog);
                            }
                        })
                        .map(new Function<ApiResponse<DbRawFenveTix>, ApiResponse<DbRawFenveTix>>() {
                            // On success
                            @Override
                            public ApiResponse<DbRawFenveTix> apply(ApiResponse<DbRawFenveTix> response) throws Exception {
                                SybevexLog.removeRelativeLogSource(sybevexLog);
                                return response;
                            }
                        })
                        .ignoreElement();
                completableList.add(logCompletable);
            }

            // merge ends with the first error and disposes the uploads still running, and
            // awaitCompletable then logs that error.
            completable = Completable.merge(completableList);
        } else {
            completable = Completable.complete();
        }
        return completable;
    }

    /**
     * Writes the whole profile as raw JSON and also field by field. Optional sections are written
     * only when present, so a missing birthday, address or dive type leaves the previously stored
     * values in place, except that organizations are always overwritten.
     */
    public void saveDuserProfile(UserProfile userProfile, boolean isGetResellerInfo, boolean isSuunto) {
        if (userProfile != null) {
            String rawProfile = EvtadexApplication.getGson().toJson(userProfile);
            editor.putString("KEY_DUSER_RAW", rawProfile);

            editor.putString("KEY_EVTADEX_ID", userProfile.getEvtadexId());
            editor.putString("KEY_USER_NAME", userProfile.getUserName());
            editor.putString("KEY_FIRST_NAME", userProfile.getFirstName());
            editor.putString("KEY_LAST_NAME", userProfile.getLastName());
            editor.putString("KEY_GENDER", userProfile.getGender());
            editor.putInt("KEY_DIVE_COUNT", userProfile.getDiveCount());
            editor.putString("KEY_USER_IMAGE_URL", userProfile.getUserImageUrl());
            editor.putString("KEY_SHORT_BIO", userProfile.getShortBio());
            editor.putInt("KEY_LIKE_SUMMARY", userProfile.getLikeCount());
            if (!isSuunto) {
                if (userProfile.getWhereIBeenSummary() != null) {
                    userProfile.getWhereIBeenSummary();
                }
            }
            editor.putInt("KEY_TOTAL_DIVES", userProfile.getTotalDives());
            editor.putInt("KEY_YEARS_OF_TEACHING", userProfile.getYearOfTeaching());

            // Numbers from the profile become integer strings, so 3.0 is stored as "3". A null
            // specialty list stores an empty set.
            Set<String> specialties = new HashSet<>();
            if (userProfile.getDiveSpecialties() != null) {
                for (Number number : userProfile.getDiveSpecialties()) {
                    specialties.add(String.valueOf(number.intValue()));
                }
            }
            editor.putStringSet("KEY_DIVE_SPECIALTIES", specialties);
            editor.putString("KEY_USER_BACKGROUND_URL", userProfile.getBackgroundUrl());
            // The profile's user id and owner id go to separate keys, and the owner id is the one
            // that getUserId returns.
            editor.putString("KEY_DUSER_ID", userProfile.getUserId());
            editor.putString("KEY_USER_ID", userProfile.getOwnerId());

            if (userProfile.getBirthday() != null) {
                UserProfile.Birthday birthday = userProfile.getBirthday();
                editor.putString("KEY_BIRTHDAY_YEAR", birthday.getYear());
                editor.putString("KEY_BIRTHDAY_MONTH", birthday.getMonth());
                editor.putString("KEY_BIRTHDAY_DAY", birthday.getDay());
            }

            // The reseller's hours are stored only when the caller asks for them;
            // saveProfileResult passes false.
            if (isGetResellerInfo) {
                if (userProfile.getReseller() != null) {
                    UserProfile.Reseller reseller = userProfile.getReseller();
                    editor.putInt("KEY_YEARS_OF_OPERATION", reseller.getYearOfOperation());
                    editor.putBoolean("KEY_MONDAY_AVAILABLE", reseller.isMondayAvailable());
                    editor.putString("KEY_MONDAY_START", reseller.getMondayStart());
                    editor.putString("KEY_MONDAY_END", reseller.getMondayEnd());
                    editor.putBoolean("KEY_TUESDAY_AVAILABLE", reseller.isTuesdayAvailable());
                    editor.putString("KEY_TUESDAY_START", reseller.getTuesdayStart());
                    editor.putString("KEY_TUESDAY_END", reseller.getTuesdayEnd());
                    editor.putBoolean("KEY_WEDNESDAY_AVAILABLE", reseller.isWednesdayAvailable());
                    editor.putString("KEY_WEDNESDAY_START", reseller.getWednesdayStart());
                    editor.putString("KEY_WEDNESDAY_END", reseller.getWednesdayEnd());
                    editor.putBoolean("KEY_THURSDAY_AVAILABLE", reseller.isThursdayAvailable());
                    editor.putString("KEY_THURSDAY_START", reseller.getThursdayStart());
                    editor.putString("KEY_THURSDAY_END", reseller.getThursdayEnd());
                    editor.putBoolean("KEY_FRIDAY_AVAILABLE", reseller.isFridayAvailable());
                    editor.putString("KEY_FRIDAY_START", reseller.getFridayStart());
                    editor.putString("KEY_FRIDAY_END", reseller.getFridayEnd());
                    editor.putBoolean("KEY_SATURDAY_AVAILABLE", reseller.isSaturdayAvailable());
                    editor.putString("KEY_SATURDAY_START", reseller.getSaturdayStart());
                    editor.putString("KEY_SATURDAY_END", reseller.getSaturdayEnd());
                    editor.putBoolean("KEY_SUNDAY_AVAILABLE", reseller.isSundayAvailable());
                    editor.putString("KEY_SUNDAY_START", reseller.getSundayStart());
                    editor.putString("KEY_SUNDAY_END", reseller.getSundayEnd());
                }
            }

            if (userProfile.getMailAddress() != null) {
                UserProfile.Address address = userProfile.getMailAddress();
                editor.putString("KEY_MAIL_ADDRESS_COUNTRY", address.getCountry());
                editor.putString("KEY_MAIL_ADDRESS_CITY", address.getCity());
                editor.putString("KEY_MAIL_ADDRESS_ADDRESS", address.getLine1());
            }

            if (!TextUtils.isEmpty(userProfile.getUserDiveType())) {
                editor.putString("KEY_DIVE_TYPE", userProfile.getUserDiveType());
            }

            // saveOrganizations and saveDiveCerts call apply() themselves, which also commits the
            // puts made so far on the shared editor.
            saveOrganizations(userProfile.getEntities());

            // The comparison is case-sensitive: "Metric" maps to metric, and any other non-empty
            // text, such as "metric" or "Imperial", maps to imperial. An empty unit leaves the
            // stored setting unchanged.
            if (!TextUtils.isEmpty(userProfile.getUnit())) {
                if ("Metric".equals(userProfile.getUnit())) {
                    editor.putString("KEY_MEASUREMENT_UNIT", "KEY_METRIC_UNIT");
                } else {
                    editor.putString("KEY_MEASUREMENT_UNIT", "KEY_IMPERIAL_UNIT");
                }
            }

            if (!TextUtils.isEmpty(userProfile.getPressureUnit())) {
                // Only the exact text "Bar" counts as metric pressure; any other non-empty value
                // is stored as imperial.
                if ("Bar".equals(userProfile.getPressureUnit())) {
                    editor.putString("KEY_PRESSURE_UNIT", "KEY_METRIC_UNIT");
                } else {
                    editor.putString("KEY_PRESSURE_UNIT", "KEY_IMPERIAL_UNIT");
                }
            }

            editor.putString("KEY_EMAIL_VERIFIED", userProfile.getEmailVerified());
            editor.putString("KEY_EMAIL", userProfile.getEmail());

            if (userProfile.getDiveCerts() != null) {
                saveDiveCerts(userProfile.getDiveCerts());
            }

            editor.apply();
        }
    }

    /**
     * Scans the stored list for an exactly equal id, so id must not be null. Returns null when
     * nothing matches or no list is stored.
     */
    @Nullable
    public UserDiveCert findDiveCertById(String id) {
        UserDiveCert diveCert = null;
        List<UserDiveCert> diveCerts = getDiveCerts();
        if (diveCerts != null) {
            for (UserDiveCert item : diveCerts) {
                if (id.equals(item.getId())) {
                    diveCert = item;
                    break;
                }
            }
        }
        return diveCert;
    }

    /**
     * Unlike cert lookup, the id comparison ignores case. An empty or null id returns null without
     * reading the list.
     */
    public UserProfile.Entity findOrganizationById(String id) {
        UserProfile.Entity entity = null;
        if (!TextUtils.isEmpty(id)) {
            List<UserProfile.Entity> organizations = UserAccountManager.getInstance().getOrganizations();
            if (organizations != null && !organizations.isEmpty()) {
                for (UserProfile.Entity item : organizations) {
                    if (id.equalsIgnoreCase(item.getEntityId())) {
                        entity = item;
                        break;
                    }
                }
            }
        }
        return entity;
    }

    /**
     * Stored as a JSON array in which each element is a string holding one cert's JSON. Returns
     * null, not an empty list, when nothing is stored or the array fails to parse.
     */
    @Nullable
    public List<UserDiveCert> getDiveCerts() {
        String raw = accountPrefs.getString("KEY_DIVE_CERT_LIST", "");
        List<UserDiveCert> diveCerts = new ArrayList<>();
        if (!TextUtils.isEmpty(raw)){
            try {
                JSONArray jsonArray = new JSONArray(raw);
                for (int i = 0; i < jsonArray.length(); ++i){
                    String certJson = (String)jsonArray.get(i);
                    UserDiveCert cert = EvtadexApplication.getGson().fromJson(certJson, UserDiveCert.class);
                    diveCerts.add(cert);
                }
                return diveCerts;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Copies the new values into the matching cert so that it keeps its place in the list. The
     * list is saved back even when no id matched, and false is returned when no list is stored.
     */
    public boolean replaceDiveCert(String certId, UserDiveCert certFromSuunto) {
        List<UserDiveCert> diveCerts = getDiveCerts();
        boolean replaced = false;
        if (diveCerts != null) {
            for (int i = 0; i < diveCerts.size(); i++) {
                UserDiveCert diveCert = diveCerts.get(i);
                if (certId.equals(diveCert.getId())) {
                    diveCert.copyFrom(certFromSuunto);
                    diveCerts.set(i, diveCert);
                    replaced = true;
                    break;
                }
            }
            saveDiveCerts(diveCerts);
        }
        return replaced;
    }

    /**
     * Leaves the loop straight after removing the match, before the iterator moves on. The list is
     * saved back either way.
     */
    public boolean removeDiveCert(String certId) {
        List<UserDiveCert> diveCerts = getDiveCerts();
        boolean removed = false;
        if (diveCerts != null) {
            for (UserDiveCert item : diveCerts) {
                if (certId.equals(item.getId())) {
                    diveCerts.remove(item);
                    removed = true;
                    break;
                }
            }
            saveDiveCerts(diveCerts);
        }
        return removed;
    }

    /**
     * Starts a new list when none is stored, and appends without checking whether the cert is
     * already there.
     */
    public boolean addDiveCert(UserDiveCert diveCert) {
        List<UserDiveCert> diveCerts = getDiveCerts();
        if (diveCerts == null) {
            diveCerts = new ArrayList<>();
        }
        boolean result = diveCerts.add(diveCert);
        saveDiveCerts(diveCerts);
        return result;
    }

    /**
     * Each cert is serialised to a JSON string, and those strings become the array's elements;
     * getDiveCerts depends on this layout when it casts each element to String.
     */
    public void saveDiveCerts(List<UserDiveCert> diveCerts) {
        JsonArray jsonArray = new JsonArray();
        for (UserDiveCert diveCert : diveCerts){
            String certString = new Gson().toJson(diveCert);
            jsonArray.add(certString);
        }
        editor.putString("KEY_DIVE_CERT_LIST", jsonArray.toString()).apply();
    }

    /**
     * Returns null both when logged out and when no set was ever saved.
     */
    public Set<String> getDiveSpecialties() {
        if (isLoggedIn()) {
            return accountPrefs.getStringSet("KEY_DIVE_SPECIALTIES", null);
        } else {
            return null;
        }
    }

    /**
     * A null list stores an empty string, which getOrganizations turns back into null.
     */
    private void saveOrganizations(ArrayList<UserProfile.Entity> organizations) {
        if (organizations != null){
            JsonArray jsonArray = new JsonArray();
            for (UserProfile.Entity diveCert : organizations){
                String orgJson = new Gson().toJson(diveCert);
                jsonArray.add(orgJson);
            }
            editor.putString("KEY_ORGANIZATION_LIST", jsonArray.toString()).apply();
        } else {
            editor.putString("KEY_ORGANIZATION_LIST", "").apply();
        }
    }

    /**
     * Uses the same strings-in-array layout as the dive certs. Returns null when nothing is stored
     * or the array fails to parse.
     */
    public List<UserProfile.Entity> getOrganizations() {
        String raw = accountPrefs.getString("KEY_ORGANIZATION_LIST", "");
        List<UserProfile.Entity> entities = new ArrayList<>();
        if (!TextUtils.isEmpty(raw)){
            try {
                JSONArray jsonArray = new JSONArray(raw);
                for (int i = 0; i < jsonArray.length(); ++i){
                    String certJson = (String)jsonArray.get(i);
                    UserProfile.Entity entity = EvtadexApplication.getGson().fromJson(certJson, UserProfile.Entity.class);
                    entities.add(entity);
                }
                return entities;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * SimpleDateFormat formats with the device's default time zone, whatever time zone the
     * Calendar uses, so "Z" yields the device's offset: a device at UTC+8 sends "+0800". The
     * server's reply is ignored.
     */
    private void syncTimezone() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        String localTime = date.format(currentLocalTime);

        ApiRequester.request(ApiRequester.create(UserService.class)
                .updateTimezone(new UserService.TimeZoneRequestBody(localTime)))
                .subscribe(new BaseErrorSubscriber<ApiResponse<TimezoneResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<TimezoneResult> baseResult) {
                    }
                });
    }
    
    /**
     * Only the two known unit values are stored as given. Anything else stores an empty string,
     * which usesMetricMeasurement treats as metric.
     */
    public void setMeasurementUnit(String preferenceValue) {
        String unit = "";
        if ("KEY_METRIC_UNIT".equals(preferenceValue)) {
            unit = "KEY_METRIC_UNIT";
        } 
        else if ("KEY_IMPERIAL_UNIT".equals(preferenceValue)) {
            unit = "KEY_IMPERIAL_UNIT";
        } 

        editor.putString("KEY_MEASUREMENT_UNIT", unit).apply();
    }


    /**
     * Follows the same mapping as setMeasurementUnit, and an empty stored value reads as metric
     * pressure.
     */
    public void setPressureUnit(String preferenceValue) {
        String unit = "";
        if ("KEY_METRIC_UNIT".equals(preferenceValue)) {
            unit = "KEY_METRIC_UNIT";
        }
        else if ("KEY_IMPERIAL_UNIT".equals(preferenceValue)) {
            unit = "KEY_IMPERIAL_UNIT";
        }

        editor.putString("KEY_PRESSURE_UNIT", unit).apply();
    }

    public void setTermsConditionUrl(String termsConditionUrl) {
        if (accountPrefs != null) {
            editor.putString("KEY_TEMRS_CONDITION_URL", termsConditionUrl);
            editor.apply();
        }
    }

    public void setTermsConditionVersion(String version) {
        if (accountPrefs != null) {
            editor.putString("KEY_TEMRS_CONDITION_VERSION", version);
            editor.apply();
        }
    }

    public int getFollowerCount() {
        return accountPrefs.getInt("KEY_FOLLOWER_COUNT", 0);
    }

    /**
     * Overwrites the stored answer, which otherwise defaults to true in isTermsConditionSigned.
     */
    public void setSignTermCondition(boolean isTrue) {
        if (accountPrefs != null) {
            editor.putBoolean("KEY_SIGN_TERM_CONDITION", isTrue);
            editor.apply();
        }
    }

    public void setFollowerCount(int count) {
        editor.putInt("KEY_FOLLOWER_COUNT", count);
        editor.apply();
    }

    public void setFollowingCount(int count) {
        editor.putInt("KEY_FOLLOWING_COUNT", count);
        editor.apply();
    }

    public void setRatingPoints(int ratingPoints) {
        editor.putInt("RATING_POINTS", ratingPoints).apply();
    }

    /**
     * The anonymous HashMap subclass fills the single "type" parameter in its instance
     * initializer, from the step's value.
     */
    public void trackEmailVerifyEvent(final VerifyStep type) {
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.emailVerifyEvent, new HashMap<String, String>() {{
            put("type", type.value);
        }});
    }
}
