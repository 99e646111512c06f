/*
 * Shows a single-choice list of users, split by titled headers that sit in the same items list as
 * the users. setUsers rebuilds the list and addUsers appends to it; both go through appendUsers,
 * which drops ids already added. Checking a row makes that user the only selection, reports it to
 * the listener and refreshes the previously selected row so its checkbox clears. setFilterId
 * preselects the user with that id the next time users are loaded.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.InstructorViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecentDiveSpotAdapter extends RecyclerView.Adapter<InstructorViewHolder> {
    private UserSelectionListener listener;
    /**
     * Any value other than -1 means the buddy header has been added; it holds the index in the
     * input list, not in items.
     */
    private int instructorHeaderPosition = -1;
    private int otherHeaderPosition = -1;
    /**
     * Ids already in items across setUsers and addUsers calls; a lookup scans the whole list.
     */
    private List<String> seenIds = new ArrayList<>();
    /**
     * True only while onBindViewHolder runs, so a checkbox change fired by holder.bind itself
     * doesn't notify the adapter in the middle of binding, which RecyclerView does not allow.
     */
    private boolean binding = false;

    private String filterId;
    private User selectedUser;
    /**
     * Adapter row of selectedUser, or -1 after a deselect.
     */
    private int selectedPosition;

    private List<Object> items = new ArrayList<>();

    private class SectionHeader {
        @StringRes
        int titleRes;
        SectionHeader(@StringRes int titleRes) {
            this.titleRes = titleRes;
        }

        @StringRes
        public int getTitleRes() {
            return this.titleRes;
        }
    }

    public interface UserSelectionListener {
        void onUserSelected(User user);
    }

    public RecentDiveSpotAdapter(UserSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Adds each user once, inserting a section header before the first buddy and the first non-buddy.
    private void appendUsers(@NonNull List<User> instructors) {
        for (int i = 0; i < instructors.size(); i++) {
            User user = instructors.get(i);
            // Skips users already shown, so an appended page that overlaps earlier data adds no
            // duplicates.
            if (seenIds.contains(user.getUserId())) {
                continue;
            }

            // Each header is added only once, where the first user of its kind appears, e.g. input
            // [buddy A, other B, buddy C] gives [buddies header, A, others header, B, C]; C ends
            // up after the others header.
            if (instructorHeaderPosition == -1 && user.isBuddy()) {
                instructorHeaderPosition = i;
                items.add(new SectionHeader(R.string.lbl_create_log_verification_sections_instructors_in_your_circle));
            }

            if (otherHeaderPosition == -1 && !user.isBuddy()) {
                otherHeaderPosition = i;
                items.add(new SectionHeader(R.string.lbl_create_log_verification_other_instructors_title));
            }

            // Only the first user matching filterId is taken, and only if nothing is selected yet.
            if (selectedUser == null && !TextUtils.isEmpty(filterId) && filterId.equals(user.getUserId())) {
                selectedUser = user;
            }

            seenIds.add(user.getUserId());
            items.add(user);
        }
    }

    /**
     * Resets headers, seen ids and rows but keeps selectedUser, so a selection survives a reload.
     */
    public void setUsers(@NonNull List<User> instructors) {
        instructorHeaderPosition = -1;
        otherHeaderPosition = -1;
        seenIds.clear();
        items.clear();

        appendUsers(instructors);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InstructorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instructor, parent, false);
        return new InstructorViewHolder(view, 1);
    }

    /**
     * Only stores the id; it has an effect only when users are next appended.
     */
    public void setFilterId(String instructorId) {
        this.filterId = instructorId;
    }

    public void addUsers(@NonNull List<User> users) {
        appendUsers(users);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull InstructorViewHolder holder, int position) {
        binding = true;
        Object item = items.get(position);
        if (item instanceof User) {
            User instructor = (User)item;
            // Compared by id rather than by object, so a selection still matches a freshly loaded
            // User with the same id.
            boolean isSelected = selectedUser != null && selectedUser.getUserId().equals(instructor.getUserId());
            if (isSelected) {
                selectedPosition = position;
            }
            holder.bind(instructor, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The old row is read before selectUser overwrites it; refreshing that row
                        // re-binds it unchecked.
                        int prevPosition = selectedPosition;
                        selectUser(instructor, position);

                        if (binding == false) {
                            notifyItemChanged(prevPosition);
                        }
                    } else {
                        // Unchecking clears the selection only when this row is the selected user;
                        // the listener then receives null.
                        if (selectedUser != null && selectedUser.getUserId().equals(instructor.getUserId())) {
                            selectUser(null, -1);
                        }
                    }
                }
            }, isSelected);

        } else if (item instanceof SectionHeader) {
            holder.showSeparator(((SectionHeader) item).getTitleRes());
        }
        binding = false;
    }

    private void selectUser(User user, int position) {
        selectedUser = user;
        selectedPosition = position;

        if (listener != null) {
            listener.onUserSelected(selectedUser);
        }
    }

    /**
     * Counts only users by subtracting each header that exists, e.g. 5 rows with both headers give
     * 3 users.
     */
    public int getUserCount() {
        int result = getItemCount();
        if (instructorHeaderPosition != -1) {
            result--;
        }
        if (otherHeaderPosition != -1) {
            result--;
        }
        return result;
    }
}
