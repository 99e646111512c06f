/*
 * Backs the mention picker list by keeping a full list of MentionItems plus a filtered, sorted
 * view of it, and turning each filtered item into a user, group or organization row by its view
 * type. setMentions copies the candidates and refills the filtered list. filterMentions narrows
 * the list by case-insensitive substring, records where each name matched, sorts by that position
 * and then by name, and notifies the RecyclerView. Every row holder writes the adapter-wide
 * selectionInProgress flag when clicked and clears it on every bind, so a tap reaches the listener
 * only once until rows are rebound.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.common.widget.mention.model.DiveMention;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MentionSelectAdapter extends RecyclerView.Adapter<MentionSelectAdapter.MentionViewHolder> {
    private static final String TAG = "MentionSelectAdapter";
    /**
     * Null until setListener and again after clearListener; row clicks are ignored while it is
     * null.
     */
    private OnMentionSelectedListener listener;
    /**
     * What the RecyclerView shows. It holds the same MentionItem objects as allMentions, so
     * matchIndex written during filtering is seen through both lists.
     */
    private List<MentionItem> filteredMentions = new ArrayList<>();
    /**
     * Null until setMentions is first called; while it is null, filterMentions returns false and
     * leaves the shown list alone.
     */
    private List<MentionItem> allMentions;
    /**
     * Shared by every row. The first click that reaches the listener sets it, and binding any row
     * clears it, so repeated taps between those points do nothing.
     */
    private boolean selectionInProgress = false;

    class UserMentionViewHolder extends MentionViewHolder {
        @BindView(R.id.user_icon)
        AccountAvatarIcon userIcon;
        @BindView(R.id.mention_display)
        TextView itemName;

        UserMentionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three checks must pass. The assignment below writes the adapter's flag,
                    // because the holder declares no field of that name.
                    if(listener != null && item != null && !getAdapter().selectionInProgress) {
                        selectionInProgress = true;
                        listener.onMentionSelected(item);
                    }
                }
            });
        }

        @Override
        void bind(MentionItem mention) {
            // Clears the previous item and the shared flag before the new item is stored, so a
            // recycled holder never reports the row it showed before.
            resetView();
            this.item = mention;
            itemName.setText(mention.getName());
            String avatarUrl = mention.getSource().getAvatar();
            String diveType = mention.getSource().getDiveType();
            userIcon.setBadgeAndIcon(diveType, avatarUrl);
        }

        void resetView() {
            this.item = null;
            itemName.setText("");
            selectionInProgress = false;
        }

        /**
         * Returns the enclosing adapter so the click check reads the shared flag explicitly.
         */
        final MentionSelectAdapter getAdapter() {
            return MentionSelectAdapter.this;
        }
    }

    class OrganizationMentionViewHolder extends MentionViewHolder {
        @BindView(R.id.organization_icon)
        OrganizationAvatarIcon organizationIcon;
        @BindView(R.id.mention_display)
        TextView itemName;

        OrganizationMentionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && item != null && !getAdapter().selectionInProgress) {
                        selectionInProgress = true;
                        listener.onMentionSelected(item);
                    }
                }
            });
        }

        @Override
        void bind(MentionItem mention) {
            resetView();
            this.item = mention;
            itemName.setText(mention.getName());
            DiveMention mentionSource = mention.getSource();
            organizationIcon.setOrganization(mentionSource.getOrganizationType(), mentionSource.getAvatar());
        }

        void resetView() {
            this.item = null;
            itemName.setText("");
            // Also clears the organization icon, so nothing from a recycled row's previous
            // organization remains before the new one is set.
            organizationIcon.setOrganization(OrganizationType.Unknown, "");
            selectionInProgress = false;
        }

        final MentionSelectAdapter getAdapter() {
            return MentionSelectAdapter.this;
        }
    }

    class GroupMentionViewHolder extends MentionViewHolder {
        @BindView(R.id.group_icon)
        SimpleDraweeView groupIcon;
        @BindView(R.id.mention_display)
        TextView itemName;

        GroupMentionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && item != null && !getAdapter().selectionInProgress) {
                        selectionInProgress = true;
                        listener.onMentionSelected(item);
                    }
                }
            });
        }

        @Override
        void bind(MentionItem mention) {
            resetView();
            this.item = mention;
            itemName.setText(mention.getName());
            String groupIconUri = mention.getSource().getAvatar();
            // Picks the thumbnail size by URL: an avatar whose URL contains the default
            // cover-photo path gets the GroupDefaultImage suffix, and any other avatar gets
            // GroupImage.
            groupIconUri = groupIconUri.contains("Default_CoverPhoto/Default_Background")
                ? ImageUrls.appendThumbnailSuffix(groupIconUri, ImageUrls.ThumbnailSize.GroupDefaultImage)
                : ImageUrls.appendThumbnailSuffix(groupIconUri, ImageUrls.ThumbnailSize.GroupImage);
            groupIcon.setImageURI(groupIconUri);
        }

        void resetView() {
            this.item = null;
            itemName.setText("");
            groupIcon.setImageURI("");
            selectionInProgress = false;
        }

        final MentionSelectAdapter getAdapter() {
            return MentionSelectAdapter.this;
        }
    }

    /**
     * Base for all rows. item is what the click listener hands to the listener; it is null between
     * resetView and the end of bind.
     */
    abstract static class MentionViewHolder extends RecyclerView.ViewHolder {
        MentionItem item;

        MentionViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(MentionItem mention);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows rather than failing when the list is null.
        return null != filteredMentions ? filteredMentions.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value must be one of the cases in onCreateViewHolder: 1 for a user row, 2
        // for a group row, 3 for an organization row.
        return filteredMentions.get(position).getType().getViewHolderType();
    }

    /**
     * Rebuilds the shown list as an unsorted copy of allMentions, or an empty list when none are
     * set; it recreates the list if it is null.
     */
    private void resetFilteredList() {
        if(null == filteredMentions) {
            filteredMentions = new ArrayList<>();
        }
        filteredMentions.clear();
        if(null != allMentions) {
            filteredMentions.addAll(allMentions);
        }
    }
    
    @Override
    public MentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new UserMentionViewHolder(
                    inflater.inflate(R.layout.item_select_mention_user, parent, false));
            case 2:
                return new GroupMentionViewHolder(
                    inflater.inflate(R.layout.item_select_mention_group, parent, false));
            case 3:
                return new OrganizationMentionViewHolder(
                    inflater.inflate(R.layout.item_select_mention_organization, parent, false));
        }
        return null;
    }

    /**
     * With reset true, every matchIndex is first set to -1, so the order falls back to name alone.
     * With reset false, the match positions from filtering decide the order first. The sort time
     * is logged in nanoseconds.
     */
    private void sortFilteredList(boolean reset) {
        long now = System.nanoTime();
        if(!filteredMentions.isEmpty()) {
            if(reset) {
                for(MentionItem item : filteredMentions) {
                    item.setMatchIndex(-1);
                }
            }
            Collections.sort(filteredMentions);
            AppLogger.logMessage(TAG, "sortFilteredList: reset: " + reset + ", sortTime(ns): " + String.valueOf(System.nanoTime() - now));
        }
    }

    void setListener(OnMentionSelectedListener mentionSelectedListener) {
        this.listener = mentionSelectedListener;
    }

    void clearListener() {
        this.listener = null;
    }

    /**
     * Store a copy of the given list and reinitialize the filtered list
     * @param mentions mentions to choose from
     */
    void setMentions(List<MentionItem> mentions) {
        allMentions = new ArrayList<>(mentions);
        // Does not notify the RecyclerView; the caller must do that. The shown list stays in input
        // order until the next filterMentions call.
        resetFilteredList();
    }

    /**
     * Returns true when at least one item remains to show, which the view uses to decide
     * visibility.
     */
    boolean filterMentions(String filterText) {
        if(null == allMentions || null == filteredMentions)
            return false;
        
        if(!TextUtils.isEmpty(filterText)) {
            filteredMentions.clear();
            String text = filterText.toLowerCase();
            // matchIndex is written on the shared items. Items with an empty name are never listed
            // and keep their old matchIndex.
            for(MentionItem item : allMentions) {
                if(!TextUtils.isEmpty(item.getName())) {
                    int index = item.getName().toLowerCase().indexOf(text);
                    item.setMatchIndex(index);
                    // Example: the filter "An" becomes "an"; "Anna" matches at 0, "Dan" at 1, and
                    // "Bob" gives -1 and is dropped, so after sorting the list is Anna, Dan.
                    if(index != -1) {
                        filteredMentions.add(item);
                    }
                }
            }
            sortFilteredList(false);
        } else {
            resetFilteredList();
            sortFilteredList(true);
        }
        notifyDataSetChanged();
        return !filteredMentions.isEmpty();
    }

    @Override
    public void onBindViewHolder(MentionViewHolder holder, int position) {
        holder.bind(filteredMentions.get(position));
    }
}
