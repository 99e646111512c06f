/*
 * Binds six views to MainActivityNew's fields and nulls them on unbind: the main tab strip, plus
 * the terms panel with its WebView, checkbox, and agree and disagree buttons. Each lookup throws
 * if its id is absent from source or the view has another type.
 */
package com.evtadex.android.evtadex.screen.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.google.android.material.tabs.TabLayout;

public class MainActivityNew_ViewBinding implements Unbinder {
  private MainActivityNew target;

  @UiThread
  public MainActivityNew_ViewBinding(MainActivityNew target, View source) {
    this.target = target;

    target.mMainTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mMainTab'", TabLayout.class);
    target.mLinearLayoutTerm = Utils.findRequiredViewAsType(source, R.id.linear_layout_term, "field 'mLinearLayoutTerm'", LinearLayout.class);
    target.mWebViewTerm = Utils.findRequiredViewAsType(source, R.id.web_view_term, "field 'mWebViewTerm'", WebView.class);
    // The checkbox is looked up as AppCompatCheckBox, so the layout must supply that type or a
    // subclass.
    target.mCheckBoxTerm = Utils.findRequiredViewAsType(source, R.id.checkbox_term_condition, "field 'mCheckBoxTerm'", AppCompatCheckBox.class);
    target.mButtonAgree = Utils.findRequiredViewAsType(source, R.id.button_agree, "field 'mButtonAgree'", Button.class);
    target.mButtonDisagree = Utils.findRequiredViewAsType(source, R.id.button_disagree, "field 'mButtonDisagree'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityNew target = this.target;
    // target is nulled before the fields, so only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainTab = null;
    target.mLinearLayoutTerm = null;
    target.mWebViewTerm = null;
    target.mCheckBoxTerm = null;
    target.mButtonAgree = null;
    target.mButtonDisagree = null;
  }
}
