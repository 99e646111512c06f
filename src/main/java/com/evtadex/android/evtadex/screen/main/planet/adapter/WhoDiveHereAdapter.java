/*
 * Lists divers as rows grouped under category headers. entries holds the diver entries added so
 * far, and rows holds the flat list the RecyclerView shows, with a header row before each run of
 * same-category entries. addEntries appends to both lists together, and setEntries clears both
 * before calling it. getItemViewType returns the RowType ordinal, which onCreateViewHolder and
 * onBindViewHolder map back to a header holder or a buddy item holder. Headers take their title
 * from the category's string resource, and items show the user with the add button hidden.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.connect.widget.BaseBuddyViewHolder;
import com.evtadex.android.evtadex.screen.main.connect.widget.BuddyItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WhoDiveHereAdapter extends RecyclerView.Adapter<BaseBuddyViewHolder> {

    /**
     * Entries already added, in order; the last one decides whether the next entry needs a new
     * header.
     */
    private final List<DiverEntry> entries = new ArrayList<>();
    /**
     * What the list shows; each row is either a header or an item, so this list is at least as
     * long as entries.
     */
    private final List<ListRow> rows = new ArrayList<>();
    /**
     * Passed to every item holder's setBuddyMode; nothing in this class changes it from -1.
     */
    private int selectedIndex = -1;

    public void addEntries(List<DiverEntry> entries) {
        int oldSize = this.rows.size();
        for (DiverEntry diverEntry : entries) {
            // contains relies on DiverEntry's equals, which the class does not override, so only
            // the very same object is skipped; a new DiverEntry for the same user is added again.
            if (!this.entries.contains(diverEntry)) {
                DiverCategory lastCategory = null;
                if (!this.entries.isEmpty()) {
                    lastCategory = this.entries.get(this.entries.size() - 1).category;
                }
                // A header is added whenever the category differs from the previous entry's, so a
                // category that returns after another one gets a second header. For example,
                // BUDDY, BUDDY, NOT_BUDDY, BUDDY gives rows H, I, I, H, I, H, I.
                if (lastCategory != null && lastCategory == diverEntry.category) {
                    this.rows.add(ListRow.item(diverEntry));
                } else {
                    this.rows.add(ListRow.header(diverEntry.category));
                    this.rows.add(ListRow.item(diverEntry));
                }
                this.entries.add(diverEntry);
            }
        }
        // The range counts rows, headers included, from the old row count.
        notifyItemRangeInserted(oldSize, this.rows.size() - oldSize);
    }

    public void setEntries(List<DiverEntry> entries) {
        // Both lists are emptied so the first new entry starts with a header.
        this.entries.clear();
        this.rows.clear();
        addEntries(entries);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListRow listRow = rows.get(position);
        // The ordinal serves as the view type: 0 for HEADER and 1 for ITEM, matching the checks in
        // onCreateViewHolder.
        return listRow.type.ordinal();
    }

    @Override
    public BaseBuddyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseBuddyViewHolder holder = null;
        if (RowType.HEADER.ordinal() == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_dived_user, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (RowType.ITEM.ordinal() == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connect_my_buddy, parent, false);
            holder = new BuddyItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseBuddyViewHolder holder, final int position) {
        RowType rowType = RowType.values()[getItemViewType(position)];
        ListRow entry = rows.size() > position ? rows.get(position) : null;
        if (entry == null) {
            return;
        }
        switch (rowType) {
            case HEADER:
                HeaderViewHolder headerViewHolder = null;
                if (holder instanceof HeaderViewHolder) {
                    headerViewHolder = (HeaderViewHolder) holder;
                }
                if (headerViewHolder != null) {
                    // Header rows carry a category but no entry, so the title comes from
                    // category.displayTitleRes.
                    headerViewHolder.setTitle(entry.category.displayTitleRes);
                }
                break;

            case ITEM:
                BuddyItemViewHolder itemViewHolder = null;
                if (holder instanceof BuddyItemViewHolder) {
                    itemViewHolder = (BuddyItemViewHolder) holder;
                }
                if (itemViewHolder != null) {
                    // The add button is hidden on every item row before the user is bound.
                    itemViewHolder.setAddButtonVisibility(View.GONE);
                    itemViewHolder.bind(entry.entry.user, true);
                    itemViewHolder.setBuddyMode(selectedIndex);
                }
                break;
        }
    }


    public enum DiverCategory {
        BUDDY("BUDDY", R.string.btn_create_log_tag_buddies),
        NOT_BUDDY("NOT_BUDDY", R.string.lbl_edit_log_tag_buddies_other_divers_on_evtadex);

        @NonNull
        public final String displayName;

        /**
         * String resource shown as the section title in header rows.
         */
        @StringRes
        public final int displayTitleRes;

        DiverCategory(@NonNull String displayName, int displayRes) {
            this.displayName = displayName;
            this.displayTitleRes = displayRes;
        }
    }

    /**
     * Pairs a user with the category that decides which section the user appears under.
     */
    public static class DiverEntry {
        @NonNull
        public final DiverCategory category;
        @NonNull
        public final User user;

        public DiverEntry(@NonNull DiverCategory category, @NonNull User user) {
            this.category = category;
            this.user = user;
        }
    }

    public static class HeaderViewHolder extends BaseBuddyViewHolder {
        @BindView(R.id.header_title)
        protected AppCompatTextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setTitle(@StringRes int res) {
            // The text is resolved through the application instance rather than the view's
            // context.
            titleView.setText(EvtadexApplication.getInstance().getText(res));
        }
    }

    private enum RowType {
        HEADER, ITEM
    }

    private static class ListRow {
        @NonNull
        public RowType type;
        public DiverEntry entry;
        @NonNull
        public DiverCategory category;

        /**
         * Item rows copy their entry's category so every row has one; header rows have a null
         * entry.
         */
        private ListRow(@NonNull RowType type, DiverEntry entry, @NonNull DiverCategory category) {
            this.type = type;
            this.entry = entry;
            this.category = category;
        }

        public static ListRow header(@NonNull DiverCategory category) {
            return new ListRow(RowType.HEADER, null, category);
        }

        public static ListRow item(@NonNull DiverEntry entry) {
            return new ListRow(RowType.ITEM, entry, entry.category);
        }
    }
}
