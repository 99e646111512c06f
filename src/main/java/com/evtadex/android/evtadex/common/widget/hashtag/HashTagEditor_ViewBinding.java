/*
 * Finds the three view fields of a HashTagEditor by id in a source view and clears them again on
 * unbind. Each lookup is required, so a missing id or a view of the wrong type fails during
 * construction.
 */
package com.evtadex.android.evtadex.common.widget.hashtag;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class HashTagEditor_ViewBinding implements Unbinder {
  private HashTagEditor target;

  @UiThread
  public HashTagEditor_ViewBinding(HashTagEditor target, View source) {
    this.target = target;

    target.tagScrollView = Utils.findRequiredViewAsType(source, R.id.scrollable_container, "field 'tagScrollView'", HorizontalScrollView.class);
    target.hashTagContainer = Utils.findRequiredViewAsType(source, R.id.hashtag_container, "field 'hashTagContainer'", LinearLayout.class);
    target.hashTagEditText = Utils.findRequiredViewAsType(source, R.id.new_hash_tag, "field 'hashTagEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HashTagEditor target = this.target;
    // unbind may run only once: the target reference is dropped first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagScrollView = null;
    target.hashTagContainer = null;
    target.hashTagEditText = null;
  }
}
