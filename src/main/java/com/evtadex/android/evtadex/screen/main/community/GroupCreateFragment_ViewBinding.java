/*
 * Connects GroupCreateFragment's thirteen view fields to its inflated layout and releases them
 * afterwards. The constructor looks up each resource ID in source, requiring a view of the stated
 * type, and stores it directly in the fragment's field. The fields cover the collapsing toolbar,
 * the cover and group images, the name and description inputs, the topic and member lists, and the
 * add and start controls. The quoted field names are used only in the failure message. unbind
 * clears its own target reference before nulling every field, so calling it twice throws
 * IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * @see GroupCreateFragment
 */
public class GroupCreateFragment_ViewBinding implements Unbinder {

    private GroupCreateFragment target;


    @UiThread
    public GroupCreateFragment_ViewBinding(GroupCreateFragment target, View source) {
        // Keeping the fragment here lets unbind reach the same fields later and detect a repeated
        // unbind.
        this.target = target;

        // Each lookup fails at once when the ID is missing from source or belongs to another view
        // type, so the layout and these types must stay in step.
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.group_create_collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.group_create_toolbar, "field 'toolbar'", Toolbar.class);
        target.groupCoverImg = Utils.findRequiredViewAsType(source, R.id.group_create_background, "field 'groupCoverImg'", SimpleDraweeView.class);
        target.groupImg = Utils.findRequiredViewAsType(source, R.id.group_create_group_image, "field 'groupImg'", SimpleDraweeView.class);
        target.groupName = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_name, "field 'groupName'", EditText.class);
        target.groupDesc = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_description, "field 'groupDesc'", EditText.class);
        target.topicRecycleView = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_topics_list, "field 'topicRecycleView'", RecyclerView.class);
        target.memberRecycleView = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_members_list, "field 'memberRecycleView'", RecyclerView.class);
        target.addTopics = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_add_topic, "field 'addTopics'", RelativeLayout.class);
        target.memberArea = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_members_area, "field 'memberArea'", LinearLayout.class);
        target.membersTitle = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_members_title, "field 'membersTitle'", TextView.class);
        target.inviteMembers = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_add_members, "field 'inviteMembers'", RelativeLayout.class);
        target.startGroup = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_start_group, "field 'startGroup'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupCreateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            // Every field set by the constructor is nulled here, so a new binding needs an entry
            // in both places.
            target.collapsingToolbar = null;
            target.toolbar = null;
            target.groupCoverImg = null;
            target.groupImg = null;
            target.groupName = null;
            target.groupDesc = null;
            target.topicRecycleView = null;
            target.memberRecycleView = null;
            target.addTopics = null;
            target.memberArea = null;
            target.membersTitle = null;
            target.inviteMembers = null;
            target.startGroup = null;

    }
}
