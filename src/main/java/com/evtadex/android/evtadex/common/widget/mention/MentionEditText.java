/*
 * Edit text that turns '@' queries into mention spans, links hashtags as the user types and offers
 * the newest typed web address once. One TextWatcher drives this. onTextChanged reports the text
 * from the last '@' before the cursor and remembers its range. onMentionSelected replaces that
 * range with a MentionSpan. Deletions and cursor moves inside a span act on the whole span. The
 * last offered link and the ignored links are kept across instance state saves.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import app.databinding.StyleableAttrs;
import app.discover.posts.model.MentionPatterns;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.EditTextUtils;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

public class MentionEditText
        extends AppCompatEditText
        implements OnMentionSelectedListener {
    private static final String TAG = MentionEditText.class.getSimpleName();

    /**
     * Length limit used when inserting mentions; a negative value, such as the default -1, skips
     * the check.
     */
    private int maxLength = -1;
    /**
     * Range of the query being typed: mentionStart is the index of its '@', mentionEnd the end of
     * the typed text, and both are -1 when no query is open.
     */
    private int mentionStart = -1;
    private int mentionEnd = -1;

    private OnMentionResultListener inputListener;
    private OnMentionClickListener openGraphController;
    /**
     * Set from the start of a span deletion in beforeTextChanged until afterTextChanged; while it
     * is set, selection snapping and onTextChanged processing are skipped.
     */
    private boolean removingSpan = false;
    private boolean webLinksEnabled = true;
    private boolean autoCursorAdjust = true;
    private int linkifyMask = 0;
    /**
     * While non-null, no further address is offered, until addIgnoredUrl clears it.
     */
    private String lastHyperLink;
    /**
     * Keyed by the prefixed URL text; isUrlIgnored treats a missing key as not ignored.
     */
    private final HashMap<String, Boolean
            > ignoredUrls = new HashMap<>();

    @NonNull
    public List<String> getHashTagList() {
        return MentionManager.extractMentionNames(getRawText());
    }

    public String getLastHyperLink() {
        return lastHyperLink;
    }


    /**
     * <p>
     * Get the mention list in the current content.<br>
     * Note: mentions with the same mention text
     * are treated as the same user.
     * </p>
     */
    public List<MentionTarget> getMentionModelList() {
        // Filled in span order and keyed by mention text, so the first span with a given text
        // wins; the returned list follows HashMap order, not text order.
        HashMap<String, MentionTarget> hashMap = new HashMap<>();
        Editable text = getText();
        List<MentionSpan> spans = EditTextUtils.getSortedSpans(text, 0, text.length(), MentionSpan.class);
        for (MentionSpan span : spans) {
            MentionTarget item = span.getMention();
            String mentionText = item.toMentionText();
            if (!hashMap.containsKey(mentionText)) {
                hashMap.put(mentionText, item);
            }
        }
        return new ArrayList<>(hashMap.values());
    }

    @NonNull
    public String getRawText() {
        return MentionManager.toPlainText(getText());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restored entries are merged into the existing map rather than replacing it.
            HashMap<String, Boolean> savedIgnoredUrls = (HashMap<String, Boolean>) bundle.getSerializable("key.url.ignore.map");
            if (savedIgnoredUrls != null) {
                ignoredUrls.putAll(savedIgnoredUrls);
            }
            lastHyperLink = bundle.getString("key.last.hyper.link");
            // The superclass gets back only its own state, unwrapped from the bundle built in
            // onSaveInstanceState.
            state = bundle.getParcelable("key.super.state");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle extraState = new Bundle();
        extraState.putParcelable("key.super.state", super.onSaveInstanceState());
        extraState.putString("key.last.hyper.link", lastHyperLink);
        extraState.putSerializable("key.url.ignore.map", ignoredUrls);
        return extraState;
    }

    public void setOpenGraphController(OnMentionClickListener openGraphController) {
        this.openGraphController = openGraphController;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        AppLogger.logMessage(TAG, "onSelectionChanged: start:" + selStart + ", end: " + selEnd + ", isRemove: " + removingSpan);
        if (!removingSpan) {
            Editable text = getText();
            MentionSpan[] spans = text.getSpans(selStart, selEnd, MentionSpan.class);
            if (spans.length > 0) {
                MentionSpan targetSpan = spans[0];
                int spanStart = text.getSpanStart(targetSpan);
                int spanEnd = text.getSpanEnd(targetSpan);
                // A single space right after the span counts as part of it, so the cursor never
                // lands between a mention and its trailing space.
                if (text.length() > spanEnd && ' ' == text.charAt(spanEnd)) {
                    spanEnd++;
                }
                // The cursor snaps to the span end nearer its midpoint, with ties going to the
                // end. For a span 5..11 followed by a space (end 12), a cursor at 8 compares 8
                // with 8.5 and moves to 5; a cursor at 9 moves to 12.
                if ((selStart > spanStart && selEnd < spanEnd)) {
                    float avgSpan = (selStart + selEnd) / 2.0F;
                    float avgCursor = (spanStart + spanEnd) / 2.0F;
                    boolean delete = avgSpan >= avgCursor;
                    Selection.setSelection(text, delete ? spanEnd : spanStart);
                    return;
                }
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    private void logInputFilters() {
        InputFilter[] filters = getFilters();
        if (filters != null) {
            for (InputFilter filter: filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    AppLogger.logMessage(TAG, "found it: " + filter);
                    // LengthFilter.getMax exists only from API 21, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AppLogger.logMessage(TAG, "limit: " + ((InputFilter.LengthFilter)filter).getMax());
                    }
                }
            }
        }
    }

    private void initEditor() {
        logInputFilters();
        addTextChangedListener(mentionWatcher);
        // Suggestions are turned off on top of whatever input type is already set.
        int newInputType = getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        setRawInputType(newInputType);
    }

    public boolean isUrlIgnored(@NonNull String url) {
        Boolean val = ignoredUrls.get(url);
        return val != null && val;
    }

    public void setInputListener(OnMentionResultListener inputListener) {
        this.inputListener = inputListener;
    }

    public void clearInputListener() {
        this.inputListener = null;
    }

    public MentionEditText(Context context) {
        super(context);
        // Built-in auto-linking is off; the watcher links text itself through linkifyMask and the
        // hashtag pattern.
        this.setAutoLinkMask(0);
        this.initEditor();
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array =  getContext().obtainStyledAttributes(attrs, StyleableAttrs.MentionEditText, defStyleAttr, defStyleRes);
        // The defaults leave no length limit, hashtag linking and cursor adjustment on, and no
        // extra Linkify mask.
        maxLength = array.getInt(3, -1);
        webLinksEnabled = array.getBoolean(1, true);
        autoCursorAdjust = array.getBoolean(2, true);
        linkifyMask = array.getInt(0, 0);
        array.recycle();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setAutoLinkMask(0);
        readAttributes(attrs, 0, 0);
        initEditor();
    }

    private void updateCurrentInput(String inputText, int start, int end) {
        AppLogger.logMessage(TAG, "updateCurrentInput: " + inputText + ", start: " + start + ", end: " + end);
        mentionStart = start;
        mentionEnd = end;
        // A query counts as open only when both ends are non-negative; passing -1, -1 closes it.
        boolean bool = start >= 0 && end >= 0;
        if (inputListener != null) {
            inputListener.onResult(bool, inputText);
        }
    }

    public void addIgnoredUrl(@NonNull String url) {
        // Clearing a matching last link, compared without case, lets the watcher offer the next
        // address it finds.
        if (lastHyperLink != null && lastHyperLink.equalsIgnoreCase(url))
            lastHyperLink = null;
        ignoredUrls.put(url, true);
    }

    @Override
    public void onMentionSelected(MentionItem item) {
        if (item != null) {
            if ((mentionStart >= 0) && (mentionEnd >= 0)) {
                String mentionText = item.getName();
                if (!TextUtils.isEmpty(mentionText)) {
                    // For "hi @jo" with range 3..6, choosing "john" gives mentionSpanEnd 3 + 4 + 1
                    // = 8 and a projected length 6 + 4 + 1 = 11, both checked against maxLength
                    // before anything changes.
                    int mentionSpanEnd = mentionStart + mentionText.length() + 1;
                    int currentLength = this.length();
                    int result = currentLength + mentionText.length() + 1;
                    AppLogger.logMessage(TAG, "end: " + mentionSpanEnd + ", max length: " + maxLength + ", afterInsertLength: " + result);
                    if (maxLength >= 0 && (mentionSpanEnd > maxLength || result > maxLength)) {
                        String message;
                        message = getContext().getString(R.string.msg_mention_editor_reach_max_char, maxLength);
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        removeTextChangedListener(mentionWatcher);
                        // Only the characters after the '@' are replaced, giving "hi @john", and
                        // the span covers the '@' and the name, 3..8. The watcher is detached so
                        // these edits are not treated as typing.
                        Editable text = getText().replace(mentionStart + 1, mentionEnd, mentionText);
                        MentionTarget model = MentionTarget.fromDiveMention(item.getSource());
                        MentionSpan iSpan = new MentionSpan(model);
                        text.setSpan(iSpan, mentionStart, mentionSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // A space is added, with the cursor after it, unless the mention ends
                        // exactly at maxLength; in that case the cursor goes right after the name.
                        if (mentionSpanEnd != maxLength) {
                            text.insert(mentionSpanEnd, " ");
                        }
                        setText(text);
                        int nextInsertStart = (mentionSpanEnd != maxLength) ? mentionSpanEnd + 1 : mentionSpanEnd;
                        setSelection(nextInsertStart);
                        addTextChangedListener(mentionWatcher);
                    }
                }
            }
        }
        // The query is closed on every call, including when the item is null or the insert is
        // refused.
        if (inputListener != null) {
            inputListener.onResult(false, "");
        }
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setAutoLinkMask(0);
        readAttributes(attrs, defStyleAttr, 0);
        initEditor();
    }

    /**
     * The watcher is detached around the link call so any text change it makes skips
     * onTextChanged; the cursor then goes to insertEnd, clamped to the text length.
     */
    private void refreshText(int insertEnd) {
        this.removeTextChangedListener(mentionWatcher);
        EditTextUtils.setLinksClickable(this, true);
        this.addTextChangedListener(mentionWatcher);
        int nextInsertStart = insertEnd > getText().length() ? getText().length(): insertEnd;
        setSelection(nextInsertStart);
    }

    private TextWatcher mentionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only pure deletions are handled. Deleting inside a mention, or at its end when a
            // space follows, removes the whole mention; a deletion starting exactly at the span
            // start is left alone.
            if (!removingSpan && after == 0) {
                Editable text = getText();
                MentionSpan[] spans = text.getSpans(start, start, MentionSpan.class);
                if (spans.length > 0) {
                    MentionSpan targetSpan = spans[0];
                    int spanStart = text.getSpanStart(targetSpan);
                    int spanEnd = text.getSpanEnd(targetSpan);
                    if (start != spanStart &&
                            (start < spanEnd || (start == spanEnd && ' ' == text.charAt(spanEnd)))) {
                        removingSpan = true;
                        MentionEditText.this.removeTextChangedListener(this);
                        text.removeSpan(targetSpan);
                        // The text is rebuilt without the span's range and set back, with the
                        // cursor at the old span start and the query closed.
                        Editable finalText = Editable.Factory.getInstance().newEditable(text);
                        finalText.delete(spanStart, spanEnd);
                        setText(finalText);
                        setSelection(spanStart);
                        updateCurrentInput("", -1, -1);
                        MentionEditText.this.addTextChangedListener(this);
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, final int start, int before, final int count) {
            if (!removingSpan) {
                // Index just after the inserted text; it serves as the cursor position for all
                // steps below.
                final int length = start + count;
                if (linkifyMask != 0) {
                    Linkify.addLinks(getText(), linkifyMask);
                }
                if (webLinksEnabled) {
                    Linkify.addLinks(getText(), MentionPatterns.HASHTAG_PATTERN, null);
                }
                if (autoCursorAdjust) {
                    refreshText(length);
                }
                final String currentInputString = s.subSequence(0, length).toString();
                int plainInputStart = -1;
                int plainInputEnd = -1;

                // The last '@' before the cursor opens a query unless a MentionSpan lies in that
                // range. For example, typing "hi @jo" reports "@jo" with range 3..6 and returns
                // here.
                int lastMentionNotation = currentInputString.lastIndexOf("@");
                AppLogger.logMessage(TAG, "lastMentionNotation: " + lastMentionNotation);
                if (lastMentionNotation >= 0) {
                    plainInputStart = 0 + lastMentionNotation;
                    plainInputEnd = length;
                    MentionSpan[] mentions = MentionEditText.this.getText().getSpans(plainInputStart, plainInputEnd, MentionSpan.class);
                    if (mentions == null || mentions.length == 0) {
                        String currentInput = s.subSequence(plainInputStart, plainInputEnd).toString();
                        updateCurrentInput(currentInput, plainInputStart, plainInputEnd);
                        return;
                    }
                }

                updateCurrentInput("", -1, -1);

                if (currentInputString.length() > 0) {
                    final char lastCharBeforeCursor = currentInputString.charAt(currentInputString.length() - 1);
                    AppLogger.logMessage(TAG, "lastCharBeforeCursor = " + lastCharBeforeCursor);
                    // Links are searched only once a word is ended by a space or newline.
                    if (openGraphController != null && (lastCharBeforeCursor == ' ' || lastCharBeforeCursor == '\n')) {
                        AppLogger.logMessage(TAG, "Start to find hyper links");
                        Matcher matcher = Patterns.WEB_URL.matcher(currentInputString);
                        List<String> patterns = new ArrayList<>();
                        while (matcher.find()) {
                            String originPattern = currentInputString.subSequence(matcher.start(), matcher.end()).toString();
                            String hyperLinkUrl = originPattern;
                            if (!hyperLinkUrl.toLowerCase().startsWith("http")) {
                                hyperLinkUrl = "http://" + hyperLinkUrl;
                            }
                            patterns.add(hyperLinkUrl);
                            AppLogger.logMessage(TAG, "urls["+(patterns.size()-1) + "] = " + hyperLinkUrl + " ("+originPattern+")");
                        }

                        // The newest non-ignored match is stored and passed to
                        // openGraphController, and later words offer nothing until lastHyperLink
                        // is cleared.
                        if (lastHyperLink == null) {
                            for (int i = patterns.size() - 1; i >= 0; i--) {
                                // take the latest hyper link that is not ignored
                                String hyperLinkUrl = patterns.get(i);
                                if (!isUrlIgnored(hyperLinkUrl)) {
                                    lastHyperLink = hyperLinkUrl;
                                    openGraphController.onMentionClick(hyperLinkUrl);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Ends any span removal, so the next edit is processed normally.
            removingSpan = false;
        }
    };
}
