/*
 * Contract for a Wi-Fi media source used by MediaSelectorActivity: it checks the connection,
 * fetches or returns a held media list, gives a display name and downloads chosen files into a
 * given progress dialog.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import android.app.ProgressDialog;
import android.content.Context;

import xlet.android.libraries.network.apirequester.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public interface WifiStorage {
    /**
     * Null when no list is held yet; the activity then calls fetchMediaList.
     */
    List<WifiMediaInfo> getMediaList();

    void download(Context context,
                  ProgressDialog progressDialog,
                  ArrayList<MediaDownloadTask.DownloadFileInfo> downloadFiles,
                  ApiCallback downloadFinishCallback);

    void checkConnection(ApiCallback checkConnectionCallback);

    String getMediaTypeName();

    void fetchMediaList(ApiCallback deviceCallback);
}
