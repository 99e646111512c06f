/*
 * Holds a divider row whose container, once bindOrganization has run, opens StaffListActivity for
 * the given organization. The constructor binds the container and title views and keeps the item's
 * context for that start call. The title view is bound but not set here.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.screen.main.profile.organization.StaffListActivity;

public class ViewMoreDividerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.organization_team_view_more_divider_container)
    protected LinearLayout viewmoreContainer;
    @BindView(R.id.organization_team_view_more_divider_title)
    protected TextView title;
    /**
     * Taken from itemView in the constructor so the click handler can start an activity without
     * needing another context.
     */
    Context context;

    public ViewMoreDividerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context= itemView.getContext();
    }

    public void bindOrganization(OrganizationProfile organization) {

        // Rebinding replaces the previous listener, so a recycled row opens the list for the
        // organization bound last. The entity id is read at click time, not at bind time.
        viewmoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              StaffListActivity.start(context, organization.getEntityId());
            }
        });
    }
}
