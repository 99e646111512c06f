/*
 * Connects the four title and value TextViews of DiveDepthTimeInfoView to their ids in the
 * inflated layout and clears them on unbind. Each lookup throws, naming the field, if its view is
 * missing or of another type, and unbind throws when called a second time.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DiveDepthTimeInfoView_ViewBinding implements Unbinder {

    private DiveDepthTimeInfoView target;

    @UiThread
    public DiveDepthTimeInfoView_ViewBinding(DiveDepthTimeInfoView target, View view) {
        this.target = target;

        target.textDepthTile = Utils.findRequiredViewAsType(view, R.id.depth_text_title, "field 'textDepthTile'", TextView.class);
        target.textDepthValue = Utils.findRequiredViewAsType(view, R.id.depth_text_value, "field 'textDepthValue'", TextView.class);
        target.textTimeTile = Utils.findRequiredViewAsType(view, R.id.time_text_title, "field 'textTimeTile'", TextView.class);
        target.textTimeValue = Utils.findRequiredViewAsType(view, R.id.time_text_value, "field 'textTimeValue'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DiveDepthTimeInfoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeat unbind hits the guard; once the fields below are null, the
        // view's display methods throw NullPointerException.
        this.target = null;

        target.textDepthTile = null;
        target.textDepthValue = null;
        target.textTimeTile = null;
        target.textTimeValue = null;
    }
}
