/*
 * Models an inclusive span of adapter positions, usually read from a RecyclerView's
 * LinearLayoutManager through getVisibleRange. getNonOverlappingIndices compares this span with
 * another one and returns only the positions of this span that the other does not cover, building
 * the result from getStartSkips, getEndSkips, getLength and getValueAt. The fields are public and
 * mutable, so the copy constructor is the way to keep a snapshot of a range before it changes.
 */
package com.evtadex.android.evtadex.screen.main.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VisibleRange {

    public int start;
    public int end;

    public VisibleRange(VisibleRange that) {
        this.start = that.start;
        this.end = that.end;
    }
    public boolean isValid() {
        return end >= start;
    }

    @NonNull
    public int[] getNonOverlappingIndices(@NonNull VisibleRange other) {

        int[] ret;

        // Disjoint spans keep every position of this range.
        if(((this.start > other.end) || (this.end < other.start)))
            ret = this.toIntArray(); // no overlaps
        else { // overlapped or expanded

            // Get overlapped indices to skip
            int endSkips = getEndSkips(other);
            // Example: this 5..10 and other 3..7 give endSkips 3 and startSkips 0, so only i 3..5
            // pass the test below, and the result is 8, 9, 10.
            int startSkips = getStartSkips(other);

            List<Integer> list = new ArrayList<>();
            for(int i=0; i<getLength(); i++) {
                // Only add the non-overlapped indices
                if((i < startSkips) || (i > getLength()-endSkips-1))
                    list.add(getValueAt(i));
            }
            // The boxed Integers are unboxed one at a time into the primitive array.
            Object values[] = list.toArray();
            ret = new int[values.length];
            for(int i=0; i<values.length; i++) {
                ret[i] = (int) values[i];
            }
        }
        return ret;
    }

    /**
     * Counts the positions of this range lying before that.start: 3..7 against 5..10 gives 2, and
     * the count is 0 when this starts at or after that.start.
     */
    private int getStartSkips(@NonNull VisibleRange that) {

        int skips = this.start - that.start;
        return (skips > 0) ? 0 : Math.abs(skips);
    }

    /**
     * Counts the positions of this range lying after that.end: 5..10 against 3..7 gives 3, and the
     * count is 0 when this ends at or before that.end.
     */
    private int getEndSkips(@NonNull VisibleRange that) {

        int skips = this.end - that.end;
        return (skips < 0) ? 0 : Math.abs(skips);
    }

    public int[] toIntArray() { // as continuous sequence of integers

        // If end is below start, the loop never runs and the array keeps its default zeros.
        int[] ret = new int[getLength()];
        int val = start;
        while(val <= end) {
            ret[val - start] = val;
            val++;
        }
        return ret;
    }

    @NonNull
    @Override
    public String toString() { // represent this numeric range
        return "Range" + "{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }

    public int getValueAt(int index) {

        return this.start + index;
    }

    public boolean isSameAs(VisibleRange that) {

        return that != null && ((this.start == that.start) && (this.end == that.end));
    }

    public VisibleRange(int start, int end) {

        this.start = start;
        this.end = end;
    }

    @Nullable
    public static VisibleRange getVisibleRange(RecyclerView rv) {

        return getVisibleRange(rv, true);
    }

    @Nullable
    public static VisibleRange getVisibleRange(RecyclerView rv, boolean forCompletelyVisibleItem) {

        // GridLayoutManager extends LinearLayoutManager, so it passes this test too; any other
        // manager, or a null view, gives null.
        if(rv != null && rv.getLayoutManager() instanceof LinearLayoutManager) { // Ignore none-linear

            LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
            if (forCompletelyVisibleItem) {

                // When no item qualifies, both finders return RecyclerView.NO_POSITION, which is
                // -1.
                int firstCompletelyVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = llm.findLastCompletelyVisibleItemPosition();
                return new VisibleRange(firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition);
            }

            int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
            return new VisibleRange(firstVisibleItemPosition, lastVisibleItemPosition);
        }

        return null;
    }

    public int getLength() { // inclusive

        // Math.abs makes a reversed range report a positive length as well.
        return Math.abs(end-start)+1;
    }

    public boolean contains(int item) {
        return item >= start && item <= end;
    }
}
