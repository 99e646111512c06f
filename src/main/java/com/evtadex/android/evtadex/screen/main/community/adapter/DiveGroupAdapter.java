/*
 * Shows group profiles in a RecyclerView, one page at a time. setGroups replaces the list for page
 * 0 and appends later pages through a Runnable posted to the calling thread's looper. Each row is
 * bound with its profile plus the adapter-wide showDetails and showBadge flags.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.group.model.GroupProfileData;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.community.viewHolder.DiveGroupViewHolder;

import java.util.ArrayList;

public class DiveGroupAdapter extends RecyclerView.Adapter<DiveGroupViewHolder>{
    private Context context=null;
    /**
     * For page 0 the caller's list object is stored as is, so pages appended later are added to
     * that same object.
     */
    ArrayList<GroupProfileData> groups=new ArrayList<>();
    private boolean showDetails;
    private boolean showBadge;

    public DiveGroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(DiveGroupViewHolder holder, int position) {
        // groups is reassigned only to non-null lists, so this check and the one in getItemCount
        // guard against a null list.
        if(groups!=null){
            holder.bind(groups.get(position),showDetails,showBadge);
        }
    }

    @Override
    public int getItemCount() {
        return groups!=null?groups.size():0;
    }

    @Override
    public DiveGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view= inflater.inflate(R.layout.item_display_group,parent,false);
        return new DiveGroupViewHolder(view,context);
    }

    /**
     * A null list clears every group, whatever the page. showDetails applies to all rows on the
     * next redraw, including rows from earlier pages.
     */
    public void setGroups(final ArrayList<GroupProfileData> groups, boolean showDetails,int page) {
            if(groups!=null){
                if(page==0){
                    this.groups=groups;
                }else{
                    // Pages hold 10 groups each; later pages are appended.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            DiveGroupAdapter.this.groups.addAll(groups);
                            // The append is posted, so the notifyDataSetChanged below runs before
                            // the new items exist. They are reported as inserted at the end, as
                            // many as the page really holds.
                            notifyItemRangeInserted(DiveGroupAdapter.this.groups.size()-groups.size(),groups.size());
                        }
                    });

                }
            } else {
                this.groups = new ArrayList<>();

            }
        this.showDetails=showDetails;
            notifyDataSetChanged();
    }

    public void setShowBadge(boolean showBadge) {
        // No redraw is requested here. The new flag reaches only rows bound afterwards, for
        // example after the next setGroups call.
        this.showBadge = showBadge;
    }
}
