/*
 * Shows a filterable, multi-select list of users with checkboxes. setUsers sorts the users into
 * allUsers and copies them into visibleUsers. setFilterText rebuilds visibleUsers from allUsers.
 * selectedUsers holds the checked users as objects rather than positions, so a checked user stays
 * checked when filtering moves or hides its row. Each checkbox change updates selectedUsers and
 * reports the user to the listener, and a null listener just skips the callbacks.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.InstructorViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class InstructorAdapter extends RecyclerView.Adapter<InstructorViewHolder> {
    private InstructorSelectionListener listener;
    /**
     * Insertion-ordered set whose membership follows User's equals and hashCode, so a user
     * reappearing at another row after filtering is still found.
     */
    private LinkedHashSet<User> selectedUsers = new LinkedHashSet<>();
    private String filterText;
    /**
     * Full sorted list; visibleUsers is only ever filled from this list.
     */
    private List<User> allUsers = new ArrayList<>();
    private List<User> visibleUsers = new ArrayList<>();

    public interface InstructorSelectionListener {
        void onSelected(User instructor);
        void onDeselected(User instructor);
    }

    public InstructorAdapter(InstructorSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return visibleUsers.size();
    }

    // Adds all users, marking those whose id is in instructorIds as selected, then sorts them.
    private void loadUsers(@NonNull List<User> instructors, List<String> instructorIds) {
        for (int i = 0; i < instructors.size(); i++) {
            User user = instructors.get(i);
            // A null or empty id list marks nobody as checked; this method only adds, so users
            // checked before the call stay in selectedUsers.
            if (instructorIds != null && !instructorIds.isEmpty()) {
                for (String id : instructorIds) {
                    // Ids are compared with equals on the user's id, so getUserId must not return
                    // null for any user here.
                    if (user.getUserId().equals(id)) {
                        selectedUsers.add(user);
                    }
                }
            }
            allUsers.add(user);
        }
        User.sortUsers(allUsers);
        // The visible list starts out unfiltered even if a filter text is stored; the filter takes
        // effect on the next setFilterText call.
        visibleUsers.addAll(allUsers);
    }

    public void setUsers(@NonNull List<User> instructors, List<String> instructorIds) {
        allUsers.clear();
        visibleUsers.clear();
        loadUsers(instructors, instructorIds);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InstructorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instructor, parent, false);
        return new InstructorViewHolder(view, 0);
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
        applyTextFilter();
    }
    @Override
    public void onBindViewHolder(@NonNull InstructorViewHolder holder, int position) {
        User user = visibleUsers.get(position);
        // The checked state is read from selectedUsers rather than from the recycled view, so a
        // reused holder never keeps another user's tick.
        boolean isSelected = selectedUsers.contains(user);
        // A new listener is built on every bind and captures this row's user, so a toggle always
        // acts on the user currently shown.
        holder.bind(user, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedUsers.add(user);
                    if (listener != null) {
                        listener.onSelected(user);
                    }
                } else {
                    selectedUsers.remove(user);
                    if (listener != null) {
                        listener.onDeselected(user);
                    }
                }

            }
        }, isSelected);

    }

    /**
     * An empty or null filter shows every user; otherwise a user is kept when its lower-cased name
     * contains the lower-cased text, e.g. "ann" keeps "Joanna". A null name counts as empty, so it
     * shows only when there is no filter.
     */
    private void applyTextFilter() {
        if (allUsers != null || visibleUsers != null) {
            visibleUsers.clear();

            String filterText = null;
            if (!TextUtils.isEmpty(this.filterText)) {
                filterText = this.filterText.toLowerCase();
            }

            for (Object entry : allUsers) {
                if (entry instanceof  User) {
                    User user = (User)entry;
                    String name = user.getUserName() != null ? user.getUserName().toLowerCase() : "";
                    if (filterText != null) {
                        if (name.contains(filterText)) {
                            visibleUsers.add(user);
                        }
                    } else {
                        visibleUsers.add(user);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unchecks everyone at once without calling onDeselected for any user.
     */
    public void clearSelection() {
        selectedUsers.clear();
        notifyDataSetChanged();
    }
}
