/*
 * Feeds a RecyclerView from a list of OrganizationProfile, binding each one through an
 * OrganizationViewHolder. updateProfiles either replaces the whole list or appends profiles it
 * does not yet hold. Every holder shares one listener that writes a changed profile back into the
 * list by entity id. The list reference is swapped on a clear, so the listener and the binding
 * methods always read the current one.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.screen.main.community.viewHolder.OrganizationViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationViewHolder> {
    private Context context = null;
    /**
     * Replaced by reference on a clear update. If null is passed, it becomes null until the next
     * update resets it to an empty list.
     */
    private List<OrganizationProfile> profiles = new ArrayList<>();

    public OrganizationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return profiles != null ? profiles.size() : 0;
    }

    @Override
    public void onBindViewHolder(OrganizationViewHolder organizationViewHolder, int position) {
        if(profiles != null) {
            organizationViewHolder.bindProfile(profiles.get(position));
        }
    }

    @Override
    public OrganizationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_organization, viewGroup, false);
        // Each holder receives the same profileListener, so a change made from any row lands in
        // this adapter's list.
        OrganizationViewHolder holder = new OrganizationViewHolder(v, context, profileListener);
        return holder;
    }

    public void updateProfiles(final List<OrganizationProfile> newProfiles, boolean clear) {
        if(profiles != null) {
            // A clear replaces the list at once and refreshes every row.
            if(clear) {
                profiles = newProfiles;
                notifyDataSetChanged();
            } else {
                // Appending is posted to a Handler on the calling thread's looper and runs after
                // the current message, not within this call.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int changeCount = 0;
                        int count = profiles.size();
                        // New items are appended only when the list already has entries. For
                        // example, with 3 held profiles and 2 new ones, one of which equals a held
                        // profile, only one is added and the list grows to 4.
                        if(count > 0) {
                            for(OrganizationProfile newProfile: newProfiles) {
                                if(!profiles.contains(newProfile)) {
                                    if(profiles.add(newProfile)) {
                                        changeCount += 1;
                                    }
                                }
                            }
                        }
                        // The adapter is refreshed only when at least one profile was actually
                        // added.
                        if(changeCount > 0) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        } else {
            // When the list is null, the argument is ignored and the adapter restarts from an
            // empty list.
            profiles = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    /**
     * This field initializer runs before the constructor body, so onCreateViewHolder always has a
     * non-null listener to hand out.
     */
    private OrganizationViewHolder.OrganizationProfileListener profileListener = new OrganizationViewHolder.OrganizationProfileListener() {
        @Override
        public void onProfileChanged(OrganizationProfile organizationProfile) {
            if(organizationProfile != null && profiles != null) {
                int count = profiles.size();
                for(int i = 0; i < count; i++) {
                    OrganizationProfile pastProfile = profiles.get(i);
                    // The first profile with an equal entity id is replaced in place. No notify
                    // call follows, so the row showing it is not rebound by this.
                    if(pastProfile.getEntityId().equals(organizationProfile.getEntityId())) {
                        profiles.set(i, organizationProfile);
                        break;
                    }
                }
            }
        }
    };
}
