/*
 * Connects MediaEditorFragment2's view fields and click handlers to the inflated layout. The
 * constructor looks up each view as required, so a layout without one of these ids fails at
 * binding time, and it wraps each handler in a debouncing click listener. unbind undoes this: it
 * clears the fragment's view fields and detaches the listeners, and a second call throws
 * IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class MediaEditorFragment2_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MediaEditorFragment2 target;

  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View wifiStorageView;

  private View galleryView;

  private View pickVideoView;

  @UiThread
  public MediaEditorFragment2_ViewBinding(final MediaEditorFragment2 target, View source) {
    this.target = target;

    View view;
    target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.grid_media_recyclerview, "field 'mediaRecyclerView'", RecyclerView.class);
    // One view serves both as the wifiStorageGroup field and as the click target for
    // onClickWifiStorage.
    view = Utils.findRequiredView(source, R.id.btn_wifi_storage, "field 'wifiStorageGroup' and method 'onClickWifiStorage'");
    target.wifiStorageGroup = view;
    wifiStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickWifiStorage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gallery, "method 'onClickGallery'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pick_video, "method 'onClickPickVideoFromGallery'");
    pickVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPickVideoFromGallery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaEditorFragment2 target = this.target;
    // Stops a second unbind from clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaRecyclerView = null;
    target.wifiStorageGroup = null;

    wifiStorageView.setOnClickListener(null);
    wifiStorageView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    pickVideoView.setOnClickListener(null);
    pickVideoView = null;
  }
}
