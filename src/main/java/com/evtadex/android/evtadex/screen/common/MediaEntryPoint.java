/*
 * Lists the screens a media viewer can be opened from, each carrying four integer codes, for list
 * type, bottom bar, author and more-menu display, which callers read through the getters.
 */
package com.evtadex.android.evtadex.screen.common;

public enum MediaEntryPoint {
    FROM_POST_TYPE(0, 0, 0, 0),
    FROM_LOG_DETAIL(1, 0, 0, 0),
    FROM_ORGANIZATION_GRID_GALLERY(2, 0, 0, 0),
    /**
     * Owner and others share list type 3 and differ only in the more-menu code, 2 versus 1.
     */
    FROM_USER_GRID_GALLERY_OWNER(3, 0, 0, 2),
    FROM_USER_GRID_GALLERY_OTHERS(3, 0, 0, 1),
    FROM_PLANET_GALLERY(4, 1, 1, 0),
    FROM_BUSINESS_PACKAGE_PROFILE(5, 2, 0, 2),
    FROM_DIVE_SPOT_OVERVIEW_ITEM(6, 2, 0, 2);
    ;

    MediaEntryPoint(int mediaListType, int bottomDisplayType, int authorDisplayType, int moreDisplayType) {
        this.mediaListType = mediaListType;
        this.bottomDisplayType = bottomDisplayType;
        this.authorDisplayType = authorDisplayType;
        this.moreDisplayType = moreDisplayType;
    }

    public int getAuthorDisplayType() {
        return authorDisplayType;
    }

    public int getBottomDisplayType() {
        return bottomDisplayType;
    }

    public int getMediaListType() {
        return mediaListType;
    }

    public int getMoreDisplayType() {
        return moreDisplayType;
    }

    int mediaListType;
    int bottomDisplayType;
    int authorDisplayType;
    int moreDisplayType;
}
