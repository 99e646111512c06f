/*
 * Connects a LogStoryMediaAdapter.MediaViewHolder to its views. The constructor looks up the
 * thumbnail and video-indicator views by id in the given layout and stores them in the holder's
 * fields, and unbind() sets those fields back to null. findRequiredViewAsType throws if a view is
 * missing or of the wrong type.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LogStoryMediaAdapter$MediaViewHolder_ViewBinding implements Unbinder {
    private LogStoryMediaAdapter.MediaViewHolder target;

    @UiThread
    public LogStoryMediaAdapter$MediaViewHolder_ViewBinding(LogStoryMediaAdapter.MediaViewHolder target, View source) {
        this.target = target;

        target.mediaThumbnail = Utils.findRequiredViewAsType(source, R.id.item_media, "field 'mediaThumbnail'", SimpleDraweeView.class);
        target.mediaVideoIndicator = Utils.findRequiredViewAsType(source, R.id.item_media_video_indicator, "field 'mediaVideoIndicator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LogStoryMediaAdapter.MediaViewHolder target = this.target;
        if (target == null) {
            // A second unbind fails here because the first one already nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mediaThumbnail = null;
        target.mediaVideoIndicator = null;
    }
}
