/*
 * Base holder for service rows: the constructor binds the ButterKnife-annotated fields of the
 * concrete subclass to itemView, and each subclass fills its views in bind.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.screen.main.profile.organization.ServiceDisplayMode;

public abstract class ServiceViewHolder2 extends RecyclerView.ViewHolder {
    public ServiceViewHolder2(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Called on each bind with the display mode, the data and a click listener for the row to
     * attach.
     */
    public abstract void bind(ServiceDisplayMode displayMode, ServiceData serviceData, View.OnClickListener onClickListener);
}
