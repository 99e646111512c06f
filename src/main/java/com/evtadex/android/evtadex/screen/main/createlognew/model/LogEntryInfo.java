/*
 * Holds one row of the create-log screen, and the constructor used fixes its kind: 0 for a dive
 * spot, 1 for text, 2 for a key, 3 for a map item and 4 for a title. The is…Kind predicates test
 * those numbers. Only the fields that constructor sets carry data, and the rest stay null, 0 or
 * false. LogEntryListener lets a holder report a changed row.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;

import java.util.List;

public class LogEntryInfo {

    private MapItem item;
    private String key;
    private String textValue;
    private boolean selected;
    /**
     * Kind 4, the title row, has no predicate of its own; it is the case where all four predicates
     * are false.
     */
    private int kind;
    private CharSequence primaryText;
    private CharSequence secondaryText;

    @StringRes
    private int titleRes;

    private DiveSpot diveSpot;
    private int position = 0;
    private boolean hidden = false;


    public MapItem getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    public DiveSpot getDiveSpot() {
        return diveSpot;
    }

    public int getKind() {
        return kind;
    }

    public String getKey() {
        return key;
    }

    public String getTextValue() {
        return textValue;
    }

    public CharSequence getPrimaryText() {
        return primaryText;
    }

    public CharSequence getSecondaryText() {
        return secondaryText;
    }

    /**
     * Only the title constructor sets titleRes; for every other kind it stays 0 and the title is
     * an empty string.
     */
    public String getTitle() {
        if (titleRes > 0) {
            return EvtadexApplication.getInstance().getString(titleRes);
        }

        return "";
    }

    public boolean isItemKind() {
        return (kind == 3);
    }

    public boolean isSpotKind() {
        return (kind == 0);
    }

    public boolean isKeyKind() {
        return (kind == 2);
    }

    public boolean isTextKind() {
        return kind == 1;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection is the only state that changes after construction; only the spot constructors also
     * set it at creation.
     */
    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    //
    // Constructors
    //

    public LogEntryInfo(@StringRes final int titleRes) {
        this.kind = 4;
        this.titleRes = titleRes;
    }

    public LogEntryInfo(final MapItem item, final int position) {
        this(item, position, false);
    }

    /**
     * Only this constructor sets hidden, so rows of other kinds report not hidden.
     */
    public LogEntryInfo(final MapItem item, final int position, final boolean hidden) {
        this.kind = 3;
        this.position = position;
        this.item = item;
        this.hidden = hidden;
    }

    public LogEntryInfo(final DiveSpot diveSpot) {
        this(diveSpot, false);
    }

    public LogEntryInfo(final DiveSpot diveSpot, final boolean isSelected) {
        this(diveSpot, isSelected, 0);
    }

    public LogEntryInfo(final DiveSpot diveSpot, final boolean isSelected, final int position) {
        this.kind = 0;
        this.position = position;
        this.diveSpot = diveSpot;
        this.selected = isSelected;
    }

    public LogEntryInfo(final String label, final CharSequence hint, final CharSequence primaryText, final CharSequence secondaryText, final List<Integer> list) {
        this(label, hint, primaryText, secondaryText, list, 0);
    }

    /**
     * The label is stored as textValue and read back through getTextValue.
     */
    public LogEntryInfo(final String label, final CharSequence hint, final CharSequence primaryText, final CharSequence secondaryText, final List<Integer> list, final int position) {
        this.kind = 1;
        this.textValue = label;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.position = position;
    }

    /**
     * Kind 2 carries only the key string, and every other field keeps its default.
     */
    public LogEntryInfo(final String key) {
        this.kind = 2;
        this.key = key;
    }

    public interface LogEntryListener {

        void onEntryChanged(@NonNull final LogEntryInfo info);
    }
}
