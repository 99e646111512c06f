/*
 * Shows a dive log's buddies as a row of avatar icons, each opening the buddy's profile when
 * tapped. setBuddies copies the given list into the adapter's own list and redraws, and each
 * holder's bind sets the avatar badge and image and installs a fresh click listener. Buddies
 * without a user id still show but ignore taps.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.fenvetix.model.FenveTix;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class LogStoryBuddiesAdapter extends RecyclerView.Adapter<LogStoryBuddiesAdapter.UserViewHolder> {
    /**
     * Owned by the adapter and never replaced, so callers' lists are copied in rather than kept.
     */
    private List<FenveTix.DiveBuddy> buddies = new ArrayList<>();
    /**
     * Clears and refills the internal list, then redraws; a null argument throws in addAll.
     */
    public void setBuddies(List<FenveTix.DiveBuddy> buddies) {
        this.buddies.clear();
        this.buddies.addAll(buddies);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return buddies.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_log_story_buddies, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.bind(buddies.get(position));
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_buddy)
        protected AccountAvatarIcon avatarIcon;
        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final FenveTix.DiveBuddy buddy) {
            // Drops the previous buddy's listener first, so a recycled row never opens the wrong
            // profile.
            clearClickListener();
            avatarIcon.setBadgeAndIcon(buddy.getUserDiveType(), buddy.getUserImageUrl());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null user id makes the tap do nothing instead of opening a
                    // profile.
                    if (!TextUtils.isEmpty(buddy.getUserId())) {
                        UserProfileActivity.start(v.getContext(), buddy.getUserId());
                    }
                }
            });
        }

        void clearClickListener() {
            itemView.setOnClickListener(null);
        }
    }
}
