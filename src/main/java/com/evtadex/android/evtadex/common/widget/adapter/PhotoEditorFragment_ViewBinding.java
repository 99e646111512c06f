/*
 * Connects a PhotoEditorFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's field and attaches click listeners that call the fragment's handler
 * methods. References to the clicked views are kept separately, so unbind can detach the listeners
 * after clearing the fragment's fields. A binding is single-use: unbind runs once, after which the
 * target is null and a second call throws.
 */
package com.evtadex.android.evtadex.common.widget.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.DBGPUImageView;

public class PhotoEditorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and clicks; nulling it in unbind also marks the binding as
   * cleared.
   */
  private PhotoEditorFragment target;

  /**
   * Each of these views carries a listener and is held so unbind can remove it, even though the
   * fragment's own fields are already null by then.
   */
  private View filterType1View;

  private View filterType2View;

  private View filterType3View;

  private View filterType4View;

  private View buttonResetView;

  private View buttonOkView;

  @UiThread
  public PhotoEditorFragment_ViewBinding(final PhotoEditorFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, using the quoted description in the message.
    target.gpuImageView = Utils.findRequiredViewAsType(source, R.id.gpuImageView, "field 'gpuImageView'", DBGPUImageView.class);
    View view;
    // One lookup serves both the field assignment and the click listener; the description names
    // both so a missing view is reported with either use.
    view = Utils.findRequiredView(source, R.id.flFilterType1Container, "field 'flFilterType1Container' and method 'onClickFilterWarmTemp'");
    target.flFilterType1Container = Utils.castView(view, R.id.flFilterType1Container, "field 'flFilterType1Container'", FrameLayout.class);
    filterType1View = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilterWarmTemp();
      }
    });
    view = Utils.findRequiredView(source, R.id.flFilterType2Container, "field 'flFilterType2Container' and method 'onClickFilterVignette'");
    target.flFilterType2Container = Utils.castView(view, R.id.flFilterType2Container, "field 'flFilterType2Container'", FrameLayout.class);
    filterType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilterVignette();
      }
    });
    view = Utils.findRequiredView(source, R.id.flFilterType3Container, "field 'flFilterType3Container' and method 'onClickFilterTonal'");
    target.flFilterType3Container = Utils.castView(view, R.id.flFilterType3Container, "field 'flFilterType3Container'", FrameLayout.class);
    filterType3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilterTonal();
      }
    });
    view = Utils.findRequiredView(source, R.id.flFilterType4Container, "field 'flFilterType4Container' and method 'onClickFilterSharp'");
    target.flFilterType4Container = Utils.castView(view, R.id.flFilterType4Container, "field 'flFilterType4Container'", FrameLayout.class);
    filterType4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilterSharp();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonReset, "field 'buttonReset' and method 'onClickButtonReset'");
    target.buttonReset = Utils.castView(view, R.id.buttonReset, "field 'buttonReset'", Button.class);
    buttonResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'onClickButtonOk'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    buttonOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEditorFragment target = this.target;
    // Calling unbind twice fails here rather than touching already cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view fields lets the view hierarchy be released once the fragment's
    // view is destroyed.
    target.gpuImageView = null;
    target.flFilterType1Container = null;
    target.flFilterType2Container = null;
    target.flFilterType3Container = null;
    target.flFilterType4Container = null;
    target.buttonReset = null;
    target.buttonOk = null;

    // Each listener holds the fragment, so it is detached before the reference is dropped; a view
    // outliving the binding would otherwise keep calling into the fragment.
    filterType1View.setOnClickListener(null);
    filterType1View = null;
    filterType2View.setOnClickListener(null);
    filterType2View = null;
    filterType3View.setOnClickListener(null);
    filterType3View = null;
    filterType4View.setOnClickListener(null);
    filterType4View = null;
    buttonResetView.setOnClickListener(null);
    buttonResetView = null;
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
