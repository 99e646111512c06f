/*
 * Attaches the toolbar and its title of a QueryTagAtPostActivity for Butter Knife; unbind clears
 * them again.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class QueryTagAtPostActivity_ViewBinding implements Unbinder {
    private QueryTagAtPostActivity target;

    @UiThread
    public QueryTagAtPostActivity_ViewBinding(QueryTagAtPostActivity target) {
        // Searches the whole decor view, so the activity's content must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QueryTagAtPostActivity_ViewBinding(QueryTagAtPostActivity target, View source) {
        this.target = target;

        // Throws if either id is missing, so a layout without the toolbar fails at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
        target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'toolBarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QueryTagAtPostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target makes a second unbind throw and releases the activity; the view
        // fields are then cleared.
        this.target = null;

        target.toolbar = null;
        target.toolBarTitle = null;
    }
}
