package com.evtadex.android.evtadex.screen.main.feed.model;

/**
 * Gets the media position a media list settles on.
 */
public interface OnMediaPositionClickListener extends IndexListener {
}
