/*
 * Builds one scrolling list of an organization's team: a staff section, an instructor section and
 * optional "view more" rows. A single ordered list of typed entries decides both which holder is
 * created and what gets bound at each position. Sections appear in the order the add calls happen,
 * and every new row goes to the end. For example, addStaffData with [a, b] and hasMore true gives
 * staff divider, a, b, view-more. A later addUsers with [u] then appends an instructor divider and
 * u, for six rows.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.StaffData;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.profile.widget.DividerViewHolder;
import com.evtadex.android.evtadex.screen.main.profile.widget.OrganizationUserViewHolder;
import com.evtadex.android.evtadex.screen.main.profile.widget.StaffViewHolder;
import com.evtadex.android.evtadex.screen.main.profile.widget.ViewMoreDividerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrganizationTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Users already shown, used only to skip duplicates in addUsers; contains relies on
     * User.equals.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Staff entries already shown, used only to skip duplicates in addStaffData.
     */
    private List<StaffData> staffData = new ArrayList<>();
    /**
     * Rows in display order; every position the RecyclerView asks about maps to one entry here.
     * The entry's viewType is 0 for the staff divider, 1 for staff, 2 for the instructor divider,
     * 3 for a user and 4 for view-more.
     */
    private List<ListItem> items = new ArrayList<>();

    public void addStaffData(List<StaffData> newStaff, boolean hasMore, OrganizationProfile organization) {
        // The type-0 check stops a second divider when an earlier call passed an empty list: that
        // call added the divider but left staffData empty.
        if (staffData.isEmpty() && !hasItemOfType(0)) {
            items.add(new StaffDividerItem());
        }
        for (StaffData staff : newStaff) {
            if (!staffData.contains(staff)) {
                staffData.add(staff);
                items.add(new StaffItem(staff));
            }
        }
        // A view-more row is appended on every call where hasMore is true, after that call's staff
        // rows.
        if (hasMore)
            items.add(new ViewMoreDividerItem(organization));

        // Rows are only appended, but the whole list is redrawn rather than just the inserted
        // range.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cases 0 and 2 share the divider layout and differ only in the title set at bind time.
        // Cases 1 and 3 share the staff layout but use different holders. Unknown types fall back
        // to a plain divider.
        switch (viewType) {
            case 0:
                View dividerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_team_divider, parent, false);
                return new DividerViewHolder(dividerView);
            case 1:
                View instructorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_staff, parent, false);
                return new StaffViewHolder(instructorView);
            case 2:
                View dividerView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_team_divider, parent, false);
                return new DividerViewHolder(dividerView2);
            case 3:
                View staffView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_staff, parent, false);
                return new OrganizationUserViewHolder(staffView);
            case 4:
                View viewMoreDividerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_team_view_more_divider, parent, false);
                return new ViewMoreDividerViewHolder(viewMoreDividerView);
            default:
                View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_team_divider, parent, false);
                return new DividerViewHolder(defaultView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem listItem = items.get(position);
        // Each cast is guarded by an instanceof check, so a holder that does not match the entry's
        // type is left unbound instead of throwing.
        switch (listItem.viewType) {
            case 0:
                if (holder instanceof DividerViewHolder)
                    ((DividerViewHolder) holder).setTitle(EvtadexApplication.getInstance().getString(R.string.lbl_org_profile_team_satff));
                break;
            case 1:
                if (holder instanceof StaffViewHolder)
                    ((StaffViewHolder) holder).bindStaff(((StaffItem) listItem).getStaff());
                break;
            case 2:
                if (holder instanceof DividerViewHolder)
                    ((DividerViewHolder) holder).setTitle(EvtadexApplication.getInstance().getString(R.string.lbl_org_profile_team_instructor));
                break;
            case 3:
                if (holder instanceof OrganizationUserViewHolder)
                    ((OrganizationUserViewHolder) holder).bindUser(((StaffUserItem) listItem).getUser());
                break;
            case 4:
                if (holder instanceof ViewMoreDividerViewHolder)
                    ((ViewMoreDividerViewHolder) holder).bindOrganization(((ViewMoreDividerItem) listItem).getProfile());
                break;
            default:
                return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to the base adapter's default type, 0, which inflates a
        // divider.
        if (!items.isEmpty() && position >= 0 && position < items.size()) {
            return items.get(position).viewType;
        }

        return super.getItemViewType(position);
    }

    public void addUsers(List<User> newUsers) {
        // Mirrors addStaffData: an instructor divider is added once, even if the first call brings
        // no users.
        if (users.isEmpty() && !hasItemOfType(2)) {
            items.add(new InstructorDividerItem());
        }
        for (User user : newUsers) {
            if (!users.contains(user)) {
                users.add(user);
                items.add(new StaffUserItem(user));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * A linear scan over all rows; it is only used to tell whether a section divider already
     * exists.
     */
    private boolean hasItemOfType(int type) {
        if (items == null || items.isEmpty()) return false;
        for (ListItem item : items) {
            if (item.viewType == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Base row type; subclasses fix viewType in their constructors, and it never changes
     * afterwards.
     */
    public class ListItem {
        int viewType;

        ListItem(int type) {
            this.viewType = type;
        }
    }

    public class StaffDividerItem extends ListItem {
        StaffDividerItem() {
            super(0);
        }
    }

    public class StaffItem extends ListItem {
        StaffData staff;

        StaffItem(StaffData data) {
            super(1);
            staff = data;
        }

        public StaffData getStaff() {
            return staff;
        }
    }

    public class InstructorDividerItem extends ListItem {
        InstructorDividerItem() {
            super(2);
        }
    }

    public class StaffUserItem extends ListItem {
        User user;

        StaffUserItem(User data) {
            super(3);
            user = data;
        }

        public User getUser() {
            return user;
        }
    }

    public class ViewMoreDividerItem extends ListItem {
        OrganizationProfile profile;

        ViewMoreDividerItem(OrganizationProfile profile) {
            super(4);
            this.profile = profile;
        }

        public OrganizationProfile getProfile() {
            return profile;
        }
    }
}
