package com.evtadex.android.evtadex.screen.main.createlognew.model;

import java.util.List;

import app.discover.media.BaseMediaBean;

/**
 * Holds the photos and videos of a log; the media editor reads them on open and writes them back.
 */
public interface MediaListHolder {
    List<BaseMediaBean> getMediaList();

    void setMediaList(List<BaseMediaBean> mediaList);
}
