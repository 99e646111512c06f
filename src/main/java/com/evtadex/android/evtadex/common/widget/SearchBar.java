/*
 * A search input. It inflates a data-binding layout holding a text field and an icon, applies the
 * hint and clear flag read from XML attributes, and lets callers change both later. Tapping the
 * icon empties the field. An internal text watcher re-runs all bindings after each edit, while
 * setTextWatcher lets one external watcher be added alongside it and swapped out.
 */
package com.evtadex.android.evtadex.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import app.databinding.StyleableAttrs;
import app.ui.binding.SearchBarBinding;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

public class SearchBar extends RelativeLayout {

    /**
     * Read from attributes before inflation and copied to the field in initViews.
     */
    private String hint;
    /**
     * Passed to the binding's searching variable; it stays false when no attributes are given.
     */
    private boolean clearSupport;
    private SearchBarBinding binding;
    /**
     * The one caller-supplied watcher currently attached, kept so it can be removed when replaced.
     */
    private TextWatcher textWatcher;

    public SearchBar(Context context) {
        super(context);

        initViews();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must come before initViews, which copies hint and clearSupport into the views.
        readAttributes(context, attrs);
        
        initViews();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        initViews();
    }

    @TargetApi(21)
    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs);

        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Views created in code have no attributes, which leaves hint null and clearSupport false.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SearchBar);

        if (typedArray == null) {
            return;
        }

        int indexCount = typedArray.getIndexCount();

        int index;
        // Only attributes that are actually set are visited. Styleable index 1 is read as
        // clearSupport and index 0 as the hint.
        for (int i = 0; i < indexCount; ++i) {
            index = typedArray.getIndex(i);
            if (index == 1) {
                clearSupport = typedArray.getBoolean(index, true);
            } else if (index == 0){
                hint = typedArray.getString(index);
            }
        }

        typedArray.recycle();
    }

    private void initViews() {
        // attachToRoot true places the layout under this view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_search_bar, this, true);
        ButterKnife.bind(this, binding.getRoot());

        binding.searchField.setHint(hint);
        binding.setSearching(clearSupport);

        // Clearing the text also fires the watcher below, which refreshes the binding.
        binding.searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.searchField.setText("");
            }
        });
        binding.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the clear done by the icon.
                refreshBinding();
            }
        });
    }

    public void setClearSupport(boolean clearSupport) {
        this.clearSupport = clearSupport;
        binding.setSearching(clearSupport);
    }

    public void setHint(String hint) {
        this.hint = hint;
        binding.searchField.setHint(hint);
    }

    private void refreshBinding() {
        if (null == binding) {
            return;
        }
        // invalidateAll marks every binding expression dirty, and executePendingBindings applies
        // them now rather than on the next frame.
        binding.invalidateAll();
        binding.executePendingBindings();
    }

    /**
     * Passing null removes the current external watcher. The internal watcher added in initViews
     * is never touched. The method requires construction to have finished, since binding must
     * exist.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        if (this.textWatcher != null) {
            binding.searchField.removeTextChangedListener(this.textWatcher);
        }
        if (textWatcher != null) {
            binding.searchField.addTextChangedListener(textWatcher);
        }
        this.textWatcher = textWatcher;
    }
}
