/*
 * Fills and clears the videoTrimmer field of a VideoTrimFragment: the constructor looks up
 * R.id.videoTrimmer in the given root view and assigns it with a type check, and unbind sets it
 * back to null.
 */
package com.evtadex.android.evtadex.common.widget.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public class VideoTrimFragment_ViewBinding implements Unbinder {
    private VideoTrimFragment target;

    @UiThread
    public VideoTrimFragment_ViewBinding(VideoTrimFragment target, View source) {
        this.target = target;

        target.videoTrimmer = Utils.findRequiredViewAsType(source, R.id.videoTrimmer, "field 'videoTrimmer'", K4LVideoTrimmer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoTrimFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoTrimmer = null;
    }
}
