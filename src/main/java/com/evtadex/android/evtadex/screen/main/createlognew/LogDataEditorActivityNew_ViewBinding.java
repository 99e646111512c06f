/*
 * Connects LogDataEditorActivityNew to its layout. The constructor looks up the toolbar, its title
 * and the two edit buttons in the source view and stores them in the activity's fields. Button
 * clicks are routed to onClickToolbarButton1 and onClickToolbarButton2 through
 * DebouncingOnClickListener. unbind clears the fields and the listeners; a second call throws
 * IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;

public class LogDataEditorActivityNew_ViewBinding implements Unbinder {
  private LogDataEditorActivityNew target;

  private View button1View;
  private View button2View;

  @UiThread
  public LogDataEditorActivityNew_ViewBinding(final LogDataEditorActivityNew target, View source) {
    this.target = target;

    // The findRequired lookups fail if the layout lacks the view or it has a different type. The
    // message names the field involved.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.log_editor_activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.log_editor_activity_toolbar_title, "field 'toolbarTitle'", AutoResizeTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_edit_button1, "field 'button1' and method 'onClickToolbarButton1'");
    target.button1 = Utils.castView(view, R.id.btn_edit_button1, "field 'button1'", AppCompatTextView.class);
    // The button view is kept so that unbind can remove its click listener later.
    button1View = view;
    button1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbarButton1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_button2, "field 'button2' and method 'onClickToolbarButton2'");
    target.button2 = Utils.castView(view, R.id.btn_edit_button2, "field 'button2'", AppCompatTextView.class);
    button2View = view;
    button2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbarButton2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogDataEditorActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later unbind call fails the guard above.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.button1 = null;
    target.button2 = null;

    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
  }
}
