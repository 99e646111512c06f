/*
 * Holds lists of DbMedia keyed by int in one process-wide instance, created on the first
 * getInstance call; putMedia stores a list and getMedia reads it back, never returning null.
 */
package com.evtadex.android.evtadex.screen.main.cache;

import android.util.SparseArray;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;

import java.util.ArrayList;
import java.util.List;

public class MediaCache  {

    private static MediaCache instance;

    private SparseArray<List<? extends DbMedia>> mediaLists = new SparseArray<>();

    public static MediaCache getInstance() {
        if (instance == null) {
            instance = new MediaCache();
        }
        return instance;
    }

    public List<? extends  DbMedia> getMedia(int key) {
        if(mediaLists != null && mediaLists.get(key) != null)
            return mediaLists.get(key);

        // A missing key yields a fresh empty list that is not stored, so adding items to it leaves
        // the cache unchanged.
        return new ArrayList<>();
    }

    public void putMedia(int key, List<? extends  DbMedia> value) {
        // A null list is ignored; a non-null list replaces whatever was already under the same
        // key.
        if(value != null)
            mediaLists.put(key, value);
    }

}
