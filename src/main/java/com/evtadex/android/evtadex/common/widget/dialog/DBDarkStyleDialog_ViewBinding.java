/*
 * Binds DBDarkStyleDialog's title, image and two button fields to views by id, each lookup
 * throwing if the view is absent or of another type, and nulls them on unbind.
 */
package com.evtadex.android.evtadex.common.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DBDarkStyleDialog_ViewBinding implements Unbinder {
  private DBDarkStyleDialog target;

  @UiThread
  public DBDarkStyleDialog_ViewBinding(DBDarkStyleDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.dialog_image, "field 'image'", ImageView.class);
    target.firstItem = Utils.findRequiredViewAsType(source, R.id.dialog_first_item, "field 'firstItem'", TextView.class);
    target.secondItem = Utils.findRequiredViewAsType(source, R.id.dialog_second_item, "field 'secondItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the target first, so a repeated unbind throws instead of nulling the fields
    // twice.
    DBDarkStyleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.firstItem = null;
    target.secondItem = null;
  }
}
