/*
 * Lets the user pick media stored on a device reached over Wi-Fi and returns downloaded local
 * copies to the calling Activity. onStart reads the "wifiMediaType" extra, builds a WifiStorage
 * from it and asks the user to join the device network; checkConnectionStatus then pings the
 * device and, on status 200, loadMediaList fills the grid. Confirm turns the selected flags into
 * DownloadFileInfo entries, runs wifiStorage.download and wraps each file that got a cache file in
 * a MediaFile. The cancel and confirm paths both end in returnResult, which first tries to rejoin
 * the network that was active at onCreate.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.screen.BaseActivity;
import xlet.android.libraries.network.apirequester.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectorActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private MediaSelectorAdapter2 mediaAdapter;
    private Button confirmButton;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Name from the storage, used in the title and dialog messages.
     */
    private String mediaTypeName = "";
    private WifiManager wifiManager;
    private WifiStorage wifiStorage = null;
    /**
     * Null until the storage supplies a list; its order, with null entries removed, defines the
     * adapter positions.
     */
    private List<WifiMediaInfo> mediaInfos = null;
    /**
     * Filled only by the download callback and emptied on cancel. onDestroy sets it to null, which
     * the async callbacks check to tell that the activity is gone.
     */
    private ArrayList<MediaFile> selectedMedia = new ArrayList<>();
    /**
     * Saved in onCreate, before the user switches to the device network, so reconnectWifi can
     * return to it; it is compared directly with WifiConfiguration.SSID, so both must use the same
     * quoting.
     */
    private String ssid = "";
    private AppCompatDialog alertDialog = null;
    private ProgressDialog progressDialog = null;

    /**
     * Replaced from the "maxSelection" extra in onCreate before initViews passes it to the
     * adapter.
     */
    private int maxSelection = 10;

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.media_selector_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_media_selector);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_coordinator_layout);

        mediaAdapter = new MediaSelectorAdapter2(this, coordinatorLayout, maxSelection);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mediaAdapter);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_48dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAndFinish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadSelected();
            }
        });
    }

    /**
     * Does nothing when ssid is "". A configured network whose SSID matches is enabled with the
     * others disabled; otherwise the manager is told to reconnect on its own.
     */
    @SuppressWarnings("deprecation")
    private void reconnectWifi() {
        if (!"".equals(this.ssid)) {
            final List<WifiConfiguration> configuredNetworks = this.wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null) {
                //connection from configured network
                for (final WifiConfiguration wConfig : configuredNetworks) {
                    if (this.ssid.equals(wConfig.SSID)) {
                        //reconnect
                        this.wifiManager.enableNetwork(wConfig.networkId, true);
                        return;
                    }
                }
            }
            //our network was not found in the list of configured networks so just reconnect
            this.wifiManager.reconnect();
        }
    }

    /**
     * Emptying the selection makes cancel return an empty list.
     */
    private void clearAndFinish() {
        selectedMedia.clear();
        returnResult();
    }

    /**
     * The result is always RESULT_OK, so callers tell cancel apart by an empty "mediaFileList".
     */
    private void returnResult() {
        reconnectWifi();

        final Intent data = new Intent();
        data.putParcelableArrayListExtra("mediaFileList", selectedMedia);
        setResult(Activity.RESULT_OK, data);
        this.finish();
    }

    private void readIntent() {
        final Intent intent = getIntent();
        if (intent != null) {
            int wifiMediaType = intent.getIntExtra("wifiMediaType", -1);
            // A missing type ends the activity at once with an empty result. A null intent leaves
            // wifiStorage null, so the next onStart tries again.
            if (wifiMediaType == -1) {
                clearAndFinish();
            } else {
                this.wifiStorage = WifiStorageFactory.create(wifiMediaType);
                mediaTypeName = this.wifiStorage.getMediaTypeName();
                setTitle(mediaTypeName);
                // The flow goes on only through the buttons of this dialog.
                showWifiDialog();
            }
        }
    }

    /**
     * Uses the storage's held list when there is one, otherwise fetches it. A null fetch result
     * only dismisses the progress dialog and leaves the grid empty, and the mediaAdapter check
     * ignores a result that arrives after onDestroy.
     */
    private void loadMediaList() {
        mediaInfos = wifiStorage.getMediaList();
        if (mediaInfos == null) {
            showProgress(false, getString(R.string.lbl_remote_storage_selector_get_media_list));
            wifiStorage.fetchMediaList(new ApiCallback() {
                @Override
                public void onResult(Object o) {
                    dismissDialogs();
                    if (o != null && mediaAdapter != null) {
                        // Assumes the fetch callback delivers a List of WifiMediaInfo.
                        mediaInfos = (List<WifiMediaInfo>) o;
                        populateAdapter();
                    }
                }
            });
        } else {
            populateAdapter();
        }
    }

    private void showWifiDialog() {
        showConnectDialog(null);
    }

    private void populateAdapter() {
        if (mediaInfos != null) {
            final ArrayList<String> mediaUrls = new ArrayList<>();
            for (final WifiMediaInfo mediaInfo : mediaInfos) {
                if (mediaInfo != null) {
                    // Null entries are skipped, so adapter positions line up with mediaInfos only
                    // when the list has no nulls. downloadSelected skips the same null entries when
                    // reading the flags.
                    mediaUrls.add(mediaInfo.thumbUrl);
                }
            }
            mediaAdapter.setMediaUrls(mediaUrls);
            mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9991 is the request code showConnectDialog uses for the Wi-Fi picker; whatever
        // resultCode comes back, the connection is checked again.
        if (requestCode == 9991) {
            checkConnectionStatus();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel and returns an empty list.
        clearAndFinish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_selector);

        // get the params at the first time
        maxSelection = getIntent().getIntExtra("maxSelection", 10);
        initViews();

        this.wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        // currentSsid reads wifiManager, so it must run after getSystemService.
        this.ssid = currentSsid();
    }

    @Override
    protected void onDestroy() {
        this.mediaInfos = null;
        this.selectedMedia = null;
        this.wifiStorage = null;
        this.wifiManager = null;
        dismissDialogs();

        // Runs after selectedMedia is nulled. A download callback that arrives after this point
        // returns without touching the list.
        mediaAdapter.release();
        mediaAdapter = null;

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //need call setIntent(intent) if want onStart() get the updated intent
        super.onNewIntent(intent);
        // onStart reads this intent only while wifiStorage is still null.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning from the Wi-Fi picker also calls onStart, and this check keeps that from
        // restarting the flow.
        if (wifiStorage == null) {
            //if activity already bind wifiStorage, can not start again
            readIntent();
        }
    }

    /**
     * A null or non-Integer result cancels. 200 loads the list, and any other code, including the
     * -1 that StatusCodeTask gives on IOException, reopens the connect dialog with the retry
     * message, so the user can retry as often as needed.
     */
    private void checkConnectionStatus() {
        showProgress(false, getString(R.string.lbl_remote_storage_selector_check_connection_status));
        wifiStorage.checkConnection(new ApiCallback() {
            @Override
            public void onResult(Object statusCode) {
                dismissDialogs();
                if (selectedMedia == null) {
                    return;
                }
                if (statusCode == null || !(statusCode instanceof Integer)) {
                    clearAndFinish();
                } else {
                    int code = (int) statusCode;
                    if (code == 200) {
                        loadMediaList();
                    } else {
                        showConnectDialog(String.format(getString(R.string.lbl_wifi_dialog_msg_2), mediaTypeName));
                    }
                }
            }
        });
    }

    private void dismissDialogs() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void downloadSelected() {
        //do download progress
        if (mediaAdapter.getSelectedCount() > 0) {
            // One flag per grid position, as set by populateAdapter.
            final ArrayList<Boolean> flags = mediaAdapter.getSelectedFlags();

            final ArrayList<MediaDownloadTask.DownloadFileInfo> files = new ArrayList<>();
            // Flags follow mediaInfos in order with null entries skipped, as built in
            // populateAdapter.
            int flagIndex = 0;
            // Example: mediaInfos [A, null, B] with flags [false, true]: A reads flag 0 (false),
            // null is skipped, B reads flag 1 (true), so only B is downloaded.
            for (int i = 0; i < mediaInfos.size(); i++) {
                final WifiMediaInfo mediaInfo = mediaInfos.get(i);
                if (mediaInfo == null) {
                    continue;
                }
                if (flags.get(flagIndex++)) {
                    files.add(new MediaDownloadTask.DownloadFileInfo(
                            mediaInfo.originUrl, FileUtils.uniqueId() + "_" + mediaInfo.fileName));
                }
            }

            // Max equals the file count, matching the per-file progress of MediaDownloadTask. The
            // dialog is not cancelable, and it is handed to the storage rather than shown here.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMax(files.size());
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            wifiStorage.download(this, progressDialog, files, new ApiCallback() {
                @Override
                public void onResult(Object o) {
                    if (selectedMedia == null) {
                        return;
                    }
                    // Numbers only the files that got a cache file, without gaps: if the second of
                    // three fails, the results get orders 0 and 1.
                    int index = 0;
                    for (int i = 0; i < files.size(); i++) {
                        final MediaDownloadTask.DownloadFileInfo fileInfo = files.get(i);
                        if (fileInfo != null) {
                            // Only entries with a non-empty name and a cache file are added, so
                            // Uri.fromFile never receives null.
                            if (!"".equals(fileInfo.fileName) && fileInfo.getCacheFile() != null) {
                                selectedMedia.add(new MediaFile(index, fileInfo.fileName, Uri.fromFile(fileInfo.getCacheFile())));
                                index++;
                            }
                        }
                    }

                    returnResult();
                }
            });
        } else {
            // Confirm with nothing selected returns an empty list.
            returnResult();
        }
    }

    @SuppressWarnings("deprecation")
    private String currentSsid() {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            return connectionInfo.getSSID();
        } else {
            return "null";
        }
    }

    /**
     * A null message means the first prompt and uses msg_1. The title shows the SSID at the time
     * the dialog opens. The dialog is not cancelable, so one of its three buttons must be used:
     * cancel, open Wi-Fi settings with request 9991, or check the connection again.
     */
    private void showConnectDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MediaSelectorActivity.this);
        final DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                switch (button) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        clearAndFinish();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        // alertDialog is read when the click happens, after builder.show below has
                        // set it.
                        alertDialog.dismiss();
                        final Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivityForResult(intent, 9991);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        alertDialog.dismiss();
                        checkConnectionStatus();
                        break;
                }
            }
        };

        if (message == null) {
            message = String.format(getString(R.string.lbl_wifi_dialog_msg_1), mediaTypeName);
        }
        builder.setTitle(String.format(getString(R.string.lbl_wifi_dialog_title), currentSsid()))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_menu_settings, buttonClickListener)
                .setNegativeButton(R.string.btn_common_cancel, buttonClickListener)
                .setNeutralButton(R.string.lbl_common_already_connected, buttonClickListener);

        alertDialog = builder.show();
    }

    /**
     * Any existing progress dialog is dismissed first, so the field holds one dialog at a time.
     */
    private void showProgress(boolean cancelable, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(cancelable);
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

}
