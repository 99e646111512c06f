/*
 * Connects ReadMoreView's annotated fields and its click handler to the views in its inflated
 * layout, and undoes that connection on unbind. The constructor looks up each child by id in
 * source and fails if a view is missing or has the wrong type. unbind may run only once after
 * construction.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ReadMoreView_ViewBinding implements Unbinder {
  private ReadMoreView target;

  private View readMoreClickTarget;

  @UiThread
  public ReadMoreView_ViewBinding(final ReadMoreView target, View source) {
    this.target = target;

    View view;
    target.readMoreContainer = Utils.findRequiredViewAsType(source, R.id.read_more_container, "field 'readMoreContainer'", RelativeLayout.class);
    target.readMoreContent = Utils.findRequiredViewAsType(source, R.id.read_more_content, "field 'readMoreContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.read_more_view, "field 'readMoreView' and method 'clickReadMore'");
    target.readMoreView = Utils.castView(view, R.id.read_more_view, "field 'readMoreView'", TextView.class);
    // The clickable view is kept so that unbind can detach its listener.
    readMoreClickTarget = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so clickReadMore runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReadMore(p0);
      }
    });
    target.readMoreViewShadow = Utils.findRequiredView(source, R.id.read_more_shadow, "field 'readMoreViewShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadMoreView target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readMoreContainer = null;
    target.readMoreContent = null;
    target.readMoreView = null;
    target.readMoreViewShadow = null;

    readMoreClickTarget.setOnClickListener(null);
    readMoreClickTarget = null;
  }
}
