/*
 * Keeps other users' profiles in an in-memory list and, as JSON strings keyed by user id, in the
 * private "PREF_USER_CACHE" SharedPreferences file. fetchBuddies downloads the logged-in user's
 * buddy list, marks each entry as a buddy and hands the list to saveUsers. saveUsers adds new
 * users to memory at once and writes them to preferences on the I/O scheduler. getBuddies answers
 * from memory, refilling it from the file when it is empty, and keeps only users whose status is
 * "buddy". The same file also holds the all-buddies-loaded flag.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyListResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import app.api.observer.BaseErrorSubscriber;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.Disposable;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserCache {

    private static final String tag = "z";

    /**
     * Static and shared across the process. It is filled by saveUsers and getBuddies and emptied
     * only by clearUsers.
     */
    private static ArrayList<User> users = new ArrayList<>();
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * Holder class idiom: the instance, and with it the static prefs and editor, is created on the
     * first getInstance call.
     */
    private static class UserCacheHolder {
        public static final UserCache instance = new UserCache();
    }

    public static UserCache getInstance() {
        return UserCacheHolder.instance;
    }

    private UserCache() {
        initPrefs();
    }

    private void initPrefs() {
        prefs = EvtadexApplication.getInstance()
                .getSharedPreferences("PREF_USER_CACHE", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The disk write and the memory update run separately. The background loop stops at the first
     * user it reaches after the account logs out. The memory list below still gets every user not
     * already in it, compared with equals. Null or empty input only logs completion.
     */
    public void saveUsers(List<User> usersToSave) {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter completable) throws Exception {
                if (usersToSave != null && usersToSave.size() > 0) {
                    for (User user : usersToSave) {
                        if (UserAccountManager.getInstance().isLoggedIn()) {
                            getInstance().saveUser(user);
                        } else {
                            break;
                        }
                    }
                }
                completable.onComplete();
            }
        }).subscribeOn(ApiRequester.ioScheduler()).subscribe(new CompletableObserver() {

                    @Override
                    public void onComplete() {
                        AppLogger.logMessage(tag, "setUserCache done !");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppLogger.logError(tag, "save user cache fail: ",
                                throwable);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

        if (usersToSave != null && usersToSave.size() > 0) {
            for (User user : usersToSave) {
                if (!users.contains(user)) {
                    users.add(user);
                }
            }
        }
    }

    /**
     * Skips null and the logged-in user's own profile, comparing ids while ignoring case. A user
     * whose JSON conversion gives null is not stored. commit blocks until the value is written,
     * and saveUsers runs this on the I/O scheduler.
     */
    public void saveUser(User user) {
        if (user != null && !UserAccountManager.getInstance().getUserId().equalsIgnoreCase(user.getUserId())) {
            String userJson = User.toJson3(user);
            if (userJson != null) {
                editor.putString(user.getUserId(), userJson).commit();
            }
        }
    }

    /**
     * Returns null when no entry exists for the id.
     */
    public User loadUser(String userId) {
        String userJson = prefs.getString(userId, "");
        return !"".equals(userJson) ?
                User.fromJson3(userJson) : null;
    }

    /**
     * Also removes the all-buddies-loaded flag, since it lives in the same file.
     */
    public void clearUsers() {
        users.clear();
        editor.clear().apply();
    }

    /**
     * When memory is empty, it reads every entry in the file, adds each decoded user to memory and
     * filters in the same pass. After that, later calls filter only the memory list.
     */
    public List<User> getBuddies() {
        ArrayList<User> userList = new ArrayList<>();
        if (users.isEmpty()) {
            Map<String, ?> keys = prefs.getAll();

            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                if (!"".equals(entry.getKey())) {
                    User aUser = User.fromJson3(entry.getValue().toString());
                    users.add(aUser);
                    if (aUser != null && aUser.getBuddyStatus() != null && aUser.getBuddyStatus().equals("buddy")) {
                        userList.add(aUser);
                    }
                }
            }
        } else {
            for (User aUser : users) {
                if (aUser != null && aUser.getBuddyStatus() != null && aUser.getBuddyStatus().equals("buddy")) {
                    userList.add(aUser);
                }
            }
        }
        return userList;
    }

    /**
     * Rewrites only the stored record: status "buddy" with isBuddy 1, or "normal" with 0. Unknown
     * ids change nothing.
     */
    public void setBuddyFlag(String indiUserId, boolean isBuddy) {
        User user = loadUser(indiUserId);
        if (user != null) {
            if (isBuddy) {
                user.setBuddyStatus("buddy");
                user.setIsBuddy(Integer.valueOf(1));
            } else {
                user.setBuddyStatus("normal");
                user.setIsBuddy(Integer.valueOf(0));
            }
            saveUser(user);
        }
    }

    public boolean isAllBuddiesLoaded() {
        return prefs.getBoolean("PREF_GET_ALL_MY_BUDDIES", false);
    }

    public void setAllBuddiesLoaded(boolean isAllBuddiesLoaded) {
        editor.putBoolean("PREF_GET_ALL_MY_BUDDIES", isAllBuddiesLoaded).apply();
    }

    /**
     * Runs only when the network is available and a user is logged in, passing 0 and
     * Integer.MAX_VALUE with the user id. Any non-null result sets the all-buddies-loaded flag,
     * even one with no items.
     */
    @WorkerThread
    public void fetchBuddies() {

        if (NetworkUtils.isNetworkAvailable() && UserAccountManager.getInstance().isLoggedIn()) {
            try {
                ApiRequester.toSingle(ApiRequester.create(BuddyService.class)
                        .listBuddies(UserAccountManager.getInstance().getUserId(), 0, Integer.MAX_VALUE)).subscribeOn(ApiRequester.ioScheduler())
                        .subscribe(new BaseErrorSubscriber<ApiResponse<BuddyListResult>>() {
                            @Override
                            public void onSuccess(ApiResponse<BuddyListResult> der) {
                                BuddyListResult result = der.getResult();
                                if (result != null) {
                                    List<User> buddyList = result.getItems();
                                    if (buddyList != null && !buddyList.isEmpty()) {
                                        for (User buddy : buddyList) {
                                            buddy.setIsBuddy(1);
                                        }
                                        saveUsers(buddyList);
                                    }
                                    setAllBuddiesLoaded(true);
                                }
                            }
                        });
            } catch (Exception e) {
            }
        }
    }
}
