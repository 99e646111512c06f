/*
 * Connects each @BindView field of DiveAuthorHeaderView to its child view in the inflated layout
 * and later clears them. The constructor looks up every id with Utils.findRequiredViewAsType,
 * which throws an exception naming the field when a view is missing or has another type. unbind
 * nulls the same thirteen fields and may run only once.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;

public class DiveAuthorHeaderView_ViewBinding implements Unbinder {

    /**
     * Held from construction until unbind; null marks the bindings as cleared.
     */
    private DiveAuthorHeaderView target;

    @UiThread
    public DiveAuthorHeaderView_ViewBinding(DiveAuthorHeaderView target, View view) {
        this.target = target;

        // The quoted field names are only used in the exception message when a lookup fails.
        target.authorView = Utils.findRequiredViewAsType(view, R.id.widget_author_view,
                "field 'authorView'", RelativeLayout.class);
        target.userIcon = Utils.findRequiredViewAsType(view, R.id.user_icon,
                "field 'userIcon'", AccountAvatarIcon.class);
        target.orgIcon = Utils.findRequiredViewAsType(view, R.id.organization_icon,
                "field 'orgIcon'", OrganizationAvatarIcon.class);
        target.userName = Utils.findRequiredViewAsType(view, R.id.user_name_text,
                "field 'userName'", TextView.class);
        target.textGroupSecondary = Utils.findRequiredViewAsType(view,
                R.id.user_info_text_group_secondary, "field 'textGroupSecondary'", LinearLayout.class);
        target.diveType = Utils.findRequiredViewAsType(view, R.id.dive_type_text,
                "field 'diveType'", TextView.class);
        target.comma = Utils.findRequiredViewAsType(view, R.id.comma,
                "field 'comma'", TextView.class);
        target.textArea1 = Utils.findRequiredViewAsType(view, R.id.text_area_1,
                "field 'textArea1'", TextView.class);
        target.textArea2 = Utils.findRequiredViewAsType(view, R.id.text_area_2,
                "field 'textArea2'", TextView.class);
        target.postPrivacy = Utils.findRequiredViewAsType(view, R.id.ic_post_privacy,
                "field 'postPrivacy'", ImageView.class);
        target.comma1 = Utils.findRequiredViewAsType(view, R.id.comma_1,
                "field 'comma1'", TextView.class);
        target.postBy = Utils.findRequiredViewAsType(view, R.id.post_by,
                "field 'postBy'", TextView.class);
        target.btnStory = Utils.findRequiredViewAsType(view, R.id.btn_story,
                "field 'btnStory'", ImageView.class);
    }

    /**
     * Subclasses that override unbind must call this one.
     */
    @CallSuper
    @Override
    public void unbind() {
        DiveAuthorHeaderView target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the guard above trips on any later call; afterwards the
        // view's fields are null and its methods that use them throw NullPointerException.
        this.target = null;

        target.authorView = null;
        target.userIcon = null;
        target.orgIcon = null;
        target.userName = null;
        target.textGroupSecondary = null;
        target.diveType = null;
        target.comma = null;
        target.textArea1 = null;
        target.textArea2 = null;
        target.postPrivacy = null;
        target.comma1 = null;
        target.postBy = null;
        target.btnStory = null;
    }
}
