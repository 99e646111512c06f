/*
 * Connects the annotated view fields of OrganizationViewHolder to the views inside a row and later
 * releases them. The constructor looks up each id in the source view and casts it to the field's
 * type; a required view that is absent makes the lookup fail. unbind nulls the same fields so the
 * holder no longer points at the row's views, and it may be called only once.
 */
package com.evtadex.android.evtadex.screen.main.community.viewHolder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.facebook.drawee.view.SimpleDraweeView;

public class OrganizationViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as proof that it has already
     * run.
     */
    private OrganizationViewHolder holder;

    @UiThread
    public OrganizationViewHolder_ViewBinding(OrganizationViewHolder holder, View source) {
        this.holder = holder;
        holder.orgLayout = Utils.findRequiredView(source, R.id.organization_layout, "field 'orgLayout'");
        holder.backgroundView = Utils.findRequiredViewAsType(source, R.id.background_view, "field 'backgroundView'", SimpleDraweeView.class);
        holder.orgIcon = Utils.findRequiredViewAsType(source, R.id.organization_icon, "field 'orgIcon'", OrganizationAvatarIcon.class);
        holder.orgNameText = Utils.findRequiredViewAsType(source, R.id.text_organization_name, "field 'orgNameText'", TextView.class);
        holder.orgDescriptionText = Utils.findRequiredViewAsType(source, R.id.text_organization_description, "field 'orgDescriptionText'", TextView.class);
        holder.orgTypeText = Utils.findRequiredViewAsType(source, R.id.organization_type, "field 'orgTypeText'", TextView.class);
        holder.buttonFollow = Utils.findRequiredViewAsType(source, R.id.button_follow, "field 'buttonFollow'", Button.class);
        holder.textFollowCount = Utils.findRequiredViewAsType(source, R.id.text_follow_count, "field 'textFollowCount'", TextView.class);
        // The five avatars are listed as icon_1 to icon_5, which gives the slot indices 0–4 that
        // bindStaffIcons uses; listFilteringNull drops any null entry.
        holder.iconList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.icon_1, "field 'iconList'", AccountAvatarIcon.class),
                Utils.findRequiredViewAsType(source, R.id.icon_2, "field 'iconList'", AccountAvatarIcon.class),
                Utils.findRequiredViewAsType(source, R.id.icon_3, "field 'iconList'", AccountAvatarIcon.class),
                Utils.findRequiredViewAsType(source, R.id.icon_4, "field 'iconList'", AccountAvatarIcon.class),
                Utils.findRequiredViewAsType(source, R.id.icon_5, "field 'iconList'", AccountAvatarIcon.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganizationViewHolder holder = this.holder;
        if (holder == null) {
            // A second unbind is a usage error and throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.holder = null;

        // Every field assigned in the constructor is nulled here, so a field added there must also
        // be added here.
        holder.orgLayout = null;
        holder.backgroundView = null;
        holder.orgIcon = null;
        holder.orgNameText = null;
        holder.orgDescriptionText = null;
        holder.orgTypeText = null;
        holder.buttonFollow = null;
        holder.textFollowCount = null;
        holder.iconList = null;
    }
}
