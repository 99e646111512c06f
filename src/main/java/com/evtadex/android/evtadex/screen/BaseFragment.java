/*
 * Base screen fragment that ties lifecycle callbacks to analytics, local broadcasts and snackbars.
 * onCreate fetches the LocalBroadcastManager, which is then used in matched pairs: onStart and
 * onStop for the network-change receiver, onResume and onPause for the dive-log upload receiver.
 * Screen analytics fire on resume, or, for fragments placed by a view pager, when
 * setUserVisibleHint turns true, so a pager page is counted when it becomes the visible tab.
 * visibleSubject is fed false on pause, and the current visibility on resume and on each hint
 * change. Network changes show a connection snackbar whose countdown is run by
 * SnackbarShownCallback and CountdownObserver.
 */
package com.evtadex.android.evtadex.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.ConnectionStateManager;
import com.evtadex.android.evtadex.common.manager.OfflineQueueIntentService;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import io.reactivex.subjects.BehaviorSubject;
import java.util.Locale;

public abstract class BaseFragment extends Fragment {

    /**
     * Log tag taken from the runtime subclass, so each concrete screen logs under its own class
     * name.
     */
    protected String tag = getClass().getSimpleName();
    protected LocalBroadcastManager localBroadcastManager;
    /**
     * Registered only between onStart and onStop. Acts only when the action matches, the page is
     * the visible one, the subclass needs network and ConnectionStateManager allows it. The
     * snackbar is skipped once the first-launch flag is set, but onNetworkChanged and
     * refreshConnected still run.
     */
    protected BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isAllowed = ConnectionStateManager.getInstance().isAllowed();
            boolean isFirstLaunch = ConnectionStateManager.getInstance().isFirstLaunch();

            if (intent != null && "com.evtadex.broadcast.local.network.change".equals(intent.getAction())
                && getUserVisibleHint() && isNetworkRequired() && isAllowed) {
                if (!isFirstLaunch) {
                    showConnectionSnackbar();
                }
                onNetworkChanged();
                ConnectionStateManager.getInstance().refreshConnected();
            }
        }
    };

    /**
     * Set by BaseTabPagerAdapter through setAttachFromViewPager. When true, onResume sends screen
     * analytics only for the visible tab, and setUserVisibleHint sends them when the page becomes
     * visible.
     */
    private boolean attachFromViewPager = false;

    /**
     * Returned by isNetworkRequired; a subclass sets it false, or overrides that method, to ignore
     * network-change broadcasts.
     */
    protected boolean networkRequired = true;

    /**
     * Starts as false. It gets false in onPause, the user-visible hint in onResume, and each new
     * hint in setUserVisibleHint while the fragment is added.
     */
    protected final BehaviorSubject<Boolean> visibleSubject = BehaviorSubject.createDefault(false);

    public abstract String getTitle(Context context);

    /**
     * Send all analytics events
     *
     * @param eventName predefined event name
     */
    protected void sendAllAnalytics(String eventName) {
        AppLogger.logMessage(tag, "sendAllAnalyticsEvent() - eventName = " + eventName);
        // The screen view goes to the tracker under this name, then the same name is recorded as a
        // named event with getExtraParams, which is null unless a subclass overrides it.
        trackScreen(eventName);

        sendNamedEvent(eventName);
    }

    protected void sendNamedEvent(String eventName) {
        EvtadexApplication.getInstance().recordNamedEvent(eventName, getExtraParams());
    }

    /**
     * Default carries no extra parameters; subclasses override it to attach values to named
     * events.
     */
    public HashMap<String, String> getExtraParams() {
        return null;
    }

    public String getScreenName() {
        return getPageName();
    }

    public String getPageName() {
        return null;
    }

    /**
     * The screen name is set on the shared tracker before the view hit is sent, so the hit is
     * reported under that name.
     */
    private void trackScreen(String screenName) {
        Tracker tracker = EvtadexApplication.getInstance().getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * A null event means the subclass defines no screen event, and nothing is logged.
     */
    private void logEvent(AnalyticsEvent2 event, @Nullable final HashMap<String, String> params) {
        if (event != null) {
            EvtadexApplication.getInstance().logEventWithParams(event, params);
        }
    }

    /**
     * Skipped when detached (no activity). The dialog is not cancelable, so the user must press
     * confirm, and that button only closes it.
     */
    protected void showErrorDialog() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.lbl_common_error))
                    .setMessage(getString(R.string.lbl_common_check_internet_connection_msg))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //Noop
                        }
                    }).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logMessage(tag, "onCreate");

        // Created here because onStart, onResume, onPause and onStop all use it, and they always
        // follow onCreate.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
    }

    @Override
    public void onDestroy() {
        AppLogger.logMessage(tag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Marks the page hidden for anyone reading visibleSubject.
        visibleSubject.onNext(false);

        MobileAnalyticsManager mobileAnalyticsManager = EvtadexApplication.getInstance().getAnalyticsManager();
        // The analytics manager may be null, so its calls are guarded.
        if (mobileAnalyticsManager != null) {
            mobileAnalyticsManager.getSessionClient().pauseSession();
            mobileAnalyticsManager.getEventClient().submitEvents();
        }

        // Pairs with the registration in onResume, so upload snackbars appear only while this
        // fragment is resumed.
        localBroadcastManager.unregisterReceiver(fenveTixFinishReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logMessage(tag, "onResume");
        MobileAnalyticsManager mobileAnalyticsManager = EvtadexApplication.getInstance().getAnalyticsManager();
        if (mobileAnalyticsManager != null) {
            mobileAnalyticsManager.getSessionClient().resumeSession();
        }

        // send analytics
        if (!attachFromViewPager || getUserVisibleHint()) {
            // Named analytics need a non-empty screen name from the subclass; the typed screen
            // event is logged either way.
            if (!TextUtils.isEmpty(getScreenName())) {
                sendAllAnalytics(getScreenName());
            }
            logEvent(getScreenEvent(), getAnalyticsParams());
        }

        // Both the finish and the pause actions reach the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evtadex.broadcast.draft.dive.log.finish");
        filter.addAction("com.evtadex.broadcast.draft.dive.log.pause");
        localBroadcastManager.registerReceiver(fenveTixFinishReceiver, filter);

        // Emits the visibility after resume; for a pager page that is not the selected tab this
        // stays false.
        visibleSubject.onNext(getUserVisibleHint());
    }

    @Nullable
    public HashMap<String, String> getAnalyticsParams() {
        return null;
    }

    @Nullable
    protected AnalyticsEvent2 getScreenEvent() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.logMessage(tag, "onStart");

        // The network receiver lives from start to stop, a wider span than the dive-log receiver.
        localBroadcastManager.registerReceiver(networkReceiver, new IntentFilter("com.evtadex.broadcast.local.network.change"));
    }

    @Override
    public void onStop() {
        super.onStop();

        localBroadcastManager.unregisterReceiver(networkReceiver);
    }

    /**
     * Must be set before onResume to affect analytics there; BaseTabPagerAdapter sets it when it
     * instantiates or restores a page.
     */
    public void setAttachFromViewPager(boolean isAttach) {
        AppLogger.logMessage(tag, "setAttachFromViewPager " + isAttach);
        attachFromViewPager = isAttach;
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLogger.logMessage(tag, "setUserVisibleHint " + isVisibleToUser);

        // The pager may set the hint before the fragment is added. Such calls change only the
        // hint, and onResume emits it later.
        if (isAdded()) {
            visibleSubject.onNext(isVisibleToUser);

            // Only pager pages send analytics here; plain fragments rely on onResume.
            if (attachFromViewPager && isVisibleToUser) {
                // send analytics
                if (!TextUtils.isEmpty(getScreenName())) {
                    sendAllAnalytics(getScreenName());
                }
                logEvent(getScreenEvent(), getAnalyticsParams());
            }
        }
    }

    /**
     * Hook called by networkReceiver after a network change that passes all of its checks.
     */
    protected void onNetworkChanged() {
        //NOOP
    }

    protected boolean isNetworkRequired() {
        return networkRequired;
    }

    @NonNull
    public BehaviorSubject<Boolean> getUserVisibleSubject() {
        return visibleSubject;
    }

    /**
     * Does nothing when detached or when no view has focus. Otherwise it hides the keyboard
     * through the focused view's window token, then clears that view's focus.
     */
    protected void hideKeyboard() {
        final Activity activity = getActivity();
        if (activity != null) {
            final View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                    view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                view.clearFocus();
            }
        }
    }

    /**
     * Registered in onResume and unregistered in onPause. It shows upload results only on the
     * visible page, so several resumed pages do not each show a snackbar.
     */
    private OfflineQueueIntentService.FenveTixFinishReceiver fenveTixFinishReceiver =
        new OfflineQueueIntentService.FenveTixFinishReceiver() {
            @Override
            public void onFenveTixFinished(int totalTask, int finishCount, int failCount, int pendingCount) {
                if (getUserVisibleHint()) {
                    showFenveTixSnackbar(totalTask, finishCount, failCount, pendingCount);
                }
            }
        };

    /**
     * Shown on this fragment's root view. Nothing is shown when createUploadSnackbar returns null.
     */
    public void showFenveTixSnackbar(int totalTask, int finishCount, int failCount, int pendingCount) {
        // show snack bar
        Snackbar snackbar = createUploadSnackbar(getView(), totalTask, finishCount, failCount, pendingCount);
        if (snackbar != null) {
            snackbar.show();
        }
    }

    @Nullable
    private Snackbar createUploadSnackbar(View view, int totalTask, int finishCount, int failCount, int pendingCount) {
        // No snackbar when detached, or when there are no tasks (totalTask 0).
        if (!isAdded() || (totalTask <= 0)) {
            return null;
        }

        // Example: total 3 with finish 3 is success (blue, done text with 3). Total 3 with fail 3
        // is failed (red, failed text with 3). Total 3 with finish 1 and fail 2 takes the partial
        // branch: red, failed title, partly-failed text formatted with 2 and 3.
        boolean isSuccess = (totalTask == finishCount);
        boolean isFailed = (totalTask == failCount) && !isSuccess;

        // Red and the failed title and message are the defaults; only the success branch replaces
        // them.
        int colorResId = R.color.common_red;
        int messageResId = R.string.msg_offline_log_upload_failed;
        int titleResId = R.string.lbl_offline_log_upload_failed;
        String extraMessage;
        if (isSuccess) {
            colorResId = R.color.common_blue;
            titleResId = R.string.lbl_offline_log_upload_done;
            messageResId = R.string.msg_offline_log_upload_done;
            extraMessage = getString(messageResId, finishCount);
        } else if (isFailed) {
            extraMessage = getString(messageResId, failCount);
        } else {
            extraMessage = getString(R.string.msg_offline_log_upload_failed_partly, failCount, totalTask);
        }

        String header = getString(titleResId);
        Snackbar snackbar = createSnackbar(view, header, extraMessage, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(ContextCompat.getColor(getContext(), colorResId));
        // The OK action has no work of its own; tapping it just lets the snackbar close.
        snackbar.setAction(R.string.btn_common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // noop
            }
        });
        return snackbar;
    }

    @Nullable
    private Snackbar createConnectionSnackbar(View view, boolean isConnected) {
        if (!isAdded()) {
            return null;
        }

        int colorResId;
        int titleResId;
        int messageResId;
        if (isConnected) {
            colorResId = R.color.common_blue;
            titleResId = R.string.lbl_online_reminder;
            messageResId = R.string.msg_online_reminder;
        } else {
            colorResId = R.color.common_red;
            titleResId = R.string.lbl_warning_connection_lost;
            messageResId = R.string.msg_warning_connection_lost;
        }

        String header = getString(titleResId);
        String extraMessage = getString(messageResId);
        Snackbar snackbar = createSnackbar(view, header, extraMessage, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(ContextCompat.getColor(getContext(), colorResId));

        return snackbar;
    }

    @NonNull
    private Snackbar createSnackbar(View view, String header, String extraMessage, int duration) {
        // Header and body sizes are 24 and 13 dp, converted to pixels for AbsoluteSizeSpan.
        int headerTextSize = ConvertUtils.dpToPx(getContext(), 24);
        int extraMessageTextSize = ConvertUtils.dpToPx(getContext(), 13);

        SpannableStringBuilder message = new SpannableStringBuilder();
        message.append(header).append("\n");
        // The length includes the newline, so the header span covers it. A 5-character header
        // gives a span of 0 to 6, and the body span starts at 6.
        int headerTextLen = message.length();
        message.setSpan(new AbsoluteSizeSpan(headerTextSize), 0, headerTextLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.append(extraMessage);
        message.setSpan(new AbsoluteSizeSpan(extraMessageTextSize), headerTextLen, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return Snackbar.make(view, SpannableString.valueOf(message), duration);
    }

    /**
     * Reads connectivity at call time, not from the broadcast. When connected, the action label
     * starts at 3s and is counted down after showing. When connection is lost, a got-it button
     * waits for the user. Either button dismisses the snackbar and sets the first-launch flag,
     * which stops networkReceiver from showing more connection snackbars.
     */
    public void showConnectionSnackbar() {
        if (isAdded()) {
            View view = getView();

            boolean isConnected = NetworkUtils.isNetworkConnected();
            final Snackbar snackbar = createConnectionSnackbar(view, isConnected);
            if (snackbar != null) {
                View.OnClickListener dismissListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                        // Don't show next Snackbar
                        ConnectionStateManager.getInstance().setFirstLaunch(true);
                    }
                };
                if (isConnected) {
                    // The starting label matches the 3-tick limit in CountdownObserver.
                    snackbar.setAction(String.format(Locale.US, "%ds", 3), dismissListener);
                    snackbar.addCallback(new SnackbarShownCallback(this, snackbar, dismissListener));
                } else {
                    snackbar.setAction(R.string.btn_common_got_it, dismissListener);
                }
                snackbar.show();
            }
        }
    }
}
