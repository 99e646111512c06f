package com.evtadex.android.evtadex.common.utility;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.widget.NoUnderlineUrlSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Text editor convenience methods.
 */
public class EditTextUtils {

    /**
     * Returns silently when the view, its context or the input method service is missing, so it is
     * safe to call during teardown.
     */
    public static void hideSoftInput(EditText editText) {
        if (editText == null) return;
        Context context = editText.getContext();
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSoftInput(final EditText editText) {
        if (editText.getContext() == null) return;
        // The 100 ms delay lets the view attach and lay out before focus is requested; showing the
        // keyboard on an unattached view has no effect.
        editText.postDelayed(new Runnable() {
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm == null) return;
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * Activate/deactivate links on a TextView.
     *
     * @param textView         Make the URLSpans in this TextView linkable.
     * @param linksClickable   Activate/deactivate links.
     */
    public static void setLinksClickable(@NonNull TextView textView, boolean linksClickable) {
        // Works on a copy of the text and writes it back only if spans were replaced, so plain
        // text never triggers a setText.
        Spannable spannable = new SpannableString(textView.getText());

        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            // A disabled link keeps its range but gets an empty URL, so the styling stays and the
            // link target goes away.
            span = new NoUnderlineUrlSpan(linksClickable ? span.getURL() : "");
            spannable.setSpan(span, start, end, 0);
        }
        if (spans.length > 0) {
            textView.setText(spannable);
        }
    }

    /**
     * Replaces the spans in place on the live Editable, so any attached TextWatchers see each
     * remove and set.
     */
    public static void wrapUrlSpans(@NonNull Editable editable) {
        URLSpan[] spans = editable.getSpans(0, editable.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            editable.removeSpan(span);
            span = new NoUnderlineUrlSpan(span.getURL());
            editable.setSpan(span, start, end, 0);
        }
    }

    /**
     * Allow linkification, but keep a TextChangedListener.
     * @param editText EditText.
     * @param textWatcher TextWatcher set to EditText.
     * @param selectionStart startSelection.
     * @param linksClickable true: enable clickable links, false: disable.
     */
    public static void applyLinksKeepSelection(@NonNull EditText editText, TextWatcher textWatcher,
                                               int selectionStart, boolean linksClickable) {
        // The watcher is detached because setText inside setLinksClickable would otherwise fire it
        // as if the user had edited the text.
        if (textWatcher != null) editText.removeTextChangedListener(textWatcher);

        EditTextUtils.setLinksClickable(editText, linksClickable);

        if (textWatcher != null) editText.addTextChangedListener(textWatcher);
        // The selection is clamped to the new text length, because setSelection throws when the
        // index is past the end.
        int selStart = selectionStart > editText.getText().length() ? editText.getText().length() : selectionStart;
        editText.setSelection(selStart);
    }

    /**
     * Returns the spans of the given kind in the range, ordered by start, with overlapping spans
     * reduced to one each. The result is empty when none are found.
     */
    public static <T> List<T> getSortedSpans(Spanned editable, int start, int end, Class<T> kind) {
        List<T> attributes = new ArrayList<>();
        T[] spans = editable.getSpans(start, end, kind);
        if (spans.length > 0) {
            List<SpanEntry<T>> list = new ArrayList<>();
            for (T span: spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                list.add(new SpanEntry<T>(span, spanStart, spanEnd));
            }
            removeOverlaps(list);
            for (SpanEntry<T> entry: list) {
                attributes.add(entry.span);
            }
        }
        return attributes;
    }

    private static class SpanEntry<T> {
        SpanEntry(T span, int start, int end) {
            this.span = span;
            this.start = start;
            this.end = end;
        }

        T span;

        int start;

        int end;

    }

    /**
     * Sorts the list in place and removes entries so that no two neighbours overlap. Spans that
     * only touch, where one ends where the next starts, are both kept.
     */
    private static <T> void removeOverlaps(final List<SpanEntry<T>> entries) {
        // Order on start ASC & end DESC; of two overlapping spans the longer one stays
        Collections.sort(entries, new Comparator<SpanEntry> () {
            public final int compare(SpanEntry first, SpanEntry second) {
                if ((first.start) < (second.start)) { return -1; }
                else if ((first.start) > (second.start)) { return 1; }
                else if ((first.end) < (second.end)) { return 1; }
                else if ((first.end) > (second.end)) { return -1; }
                else return 0;
            }
        });
        int count = entries.size();
        int i = 0;
        while (i < count - 1) {
            SpanEntry current = entries.get(i);
            SpanEntry next = entries.get(i + 1);

            // After sorting, current.start <= next.start always holds, so an overlap exists
            // exactly when current ends after next begins.
            if ((current.start) <= (next.start) && (current.end) > (next.start)) {
                // overlap present, determine which of two to discard
                int discard = -1;
                // A span nested in current, or no longer than it, is dropped. For example, given
                // [0,10) and [2,5), the second is discarded.
                if ((next.end) <= (current.end) || (current.end - current.start) >= (next.end - next.start)) {
                    discard = i + 1; // discard next
                } else if ((current.end - current.start) < (next.end - next.start)) {
                    discard = i; // discard current
                }
                // When both spans have equal length and neither is nested, the later one is
                // discarded and the earlier one is kept.
                if (discard != -1) {
                    entries.remove(discard);
                    count--;
                    // compare the entry now at i again
                    continue;
                }
            }
            i++;
        }
    }

}
