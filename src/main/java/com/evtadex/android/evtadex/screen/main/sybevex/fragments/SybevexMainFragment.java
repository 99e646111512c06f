/*
 * Shows one paired dive computer with its editable display name, its image, a two-entry menu
 * (firmware update and settings) and a sync button, and sends each user choice to the next screen
 * through the hosting SybevexActivity. onCreate resolves the device from the arguments,
 * onCreateView binds the views and wires the listeners, and onStart takes the shared
 * SybevexBleManager and drops any live connection. Menu taps, the sync button and the toolbar items
 * all set pendingAction and then call launchPage, which picks a target fragment depending on
 * whether a device is connected. The busy flag and the loading spinner are shared by the tap
 * handlers and the asynchronous firmware check, and the single dialog field holds whichever alert
 * is currently up.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.dao.ComputerInfo;
import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware.FirmwareLatestVersion;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware.FirmwareService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexBleManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.sybevex.adapter.SybevexMainListAdapter;
import com.evtadex.android.evtadex.screen.main.sybevex.widget.SybevexEditText;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import ble.command.BleFrameInfo;
import app.api.observer.BaseErrorSubscriber;
import app.ui.item.IconItem;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Overrides the SybevexBaseFragment hooks for page name, tracking parameters, toolbar title and
 * connect step, and adds its own firmware check and navigation on top.
 */
public class SybevexMainFragment extends SybevexBaseFragment {

    /**
     * Creates the fragment with no arguments, so onCreate falls back to the first connected,
     * not-hidden device.
     */
    public static SybevexMainFragment newInstance() {
        return new SybevexMainFragment();
    }

    /**
     * fetchLatestFirmware reports through exactly one of these methods: onLatestVersion when the
     * server result has a non-empty url, and onLatestUnavailable on a request error or an empty
     * result.
     */
    public interface FirmwareUpdateCallback {
        public void onLatestVersion(FirmwareLatestVersion version);

        public void onLatestUnavailable();
    }

    /**
     * Set just before launchPage, which switches on it to choose the next page. It is never reset
     * afterwards, so every caller must assign it before calling launchPage.
     */
    private enum PendingAction {
        UPGRADE_FW,
        SETTINGS,
        SYNC_LOG,
        ADD_DEVICE
    }

    private String logTag = "SybevexMainFragment";
    @BindView(R.id.sybevex_main_item_text)
    protected SybevexEditText sybevexName;
    @BindView(R.id.sybevex_main_list)
    protected ListView listView;
    @BindView(R.id.sybevex_main_sync)
    protected RelativeLayout syncBtn;
    @BindView(R.id.bg_loading)
    protected ImageView loading;
    @BindView(R.id.sybevex_main_anim)
    protected SimpleDraweeView deviceImage;
    @BindView(R.id.sybevex_main_name_layout)
    protected RelativeLayout fl;
    @BindView(R.id.sybevex_main_item_image)
    protected ImageView edit;

    /**
     * Holds the one alert this fragment tracks. showUrlInputDialog and handleFirmwareVersion check
     * it so alerts do not stack, and onStop dismisses it.
     */
    private AlertDialog dialog;
    private SybevexMainListAdapter menuAdapter;
    private ArrayList<IconItem> menuItems;
    private PendingAction pendingAction;
    private SybevexBleManager connectionManager;
    /**
     * Assigned once in onCreate. It is null when no visible device matches the passed address, and
     * setupViews then shows the error dialog.
     */
    private SybevexDevice device;

    /**
     * Set true by a menu tap or a sync click, and further taps are ignored while it is set.
     * launchPage clears it, and so does every exit path of checkFirmwareUpdate. Long presses do
     * not check it.
     */
    private boolean busy = false;
    /**
     * Read from the arguments. The automatic check on entry runs with silentMode equal to its
     * negation, so the result dialogs appear only when this is true.
     */
    private boolean finishedFwUpdate = false;
    /**
     * Caches the last value returned by getConnectStep.
     */
    private int pageMode = 1;

    /**
     * Opened by a long press on the first menu item and prefilled with the last saved URL. OK
     * saves the text and starts the firmware-update flow with that URL and an empty version
     * string.
     */
    public void showUrlInputDialog() {

        // Returns early if another tracked alert is already showing, so a long press then does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        final EditText input = new EditText(getContext());
        input.setLayoutParams(lp);
        // Defaults to an empty field when no URL has been saved yet.
        SharedPreferences pref = EvtadexApplication.getInstance().getSharedPreferences(SybevexDataManager.devicePrefsName, Context.MODE_PRIVATE);
        String url = pref.getString(SybevexDataManager.fwUpdateUrlKey, "");
        input.setText(url);
        builder.setView(input);
        builder.setTitle(R.string.lbl_sybevex_setting_input_url_title);
        builder.setMessage(R.string.lbl_sybevex_setting_input_url_msg);
        builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SybevexDataManager.getInstance().saveFwUpdateUrl(input.getText().toString());
                dialog.dismiss();
                // Must be set before launchPage, which switches on it. The version is left empty
                // because a hand-typed URL carries no known version.
                pendingAction = PendingAction.UPGRADE_FW;
                Pair<String, String> urlVersion = new Pair<>(input.getText().toString(), "");
                launchPage(urlVersion);
            }
        });

        builder.setNegativeButton(R.string.btn_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        // Only the buttons can close the dialog, so it cannot be dismissed by accident while a URL
        // is being typed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sybevex_main, container, false);
        // Binding must come before setupViews, because setupViews uses the @BindView fields that
        // this call fills.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // Keeps the screen on while this page is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setupViews();
        return view;
    }

    /**
     * Sets the title and the name field, wires the name-edit listeners, and then loads the image
     * and the menu from the ComputerInfo looked up by scan name. If the device or its info is
     * missing, only the error dialog appears and the sync button gets no listener.
     */
    private void setupViews() {

        updateToolbarTitle();

        refreshNameField();

        sybevexName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // On Done, the typed text becomes the rename and is saved through updateDevice.
                // Clearing focus afterwards runs the focus listener's branch that hides the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String name = v.getText().toString();
                    device.setRename(name);
                    SybevexDataManager.getInstance().updateDevice(device);
                    refreshNameField();
                    updateToolbarTitle();

                    v.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });
        // Gaining focus puts the cursor at the end and shows the keyboard. Losing focus resets the
        // text to the stored display name, which drops any unsaved edit, moves focus to fl and
        // hides the keyboard.
        sybevexName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Uses the display name's length rather than the field text's length. These
                    // match because refreshNameField set the text to that name; for example, a
                    // rename of "Reef" puts the cursor at 4.
                    sybevexName.setSelection(getDeviceDisplayName().length());
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, 0);
                } else {
                    refreshNameField();
                    fl.requestFocus();
                    sybevexName.setSelection(0);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests focus; the focus listener above then shows the keyboard.
                sybevexName.requestFocus();
            }
        });

        if (device != null && device.getDeviceName() != null) {
            ComputerInfo computerInfo = SybevexDataManager.getInstance().getComputerInfoByScanName(device.getDeviceName());

            if (computerInfo != null) {

                // The local drawable named by the ComputerInfo becomes the failure image, so it is
                // shown when the URL load fails.
                if (!TextUtils.isEmpty(computerInfo.getScanImageLocalName())) {
                    Drawable placeholder = DrawableUtils.getDrawableByName(getContext(), computerInfo.getScanImageLocalName());
                    GenericDraweeHierarchy hierarchy = deviceImage.getHierarchy();
                    hierarchy.setFailureImage(placeholder);
                    deviceImage.setHierarchy(hierarchy);
                }

                String imageUrl = ImageUrls.getThumbnailUrl(getContext(), computerInfo.getScanImageUrl(), 0);
                deviceImage.setImageURI(imageUrl);

                // The menu is built only when the server device info id equals this exact string.
                // Otherwise the list is made INVISIBLE, which still keeps its layout space.
                if (computerInfo.getServerDeviceInfoId().equals("00000-00000")) {
                    // Positions 0 and 1 in this list match the cases in onItemTapped and the first
                    // item that setFirstItemChecked marks.
                    menuItems = buildMenuItems();

                    // 進入此頁時會自動檢查韌體
                    checkFirmwareUpdate(!finishedFwUpdate);

                    menuAdapter = new SybevexMainListAdapter(getContext(), menuItems, new SybevexMainListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemTapped(int position) {
                            // The spinner shown here is hidden again by the callbacks of
                            // checkFirmwareUpdate.
                            if (!busy) {
                                busy = true;
                                loading.setVisibility(View.VISIBLE);

                                switch (position) {
                                    case 0:
                                        // 檢查韌體更新
                                        checkFirmwareUpdate(false);
                                        break;
                                    case 1:
                                        pendingAction = PendingAction.SETTINGS;
                                        launchPage(null);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onItemLongPressed(int position) {
                            // Not guarded by busy, so a long press works even while a tapped
                            // action is running.
                            switch (position) {
                                case 0:
                                    // 輸入韌體更新網址
                                    showUrlInputDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    listView.setAdapter(menuAdapter);
                    menuAdapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.INVISIBLE);
                }

                syncBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does not show the spinner; launchPage clears busy again once it has
                        // picked a page.
                        if (!busy) {
                            busy = true;
                            pendingAction = PendingAction.SYNC_LOG;
                            launchPage(null);
                        }
                    }
                });

            } else {
                // The device exists, but no ComputerInfo matches its scan name.
                showErrorDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
            }
        } else {
            // Either no device was resolved in onCreate or it has no device name.
            showErrorDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
        }
    }

    /**
     * Order matters: index 0 is the firmware update entry and index 1 is settings, which is what
     * the tap switch and setFirstItemChecked rely on.
     */
    private ArrayList<IconItem> buildMenuItems() {
        ArrayList<IconItem> items = new ArrayList<>();
        IconItem menu1 = new IconItem();
        menu1.setName(getContext().getString(R.string.lbl_sybevex_fw_update_title));
        menu1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_fw_update, null));
        menu1.setSelected(false);

        items.add(menu1);

        IconItem menu2 = new IconItem();
        menu2.setName(getContext().getString(R.string.btn_sybevex_main_setting_title));
        menu2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_app_settings, null));
        menu2.setSelected(false);

        items.add(menu2);

        return items;
    }

    private void updateToolbarTitle() {
        // Does nothing when the fragment is detached or hosted by another activity type.
        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            SybevexActivity activity = (SybevexActivity) getActivity();
            activity.setToolbarTitle(getTitle(getContext()));
        }
    }

    /**
     * A non-blank rename wins. Otherwise the official model comes from the ComputerInfo. For
     * example, a rename of "  " trims to empty and falls back to the model, and a null rename with
     * no matching info gives "".
     */
    private String getDeviceDisplayName() {
        String officialModel = "";
        if (device != null) {
            if (device.getRename() != null && !device.getRename().trim().equals("")) {
                officialModel = device.getRename();
            } else {
                if (device.getDeviceName() != null) {
                    ComputerInfo computerInfo = SybevexDataManager.getInstance().getComputerInfoByScanName(device.getDeviceName());
                    if (computerInfo != null) {
                        officialModel = computerInfo.getOfficialModel();
                    }
                }
            }
        }
        return officialModel;
    }

    private void refreshNameField() {
        sybevexName.setText(getDeviceDisplayName());
        // Puts the cursor at the start so the beginning of a long name stays in view.
        sybevexName.setSelection(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.sybevex_main_menu, menu);

        MenuItem add_sybevex = menu.findItem(R.id.menu_sybevex_add);
        final MenuItem menu_more = menu.findItem(R.id.menu_more);
        // The add entry uses a custom action view, so its click listener must be set on that view;
        // a menu item listener would not fire for it.
        add_sybevex.setActionView(R.layout.menu_icon_add_sybevex);
        add_sybevex.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddDevice();
            }
        });

        MenuItem add_new_device = menu.findItem(R.id.add_new_device);
        MenuItem forget_this_device = menu.findItem(R.id.forget_this_device);

        add_new_device.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startAddDevice();
                return true;
            }
        });

        forget_this_device.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Hides this device and then goes to the add-device flow, so the user picks or
                // pairs another one.
                SybevexDataManager.getInstance().hideDevice(device.getId());
                startAddDevice();
                return true;
            }
        });

        // With exactly one visible connected device, the add icon is hidden and the overflow menu
        // with add and forget is shown. With two devices, for example, only the add icon is shown.
        if (SybevexDataManager.getInstance().getConnectedNotHiddenDevices().size() == 1) {
            add_sybevex.setVisible(false);
            menu_more.setVisible(true);
        } else {
            add_sybevex.setVisible(true);
            menu_more.setVisible(false);
        }
    }

    /**
     * Tells the BLE manager which server device info id to expect before the scan page opens. It
     * passes "" when no ComputerInfo matches the device's scan name.
     */
    private void setConnectDeviceId() {
        ComputerInfo info = SybevexDataManager.getInstance().getComputerInfoByScanName(device.getDeviceName());
        String serverDeviceInfoId = "";
        if (info != null) {
            serverDeviceInfoId = info.getServerDeviceInfoId();
        }
        connectionManager.setDeviceId(serverDeviceInfoId);
    }

    private void startAddDevice() {
        pendingAction = PendingAction.ADD_DEVICE;
        launchPage(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If arguments exist but have no address, device stays null and setupViews shows the error
        // dialog. Only when there are no arguments at all does the first visible connected device
        // get used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString("BUNDLE_DEVICE_ADDRESS") != null) {
                String address = bundle.getString("BUNDLE_DEVICE_ADDRESS");
                device = SybevexDataManager.getInstance().getVisibleDeviceByMac(address);
            }
            finishedFwUpdate = bundle.getBoolean("BUNDLE_IS_FINISH_FW_UPDATE", false);
        } else {
            device = SybevexDataManager.getInstance().getConnectedNotHiddenDevices().get(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registers this fragment with the shared manager and drops any open connection each time
        // the page starts.
        connectionManager = SybevexBleManager.getInstance();
        connectionManager.setSybevexFragment(this);

        if (connectionManager != null && connectionManager.isDeviceConnected()) {
            connectionManager.disconnect();
        }
    }

    @Override
    public void onStop() {
        // Dismisses the tracked alert before the fragment stops, so it does not outlive the page's
        // window.
        dismissDialog();

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Nullable
    public HashMap<String, String> getExtraParams() {
        // Builds an anonymous HashMap subclass whose target entry is the MAC address, or "" when
        // there is no device or no address.
        return new HashMap<String, String>() {{
            put("target", (device != null && device.getMacAddress() != null) ? device.getMacAddress() : "");
        }};
    }

    @Override
    @Nullable
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.viewDeviceEvent;
    }

    @Override
    public String getPageName() {
        return "DevicePage";
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // The MAC address is read into a final local first, so the anonymous map initializer can
        // capture it.
        final String macAddress = (device != null && device.getMacAddress() != null) ? device.getMacAddress() : "";
        return new HashMap<String, String>() {{
            put("target", macAddress);
        }};
    }

    /**
     * Also updates pageMode as a side effect. For example, two visible connected devices give 3
     * and one device gives 1.
     */
    @Override
    public int getConnectStep() {
        if (SybevexDataManager.getInstance().getConnectedNotHiddenDevices().size() > 1) {
            pageMode = 3;
        } else {
            pageMode = 1;
        }
        return pageMode;
    }

    /**
     * Has three paths: no network, network but not logged in, and logged in, which triggers the
     * server fetch. silentMode suppresses every dialog, and each path that finishes clears busy
     * and hides the spinner.
     */
    private void checkFirmwareUpdate(boolean silentMode) {
        if (NetworkUtils.isNetworkConnected()) {
            if (UserAccountManager.getInstance().isLoggedIn()) {
                fetchLatestFirmware(new FirmwareUpdateCallback() {
                    @Override
                    public void onLatestVersion(FirmwareLatestVersion version) {
                        handleFirmwareVersion(version, silentMode);
                        busy = false;
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLatestUnavailable() {
                        showAlreadyLatestDialog(silentMode);
                        // When no newer version is known, the firmware menu entry is unmarked.
                        if (menuAdapter != null) {
                            menuAdapter.setFirstItemChecked(false);
                        }
                        busy = false;
                        loading.setVisibility(View.GONE);
                    }
                });
            } else {
                if (!silentMode) {
                    showLoginDialog();
                }

                busy = false;
                loading.setVisibility(View.GONE);
            }
        } else {
            if (!silentMode) {
                // Stored in dialog so onStop can dismiss it and the other guards see that it is
                // showing.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.lbl_common_warning);
                builder.setMessage(R.string.lbl_sybevex_fw_update_warning_no_internet);
                builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SybevexMainFragment.this.dialog.dismiss();
                    }
                });

                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            busy = false;
            loading.setVisibility(View.GONE);
        }
    }

    private void showAlreadyLatestDialog(boolean silentMode) {
        // isAdded guards the case where this runs from a network callback after the fragment has
        // left its activity and getActivity is no longer usable.
        if (isAdded() && !silentMode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.lbl_sybevex_fw_update_info_already_latest);
            builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SybevexMainFragment.this.dialog.dismiss();
                }
            });

            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Shows the release note with a start-update button that launches the UPGRADE_FW flow for this
     * version. Any NullPointerException while building the dialog is caught and printed, and no
     * dialog is shown.
     */
    private void showReleaseNote(final FirmwareLatestVersion version, boolean silentMode) {
        if (!silentMode) {
            try {
                @SuppressLint("InflateParams")
                View customView = LayoutInflater.from(getContext())
                        .inflate(R.layout.dialog_fw_release_note,
                                null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(customView);

                dialog = builder.create();
                dialog.setContentView(customView);
                dialog.setCanceledOnTouchOutside(false);

                TextView title = (TextView) dialog.findViewById(R.id.fw_update_release_title);
                TextView subtitle = (TextView) dialog.findViewById(R.id.fw_update_release_subtitle);
                TextView releaseNote = (TextView) dialog.findViewById(R.id.fw_update_release_note);
                ImageView closeBtn = (ImageView) dialog.findViewById(R.id.fw_release_note_close_btn);
                TextView startUpdateBtn = (TextView) dialog.findViewById(R.id.fw_release_note_start_update_btn);

                title.setText(R.string.lbl_sybevex_fw_update_title);
                // Splits once on the first run of line breaks. For example, "Fixes\r\nSync
                // faster\nBug fixes" gives the subtitle "Fixes" and the body "Sync faster\nBug
                // fixes". An empty note gives one empty subtitle and leaves the body unchanged.
                String[] noteLines = version.getReleaseNote().split("[\r\n]+", 2);
                if (noteLines.length > 0) {
                    subtitle.setText(noteLines[0]);
                }
                if (noteLines.length > 1) {
                    releaseNote.setText(noteLines[1]);
                }
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                startUpdateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before navigating, and the URL and version are
                        // passed on as the pair that launchPage puts into the arguments.
                        dialog.dismiss();

                        pendingAction = PendingAction.UPGRADE_FW;
                        Pair<String, String> urlVersion = new Pair<>(version.getUrl(), version.getVersion());
                        launchPage(urlVersion);
                    }
                });

                dialog.show();

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void connectDevice(boolean syncing) {
        // Runs the base behavior and then drops any open connection, as onStart does.
        super.connectDevice(syncing);

        if (connectionManager != null && connectionManager.isDeviceConnected()) {
            connectionManager.disconnect();
        }
    }

    @Override
    public String getTitle(Context context) {
        // Returns a fixed string from the application resources and ignores both the context
        // argument and the device.
        return EvtadexApplication.getInstance().getString(R.string.lbl_connect_your_devices_title);
    }

    @Override
    public void handleError(BleFrameInfo frame) {
        super.handleError(frame);
    }

    /**
     * Clears busy first, then picks the next page from pendingAction. Connected means the manager
     * reports a connection and also has a non-null Bluetooth device. When not connected,
     * setConnectDeviceId runs, and the scan page receives BUNDLE_CONNECT_FLOW plus the MAC address
     * so it knows which flow to resume.
     */
    private void launchPage(Pair<String, String> pendingFwUpdateOption) {
        busy = false;

        SybevexActivity activity = (SybevexActivity) getActivity();
        boolean connected = connectionManager.isDeviceConnected() && connectionManager.getConnectedBtDevice() != null;

        SybevexBaseFragment nextPage = null;
        switch (pendingAction) {
            case UPGRADE_FW:
                // An upgrade with no URL and version pair returns without navigating.
                if (pendingFwUpdateOption == null) {
                    return;
                }

                if (connected) {
                    nextPage = SybevexFwUpdateFragment.newInstance();
                } else {
                    setConnectDeviceId();
                    nextPage = SybevexScanFragment.newInstance();
                }

                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_CONNECT_FLOW", "CONNECT_FLOW_FW_UPDATE");
                bundle.putString("BUNDLE_DEVICE_ADDRESS", device.getMacAddress());
                bundle.putString("BUNDLE_FW_UPDATE_URL", pendingFwUpdateOption.first);
                bundle.putString("BUNDLE_FW_UPDATE_VERSION", pendingFwUpdateOption.second);
                // Both the update page and the scan page receive the flow, the address, the URL
                // and the version.
                nextPage.setArguments(bundle);
                break;
            case SETTINGS:
                if (connected) {
                    // A connected device opens settings directly, with no arguments.
                    nextPage = SybevexSettingFragment.newInstance();
                } else {
                    setConnectDeviceId();
                    nextPage = SybevexScanFragment.newInstance();
                    Bundle settingsBundle = new Bundle();
                    settingsBundle.putString("BUNDLE_CONNECT_FLOW", "CONNECT_FLOW_SETTING");
                    settingsBundle.putString("BUNDLE_DEVICE_ADDRESS", device.getMacAddress());
                    nextPage.setArguments(settingsBundle);
                }
                break;
            case SYNC_LOG:
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    if (connected) {
                        // The manager's default-device-id check selects between the two syncing
                        // pages.
                        if (connectionManager.isDefaultDeviceId()) {
                            nextPage = SybevexSyncingFragment2.newInstance();
                        } else {
                            nextPage = ThirdPartySyncingFragment.newInstance();
                        }
                    } else {
                        setConnectDeviceId();
                        nextPage = SybevexScanFragment.newInstance();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("BUNDLE_CONNECT_FLOW", "CONNECT_FLOW_SYNC");
                        bundle2.putString("BUNDLE_DEVICE_ADDRESS", device.getMacAddress());
                        nextPage.setArguments(bundle2);
                    }
                } else {
                    // Syncing needs a login; without one, only the login dialog is shown and
                    // nextPage stays null.
                    showLoginDialog();
                }
                break;
            case ADD_DEVICE:
                nextPage = DiveComputerSelectorFragment.newInstance();
                break;
        }
        // No navigation happens when a branch left nextPage null.
        if (nextPage != null) {
            activity.showFragment(nextPage);
        }
    }

    private void handleFirmwareVersion(final FirmwareLatestVersion version, boolean silentMode) {
        // Returns without changing the menu mark while another tracked alert is showing. Otherwise
        // it marks or unmarks the first item and shows the release note or the already-latest
        // dialog, both subject to silentMode.
        boolean needUpdate = isUpdateNeeded(version);

        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (needUpdate) {
            menuAdapter.setFirstItemChecked(true);
            showReleaseNote(version, silentMode);
        } else {
            menuAdapter.setFirstItemChecked(false);
            showAlreadyLatestDialog(silentMode);
        }
    }

    /**
     * Compares the server version parsed as a float with the device firmware decoded by
     * decodeValueTenths. For example, a server "2.1" against a decoded 2.0 needs an update, while
     * equal values do not. A missing device firmware or an unparseable server version leaves the
     * result false.
     */
    private boolean isUpdateNeeded(FirmwareLatestVersion version) {
        boolean needUpdate = false;
        if (device != null) {
            try {
                if (device.getFirmwareVersion() != null) {
                    float fetched = Float.parseFloat(version.getVersion());
                    float current = ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion());
                    needUpdate = fetched > current;

                    AppLogger.logMessage(logTag, " new: " + fetched + " old: " + current);
                }
            } catch (NumberFormatException e) {
                // no action, use the default value
            }
            AppLogger.logMessage(logTag, "needUpdate: " + needUpdate);
        }

        return needUpdate;
    }

    /**
     * Derives the model from the device's firmware field and sends a request only when that model
     * is non-empty. A success whose result has a non-empty url goes to onLatestVersion. Any other
     * success, an error after the base error handling, or an empty model goes to onLatestUnavailable.
     */
    public void fetchLatestFirmware(final FirmwareUpdateCallback callback) {

        String model = "";

        if (device != null) {
            model = ByteFieldUtils.decodeModel(device.getFirmwareVersion());
        }

        if (!TextUtils.isEmpty(model)) {
            ApiRequester.request(
                    ApiRequester.create(FirmwareService.class).checkFirmwareVersion(model))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<FirmwareLatestVersion>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onLatestUnavailable();
                        }

                        @Override
                        public void onSuccess(ApiResponse<FirmwareLatestVersion> response) {
                            FirmwareLatestVersion result = response.getResult();
                            if (result != null && !TextUtils.isEmpty(result.getUrl())) {
                                callback.onLatestVersion(result);
                            } else {
                                callback.onLatestUnavailable();
                            }
                        }
                    });
        } else {
            callback.onLatestUnavailable();
        }
    }

    /**
     * Uses the framework AlertDialog, which cannot be cancelled, and it is not stored in dialog.
     * onStop therefore does not dismiss it, and the showing checks elsewhere do not see it.
     */
    private void showErrorDialog(String title, String msg) {
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
