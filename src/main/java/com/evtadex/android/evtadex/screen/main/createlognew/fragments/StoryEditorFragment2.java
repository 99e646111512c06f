/*
 * Edits a log's story text in a mention-aware field with a live character counter. setupEditor
 * links the text field and the mention picker to each other, loads the text from the draft holder,
 * and shows the count against a limit read from resources. The keyboard is shown when the field
 * gains focus or on resume, and hidden when loading starts or on save. showSpotResult copies the
 * text back into the draft before passing the completion to the base class, and onDestroy unlinks
 * the two mention views.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.mention.MentionEditText;
import com.evtadex.android.evtadex.common.widget.mention.MentionSelectView;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.model.EditableHolder;
import io.reactivex.Completable;

import java.util.HashMap;
import java.util.Locale;

public class StoryEditorFragment2 extends BaseLogEditorFragment{


    protected @BindView(R.id.story_text)
    MentionEditText storyEditText;
    @BindView(R.id.buddy_selector)
    MentionSelectView mentionSelectView;
    /**
     * Set by newInstance; read in setupEditor and written in showSpotResult. When it is null the
     * editor starts empty and the text is not stored.
     */
    EditableHolder draft = null;
    protected @BindView(R.id.text_char_tips)
    TextView charTips;
    /**
     * Static, so every instance shares it; each setupEditor call reloads it from resources.
     */
    private static int maxCharCount;


    @Override
    public void showSpotResult(Completable completion) {
        if (draft != null) {
            // The text is stored before the keyboard is hidden and before the base class handles
            // the completion.
            draft.setEditable(storyEditText.getText());
        }
        hideKeyboard();
        super.showSpotResult(completion);
    }


    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                EvtadexApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only while an input method is taking text, so the call is skipped when there is
        // nothing to hide.
        if (imm != null && imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(storyEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setupEditor() {
        // The field fills the screen minus 208dp; for example, a 2000px-high screen at density 3
        // gives 2000 - 624 = 1376px.
        int minHeight = ConvertUtils.getScreenHeight() - ConvertUtils.dpToPx(getContext(), 208);
        storyEditText.setMinHeight(minHeight);
        // Each view listens to the other, and onDestroy clears both links.
        storyEditText.setInputListener(mentionSelectView);
        mentionSelectView.setListener(storyEditText);
        Editable editable;
        if (draft != null) {
            editable = draft.getEditable();
        } else {
            editable = Editable.Factory.getInstance().newEditable("");
        }
        storyEditText.setText(editable);
        maxCharCount = getContext().getResources().getInteger(R.integer.post_caption_max_length);
        // Initial count; for example, an empty draft shows "(0/N)", where N is the configured
        // limit.
        charTips.setText(String.format(Locale.US, "(%d/%d)", editable.length(), maxCharCount));
        storyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus, including through requestFocus in onResume, brings up the
                // keyboard.
                if (hasFocus) {
                    showKeyboard(v);
                }
            }
        });
        storyEditText.addTextChangedListener(new TextWatcher() {
                   @Override
                   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                   }

                   @Override
                   public void onTextChanged(CharSequence s, int start, int before, int count) {
                   }

                   @Override
                   public void afterTextChanged(Editable s) {
                       // Shows the count only; this code does not limit the length. Counted after
                       // the change: the mention watcher re-adds itself while the change is
                       // reported, which skips this watcher's onTextChanged.
                       charTips.setText(String.format(Locale.US, "(%d/%d)", s.length(), maxCharCount));
                   }
               });
    }

    @Override
    public void showLoading() {
        hideKeyboard();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_log_editor_story, container, false);
        ButterKnife.bind(this, view);
        setupEditor();

        return view;
    }

    @Override
    public void onDestroy() {
        storyEditText.clearInputListener();
        mentionSelectView.clearListener();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When focus is already held, no focus event will arrive, so the keyboard is shown
        // directly; otherwise requesting focus lets the focus listener show it.
        if (storyEditText.hasFocus()) {
            showKeyboard(storyEditText);
        } else {
            storyEditText.requestFocus();
        }
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        return new HashMap<String, String>() {
            {
                put("logDiveId", EditSessionManager.getInstance().getNote());
            }
        };
    }

    @Override
    public String getPageName() {
        return "editLogStoryPage";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.btn_edit_log_tab_bar_notes);
    }


    public static StoryEditorFragment2 newInstance(EditableHolder draft) {
        StoryEditorFragment2 fragment = new StoryEditorFragment2();
        fragment.draft = draft;
        return fragment;
    }


    private void showKeyboard(View targetView) {
        InputMethodManager imm = (InputMethodManager)
                EvtadexApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method is not active for the view, the code falls back to asking the window
        // for a visible soft input state.
        if (imm.isActive(targetView)) {
            imm.showSoftInput(targetView, 0);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
    
}
