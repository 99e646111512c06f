/*
 * Edits the basic information of a dive log through a data-bound layout whose view model is the
 * BasicInfoPage held by the EditSessionManager singleton. onCreate sets up the fused location
 * client and the start time. onCreateView inflates the layout, wires the tabs, label lists and
 * spinners, registers a local network-change receiver, and sends an edit-start analytics event.
 * Location flows from the permission request to fetchLastLocation and then to a background
 * nearest-spot search, whose result is written into the view model's diveSpot field. Saving runs
 * EditSessionManager.saveLog on the io scheduler and reports the result on the main thread, with a
 * blocking progress dialog shown while it runs.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import io.reactivex.CompletableObserver;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.EditorDiveBinding;
import app.api.observer.BaseErrorSubscriber;
import app.datacenter.VisitedSpotStore;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.analytics.edit.EditAction;
import com.evtadex.android.evtadex.common.utility.analytics.edit.EditState;
import com.evtadex.android.evtadex.common.utility.analytics.edit.InputMethod;
import com.evtadex.android.evtadex.common.widget.CombineReviewCommonLayout;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.DiveSpotSpinnerAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.DivePurposeLabelAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.SiteFeatureLabelAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.BasicInfoPage;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.model.EntryType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.EditorDiveDepthTimeView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.EditorDiveSpotDisplayView;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.maps.android.SphericalUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Every view field below is filled by bindViews from the generated binding, so bindViews must run
 * before initViews or any handler that touches these fields.
 */
public class LogEditorFragment extends BaseLogEditorFragment {

    /**
     * Tag for the location permission request; onRequestPermissionsResult acts only on results
     * that carry this same value, so requestLocationPermission must pass it unchanged.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 4934;

    /**
     * Set in onCreateView; nearly every method reads binding.getViewModel(), so they are only
     * usable after the view has been created.
     */
    private EditorDiveBinding binding;


    /**
     * Anchor view for every Snackbar this fragment shows.
     */
    ScrollView scrollView;

    // Log mode tabs
    TabLayout modeTabLayout;

    // Entry type tabs
    TabLayout diveInTypeTabLayout;

    // Purpose
    RecyclerView purposeRecyclerView;
    /**
     * Horizontal label list fed from the view model's media source through
     * SiteFeatureLabelAdapter.
     */
    RecyclerView featureRecyclerView;

    // Dive Spot
    EditorDiveSpotDisplayView diveSpotView;
    /**
     * Filled asynchronously by loadRecentDiveSpots, so it has no adapter until the visited-spot
     * query returns.
     */
    AppCompatSpinner recentSpotSpinner;

    // Review View
    CombineReviewCommonLayout reviewLayout;

    // Privacy Options
    AppCompatSpinner privacySpinner;


    // Network State Receiver
    LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in initViews and unregistered in onDestroyView; the two calls must stay paired on
     * the same manager instance.
     */
    BroadcastReceiver networkReceiver;

    /**
     * Holds only the most recent tip popup, so onPause can dismiss it; an older popup is no longer
     * referenced once a new one is shown.
     */
    PopupWindow tipPopup;

    /**
     * Created in saveLog's onSubscribe and dismissed on completion, on error or in onPause.
     */
    ProgressDialog progressDialog;

    /**
     * Last fix from fetchLastLocation; NearestDiveSpotTask reads it on a background thread.
     */
    protected Location location;

    private VisitedSpotStore visitedSpotStore = new VisitedSpotStore();

    /**
     * Copies the binding's views into fields, then makes the session's BasicInfoPage the binding's
     * view model, which every later setup step reads.
     */
    private void bindViews() {
        BasicInfoPage basicPage = EditSessionManager.getInstance().getBasicPage();

        // Find views
        modeTabLayout = binding.secondTabLayout;
        diveInTypeTabLayout = binding.tabLayout;
        purposeRecyclerView = binding.recyclerView;
        featureRecyclerView = binding.secondRecyclerView;
        diveSpotView = binding.spotDisplayView;
        recentSpotSpinner = binding.secondSpinner;
        EditorDiveDepthTimeView depthTimeView = binding.depthTimeView;
        privacySpinner = binding.firstSpinner;
        reviewLayout = binding.reviewLayout;
        scrollView = binding.scrollView;


        // Data Bind
        binding.setViewModel(basicPage);
    }

    /**
     * The setup steps read the view model's bindings and sources, so they depend on bindViews
     * having set it first.
     */
    private void initViews() {

        setupLogModeTabs();
        setupDiveInTypeTabs();
        setupPurposeList();
        setupFeatureList();
        loadDiveSpotArgument();
        loadRecentDiveSpots();
        setupReviewFocus();
        setupPrivacySpinner();

        // Register network receiver
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // Reacts only to the app's local network-change action and asks the view model's click
        // handlers to refresh the signed-in state.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if ("com.evtadex.broadcast.local.network.change".equals(action)) {
                        binding.getViewModel().clickHandlers.updateSignedIn();
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(networkReceiver,
                new IntentFilter("com.evtadex.broadcast.local.network.change"));

    }

    /**
     * When gearEnabled is true, adds one tab per LogType in enum order, so tab position equals the
     * enum ordinal; selectModeTab and LogType.fromIndex both rely on that match. When it is false,
     * only the current type gets a tab and no listener is added, so the mode can't be changed.
     */
    private void setupLogModeTabs() {
        boolean isEditable = binding.getViewModel().bindings.gearEnabled.get();
        LogType currentType = binding.getViewModel().getDiveMode();
        if (isEditable) {
            for (LogType type: LogType.values()) {
                View view = createModeTabView(type);
                TabLayout.Tab newTab = modeTabLayout.newTab().setCustomView(view);
                modeTabLayout.addTab(newTab);
            }

            // The tab is selected before the listener is attached, so this initial selection does
            // not call setAccessLevel.
            selectModeTab(currentType);
            modeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // fromIndex may return null; a tap that maps to no type is ignored.
                    LogType type = LogType.fromIndex(tab.getPosition());
                    if (type != null) {
                        binding.getViewModel().setAccessLevel(type);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
        else {
            // Locked case: a single tab at position 0 showing the current type, whatever its
            // ordinal.
            View view = createModeTabView(currentType);
            TabLayout.Tab newTab = modeTabLayout.newTab().setCustomView(view);
            modeTabLayout.addTab(newTab);
        }

    }

    /**
     * A resource id of -1 means the type has no text or icon, and the inflated layout's default is
     * left in place.
     */
    private View createModeTabView(LogType type) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_log_mode, null);

        if (type.getTextRes() != -1) {
            TextView tab_item_text = view.findViewById(R.id.tab_item_text);
            tab_item_text.setText(type.getTextRes());
        }
        if (type.getIconRes() != -1) {
            ImageView tab_item_icon = view.findViewById(R.id.tab_item_icon);
            tab_item_icon.setImageDrawable(ContextCompat.getDrawable(getContext(), type.getIconRes()));
        }
        return view;
    }

    private void selectModeTab(LogType type) {
        selectTab(modeTabLayout, type.ordinal());
    }

    /**
     * getTabAt returns null for an index past the last tab; in that case nothing is selected and
     * no exception is thrown.
     */
    private void selectTab(TabLayout tabLayout, int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Uses the same pattern as the mode tabs but keyed on spotFieldEnabled, and tab position must
     * equal the EntryType ordinal for fromIndex and selectDiveInTypeTab to agree.
     */
    private void setupDiveInTypeTabs() {
        boolean isEditable = binding.getViewModel().bindings.spotFieldEnabled.get();
        EntryType currentType = binding.getViewModel().getLogType();
        if (isEditable) {
            for (EntryType type: EntryType.values()) {
                View view = createDiveInTypeTabView(type);
                TabLayout.Tab newTab = diveInTypeTabLayout.newTab().setCustomView(view);
                diveInTypeTabLayout.addTab(newTab);
            }

            // Selected before the listener is added, so setLogType is not called for the starting
            // value.
            selectDiveInTypeTab(binding.getViewModel().getLogType());
            diveInTypeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    EntryType type = EntryType.fromIndex(tab.getPosition());
                    if (type != null) {
                        binding.getViewModel().setLogType(type);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
        else {
            View view = createDiveInTypeTabView(currentType);
            TabLayout.Tab newTab = diveInTypeTabLayout.newTab().setCustomView(view);
            diveInTypeTabLayout.addTab(newTab);
        }
    }


    /**
     * Entry-type tabs carry text only; a text id of -1 leaves the layout's default text.
     */
    private View createDiveInTypeTabView(EntryType type) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_dive_in_type, null);

        if (type.getTextRes() != -1) {
            TextView tab_item_text = view.findViewById(R.id.tab_item_text);
            tab_item_text.setText(type.getTextRes());
        }
        return view;
    }

    private void selectDiveInTypeTab(EntryType type) {
        selectTab(diveInTypeTabLayout, type.ordinal());
    }

    /**
     * The list scrolls horizontally and has nested scrolling turned off, so it does not take part
     * in nested scrolling with the enclosing ScrollView.
     */
    private void setupPurposeList() {
        DivePurposeLabelAdapter adapter = new DivePurposeLabelAdapter(binding.getViewModel().getLogListSource(), false);
        LinearLayoutManager manager = new CustomLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        purposeRecyclerView.setNestedScrollingEnabled(false);
        purposeRecyclerView.setLayoutManager(manager);
        purposeRecyclerView.setAdapter(adapter);
    }

    private void setupFeatureList() {
        SiteFeatureLabelAdapter adapter = new SiteFeatureLabelAdapter(binding.getViewModel().getMediaSource());
        LinearLayoutManager manager = new CustomLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        featureRecyclerView.setNestedScrollingEnabled(false);
        featureRecyclerView.setLayoutManager(manager);
        featureRecyclerView.setAdapter(adapter);
    }

    /*
     * Shows the dive spot passed in the fragment arguments, if there is one.
     */
    private void loadDiveSpotArgument() {
        // The event handler is attached even when no spot argument was passed.
        diveSpotView.setEventHandler(binding.getViewModel().getNotifier());
        Bundle args = getArguments();
        if (args != null) {
            // A spot passed under this key both fills diveSpot and marks a spot as available.
            DiveSpotInfo spotInfo = args.getParcelable("extra.dive.spot.data");
            if (spotInfo != null) {
                binding.getViewModel().setDiveSpotAvailable(true);
                binding.getViewModel().diveSpot.set(spotInfo);
            }
        }
    }

    /**
     * Queries visited spots on the io scheduler and builds the spinner data as those spots plus
     * DiveSpotManager.recentlyVisitedItem in the last slot, which is selected first. For example,
     * 3 visited spots give an array of length 4: indices 0 to 2 hold the spots, index 3 holds the
     * fixed item, and the spinner opens at 3.
     */
    private void loadRecentDiveSpots() {
        visitedSpotStore.loadVisitedSpots()
                .subscribeOn(ApiRequester.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseErrorSubscriber<List<DiveSpotInfo>>() {
                    @Override
                    public void onSuccess(List<DiveSpotInfo> list) {
                        FragmentActivity activity = getActivity();
                        // The result can arrive after the fragment has left its activity; in that
                        // case there is no context for the adapter, so the result is dropped.
                        if (activity == null) {
                            return;
                        }

                        // The array has one spare slot, so toArray fills this same array and sets
                        // the slot after the last element to null, which the next line overwrites.
                        DiveSpotInfo[] data = new DiveSpotInfo[list.size() + 1];
                        data = list.toArray(data);
                        data[data.length - 1] = DiveSpotManager.recentlyVisitedItem;
                        final DiveSpotSpinnerAdapter adapter = new DiveSpotSpinnerAdapter(
                                activity,
                                R.layout.spinner_recently_visited_dive_spot_layout,
                                data);

                        recentSpotSpinner.setAdapter(adapter);
                        recentSpotSpinner.setSelection(data.length - 1);

                        // This runs after loadDiveSpotArgument's synchronous call, so this value
                        // replaces the availability flag set there.
                        binding.getViewModel().setDiveSpotAvailable(!list.isEmpty());

                    }
                });
    }

    /**
     * Spinner positions are matched to the privacy enum by ordinal, so the order of privacy_array
     * must follow the enum's declaration order.
     */
    private void setupPrivacySpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource
                (getContext(), R.array.privacy_array, R.layout.item_spinner_privacy);
        privacySpinner.setAdapter(adapter);
        privacySpinner.setSelection(EditSessionManager.getInstance().getPrivacy().ordinal());
    }

    private void setupReviewFocus() {
        reviewLayout.setOnCommentFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * Sends the start event only when both source and edit type are known; a missing log id is
     * sent as an empty string.
     */
    private void sendStartEditEvent() {
        final String logDiveId = EditSessionManager.getInstance().getNote();
        final InputMethod sourceType = binding.getViewModel().getSourceType();
        final EditState editType = binding.getViewModel().getEditorMode();

        AppLogger.logMessage(tag, "sendStartEditFenveTixEvent() - logDiveId = " + logDiveId
                + ", sourceType = " + sourceType
                + ", editType = " + editType);
        if (sourceType != null && editType != null) {
            // An anonymous HashMap subclass filled in an initializer block; it reads the final
            // locals captured above.
            HashMap<String, String> params = new HashMap<String, String>() {
                {
                    put("logDiveId", logDiveId != null ? logDiveId : "");
                    put("type", editType.value);
                    put("source", sourceType.value);
                }
            };
            EvtadexApplication.getInstance().logEventWithParams(
                    AnalyticsEvent2.editLogStartEvent,
                    params);
        }
    }

    /**
     * Shows a {@link Snackbar} using {@code text}.
     *
     * @param text The Snackbar text.
     */
    private void showSnackbar(String text) {
        // Uses LENGTH_LONG, so the bar hides itself after a short time.
        Snackbar.make(scrollView, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Uses LENGTH_INDEFINITE, so the message stays until the action is tapped or the bar is
     * dismissed; redId is a string resource for the message.
     */
    private void showSnackbarWithAction(int redId, @StringRes int actionStringId, View.OnClickListener listener) {
        Snackbar.make(
                scrollView,
                getString(redId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Returns null when the fragment is not attached, so callers must check for null before using
     * the dialog.
     */
    public ProgressDialog createProgressDialog() {
        if (isAdded()) {
            return new ProgressDialog(getContext());
        }
        else {
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_log_editor_v2, container, false);

        // Data Bind
        bindViews();
        initViews();

        // Sent after the views are bound, because it reads source and editor mode from the view
        // model.
        sendStartEditEvent();

        return binding.getRoot();
    }

    /**
     * Persists the session log off the main thread. onSubscribe runs on the thread that calls
     * subscribe, before the save starts, so the non-cancelable dialog is already up while the work
     * runs; onError and onComplete arrive on the main thread.
     */
    private void saveLog() {
        EditSessionManager.getInstance()
                .saveLog()
                .subscribeOn(ApiRequester.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setMessage(getString(R.string.lbl_common_saving));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        showSubmitFailure();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The success toast uses the R.string.save text.
                        Toast.makeText(getContext(), R.string.save, Toast.LENGTH_SHORT).show();
                        // The view model is told only on success. An error closes the dialog and
                        // shows a failure message.
                        binding.getViewModel().clearSaveFlag();
                    }
                });
    }

    @Override
    public void showLoading() {

    }

    /**
     * After the base class handles this state, the current log is saved.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();
        //saving this log
        saveLog();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so the receiver no longer fires once this view is torn down;
        // this pairs with the registration in initViews.
        localBroadcastManager.unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_edit_log_title);
    }

    /**
     * Fixed page name string, "editLogPage".
     */
    @Override
    public String getPageName() {
        return "editLogPage";
    }

    /**
     * Determines whether the {link Manifest.permission#ACCESS_COARSE_LOCATION} permission has
     * been granted.
     */
    public boolean hasCoarseLocationPermission() {
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Creates the fragment with no arguments, so loadDiveSpotArgument finds no spot.
     */
    public static LogEditorFragment newInstance() {
        return new LogEditorFragment();
    }

    /**
     * Clears the view model and closes any open tip popup and save dialog before the base class
     * pauses.
     */
    @Override
    public void onPause() {
        AppLogger.logMessage(tag, "onPause()");
        binding.getViewModel().clear();
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Parse the onRequestPermissionResult callback according to request code.
        AppLogger.logMessage(tag,"onRequestPermissionResult");
        // Results for other request codes fall through unhandled.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                AppLogger.logMessage(tag,"User interaction was cancelled.");

            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A granted permission leads straight to a last-location lookup.
                fetchLastLocation();
            } else {
                // Permission denied.

                // Notify behavior in the UI.
                showSnackbarWithAction(
                        R.string.permission_denied_explanation, R.string.btn_entity_setting,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                // Builds a package URI with a fixed package name, so the settings
                                // screen opens on that app's detail page.
                                Uri uri = Uri.fromParts("package",
                                        "com.evtadex.android.evtadex", null);

                                intent.setData(uri);
                                // NEW_TASK starts the settings screen in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    /**
     * Finds the stored dive spot nearest to the last location and puts it in the view model. The
     * work runs in the background; the result is applied on the main thread.
     */
    private class NearestDiveSpotTask extends AsyncTask<Void, Void, DiveSpotInfo> {

        @Override
        protected DiveSpotInfo doInBackground(Void... voids) {
            DiveSpotInfo diveSpotInfo = null;
            if (location != null) {

                LatLng targetLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                // Loads every DiveSpot row, so the scan cost grows with the size of the table.
                List<DiveSpot> list = CoreDatabaseManager.getInstance().getDaoSession(false).getDiveSpotDao().queryBuilder().list();
                // Starting bound for the nearest-spot search; any stored spot closer than this
                // many metres replaces it. If the list is empty or every spot is farther,
                // nearestSpot stays null and no result is returned.
                double radius = 9.9999999E07;
                double distance;
                LatLng latLngInRadius = null;
                DiveSpot nearestSpot = null;
                for (DiveSpot diveSpot : list) {
                    latLngInRadius = new LatLng(diveSpot.getGpsLatitude(), diveSpot.getGpsLongitude());
                    distance = SphericalUtil.computeDistanceBetween(targetLatlng, latLngInRadius);
                    // Strict less-than, so when two spots are the same distance away the earlier
                    // one in the list is kept. For example, spots at 1200 m and then 300 m leave
                    // radius at 300 and pick the second spot.
                    if (distance < radius) {
                        radius = distance;
                        nearestSpot = diveSpot;
                    }
                }
                if (nearestSpot != null) {
                    diveSpotInfo = new DiveSpotInfo(nearestSpot);
                }
            }
            return diveSpotInfo;
        }

        /**
         * Runs on the main thread; a null result leaves the current spot unchanged.
         */
        @Override
        protected void onPostExecute(DiveSpotInfo diveSpotInfo) {
            if (diveSpotInfo != null) {
                binding.getViewModel().diveSpot.set(diveSpotInfo);
            }
        }
    }

    /**
     * Needs locationClient, which is set in onCreate. The listener is registered against the
     * activity, so it is removed when that activity stops. On a successful, non-null fix it stores
     * the location, starts the nearest-spot search and saves the coordinates in AppBundleManager.
     * Otherwise it logs a warning and shows a Snackbar. getLastLocation may succeed with a null
     * result when the device has no recent fix, which is why both checks are needed.
     */
    public void fetchLastLocation() {
        locationClient.getLastLocation()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            location = task.getResult();
                            // search the nearest DiveSpot
                            new NearestDiveSpotTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            AppBundleManager.getInstance()
                                    .saveGpsLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                        } else {
                            AppLogger.logWarning(tag, "getLastLocation:exception", task.getException());
                            showSnackbar(getString(R.string.no_location_detected));
                        }
                    }
                });

    }

    /**
     * Returns a determinate horizontal bar without showing it; the caller shows it and updates its
     * progress. It returns null when the fragment is not attached.
     */
    public ProgressDialog createUploadingMediaDialog() {
        if (isAdded()) {
            ProgressDialog mediaUploadingDialog = new ProgressDialog(getContext());
            mediaUploadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mediaUploadingDialog.setMessage(getContext().getString(R.string.lbl_edit_log_submit_uploading_media_msg));
            mediaUploadingDialog.setIndeterminate(false);
            mediaUploadingDialog.setCancelable(false);
            return mediaUploadingDialog;
        }
        return null;
    }

    /**
     * Same as the media dialog but indeterminate, for uploads with no known progress; null when
     * not attached.
     */
    public ProgressDialog createUploadingLogsDialog() {
        if (isAdded()) {
            ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.setMessage(getContext().getString(R.string.lbl_edit_log_submit_uploading_logs_msg));
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);
            return dialog;
        }
        return null;
    }

    /**
     * Forwards to the view model's submit click handler.
     */
    @Override
    public void showSpotResult(Completable completable) {
        binding.getViewModel().clickHandlers.onSubmitClick();
    }

    /**
     * Hands this fragment to the view model after the base resume, then asks the host activity to
     * refresh its toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.getViewModel().setValue(this);
        notifyEditorActivity();
    }

    /**
     * The maximum date is now, so future dates can't be picked. Calendar.MONTH is zero-based,
     * which matches what the picker expects. dismissOnPause(false) keeps the dialog open across a
     * pause.
     */
    public void showDatePicker(Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
        if (isAdded()) {
            DatePickerDialog dialog = DatePickerDialog.newInstance(
                    listener,
                    calendar.get(Calendar.YEAR), // Initial year selection
                    calendar.get(Calendar.MONTH), // Initial month selection
                    calendar.get(Calendar.DAY_OF_MONTH) // Inital day selection
            );

            dialog.setMaxDate(Calendar.getInstance());
            dialog.vibrate(true);
            dialog.dismissOnPause(false);
            dialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    }

    /**
     * The final true asks for a 24-hour clock.
     */
    public void showTimePicker(Calendar calendar, TimePickerDialog.OnTimeSetListener listener) {
        if (isAdded()) {
            TimePickerDialog dialog = TimePickerDialog.newInstance(listener,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    true);
            dialog.vibrate(true);
            dialog.dismissOnPause(false);
            dialog.show(getActivity().getFragmentManager(), "TimepickerDialog");
        }
    }

    /**
     * The same listener receives both buttons and must tell them apart by the button id it is
     * given.
     */
    public void showSubmitConfirm(DialogInterface.OnClickListener listener) {
        if (isAdded()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.lbl_edit_log_submit_hint)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .show();
        }
    }

    /**
     * The OK button has no listener, so tapping it only closes the dialog.
     */
    public void showSubmitFailure() {
        if (isAdded()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.lbl_edit_log_submit_fail)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Does nothing unless the fragment is attached to a LogDataEditorActivityNew.
     */
    public void showFragment(BaseLogEditorFragment target) {
        if (isAdded() && getActivity() != null && getActivity() instanceof LogDataEditorActivityNew) {
            ((LogDataEditorActivityNew)getActivity()).showFragment(target);
        }
    }

    /**
     * Called from onResume; does nothing unless attached to a LogDataEditorActivityNew.
     */
    public void notifyEditorActivity() {
        if (isAdded() && getActivity() != null && getActivity() instanceof LogDataEditorActivityNew) {
            ((LogDataEditorActivityNew)getActivity()).refreshToolbarDelayed();
        }
    }

    public CombineReviewCommonLayout getReviewLayout() {
        return reviewLayout;
    }

    public void onLockerClicked(View anchor) {
        showTipPopup(anchor, getString(R.string.msg_edit_log_locker_clicked));
    }

    public void onLockerVerifiedClicked(View anchor) {
        showTipPopup(anchor, getString(R.string.msg_edit_log_locker_clicked_verified));
    }

    /**
     * Shows a 144 dp wide tip next to the anchor, and marks the anchor selected until the popup
     * closes.
     */
    private void showTipPopup(View anchor, String tip) {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dive_log_popup_tip, null);
        TextView tipView = (TextView) contentView.findViewById(R.id.tip);
        tipView.setText(tip);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = ConvertUtils.dpToPx(getContext(), 144);

        tipPopup = new PopupWindow(contentView,
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside close the popup, and the dismiss listener then clears the anchor's
        // selected state.
        tipPopup.setOutsideTouchable(true);
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                anchor.setSelected(false);
            }
        });
        // The negative offsets shift the popup left by its own width and up by the anchor's
        // height, from its drop-down position. For example, if dpToPx gives 288 and the anchor is
        // 48 px tall, the offsets are -288 and -48.
        int offsetX = 0 - width;
        int offsetY = 0 - anchor.getHeight();
        tipPopup.showAsDropDown(
                anchor,
                offsetX,
                offsetY,
                Gravity.START | Gravity.TOP);
        anchor.setSelected(true);
    }

    /**
     * Set in onCreate; it is the base that elapsedTime subtracts from.
     */
    private long startTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        startTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds since onCreate.
     */
    private long elapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Sends the end event only when source, edit type and leave type are all present. The time is
     * sent as a string of milliseconds: for example, leaving 95 seconds after onCreate gives
     * "95000".
     */
    public void sendEndEditEvent(final EditAction leaveType) {

        final String logDiveId = EditSessionManager.getInstance().getNote();
        final InputMethod sourceType = binding.getViewModel().getSourceType();
        final EditState editType = binding.getViewModel().getEditorMode();
        final String elapsedTime = String.valueOf(elapsedTime());

        AppLogger.logMessage(tag, "sendEndEditFenveTixEvent() - logDiveId = " + logDiveId
                + ", sourceType = " + sourceType
                + ", editType = " + editType
                + ", leaveType = " + leaveType
                + ", time = " + elapsedTime);

        if (sourceType != null && editType != null && leaveType != null) {

            HashMap<String, String> params = new HashMap<String, String>() {
                {
                    put("logDiveId", logDiveId != null ? logDiveId : "");
                    put("type", editType.value);
                    put("source", sourceType.value);
                    put("leave", leaveType.value);
                    put("time", elapsedTime);
                }
            };
            EvtadexApplication.getInstance().logEventWithParams(
                    AnalyticsEvent2.editLogEndEvent,
                    params);
        }
    }

    /**
     * Assigned in onCreate; fetchLastLocation needs it to be set.
     */
    private FusedLocationProviderClient locationClient;

    private void requestLocationPermission() {
        // Asked through the fragment, so that the answer comes back to its onRequestPermissionsResult.
        requestPermissions(
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION} ,
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * When the system says a rationale should be shown, an indefinite Snackbar explains it and its
     * OK action makes the request. Otherwise the request is made at once. Either way the answer
     * comes back to onRequestPermissionsResult.
     */
    public void checkLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            AppLogger.logMessage(tag, "Displaying permission rationale to provide additional context.");
            showSnackbarWithAction(
                    R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestLocationPermission();
                        }
                    });
        } else {
            AppLogger.logMessage(tag, "Requesting permission");
            requestLocationPermission();
        }
    }

}
