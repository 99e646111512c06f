/*
 * Connects GroupAddMemberListFragment's five view fields to the inflated layout and later releases
 * them. The constructor looks up each view by resource ID, requiring it to exist with the stated
 * type, and stores it in the matching fragment field; the quoted field names appear only in the
 * failure message. unbind drops the stored fragment first and then nulls the fields, so a second
 * call finds target null and throws IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

/**
 * @see GroupAddMemberListFragment
 */
public class GroupAddMemberListFragment_ViewBinding implements Unbinder {

    private GroupAddMemberListFragment target;


    @UiThread
    public GroupAddMemberListFragment_ViewBinding(GroupAddMemberListFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'title'", TextView.class);
        target.membersRecycleView = Utils.findRequiredViewAsType(source, R.id.fragment_group_add_member_list, "field 'membersRecycleView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingView'", ImageView.class);
        target.addMembersBtn = Utils.findRequiredViewAsType(source, R.id.fragment_group_add_member, "field 'addMembersBtn'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying target to a local lets the fields be cleared after this.target is already null.
        GroupAddMemberListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.toolbar = null;
            target.title = null;
            target.membersRecycleView = null;
            target.loadingView = null;
            target.addMembersBtn = null;

    }
}
