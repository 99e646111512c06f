/*
 * A custom row widget that shows a named text entry with an icon and an editable text box, built
 * on a data-binding layout. Values are held in fields, read from XML attributes in the two- and
 * three-argument constructors, and then copied into the binding by initViews. Each public setter
 * updates its field and then the binding. Typed text runs through a TextWatcher that re-applies
 * links and copies the box's content back into the text field, so getText reflects user edits.
 */
package com.evtadex.android.evtadex.screen.main.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import app.databinding.StyleableAttrs;
import app.ui.binding.TextInputBindingBase;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.EditTextUtils;
import com.evtadex.android.evtadex.common.widget.mention.MentionMovementMethod;

public class SimpleTextListItemView extends RelativeLayout {

    /**
     * Created in initViews; every setter and the watcher dereference it, so none of them may run
     * before the constructor finishes.
     */
    private TextInputBindingBase binding;

    private String itemName;

    private String hintText;

    private String text;

    private boolean editMode;

    /**
     * Boxed so that null can mean no attribute value was read; readAttributes then replaces null
     * with the default.
     */
    @ColorInt
    private Integer textColor;

    private Integer textSize;

    /**
     * Zero means no icon, because setIcon only loads a drawable for positive ids.
     */
    @DrawableRes
    private int iconRes;

    @DrawableRes
    private int editableIconRes;

    public SimpleTextListItemView(Context context) {
        super(context);
        initViews();
    }

    public SimpleTextListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initViews, because initViews copies the fields into the
        // binding once.
        readAttributes(context, attrs);
        initViews();
    }

    public SimpleTextListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        // The switch below matches the indices returned by getIndex, so only attributes present in
        // the XML are visited; absent ones keep their field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SimpleTextListItemView);
        if (a == null) return;

        final int total = a.getIndexCount();
        for (int i = 0; i < total; ++i) {
            int index = a.getIndex(i);
            if (index == 4) {
                itemName = a.getString(index);
            } else if (index == 0) {
                this.editMode = a.getBoolean(index, false);
            } else if (index == 3) {
                this.iconRes = a.getResourceId(index, 0);
            } else if (index == 1) {
                this.editableIconRes = a.getResourceId(index, 0);
            } else if (index == 5) {
                this.text = a.getString(index);
            } else if (index == 2) {
                this.hintText = a.getString(index);
            } else if (index == 6) {
                this.textColor = a.getColor(index, ContextCompat.getColor(getContext(), R.color.common_black_33));
            } else if (index == 7) {
                this.textSize = a.getInt(index, 16);
            }
        }

        // Recycled before the fallbacks below, which only touch fields and no longer need the
        // array.
        a.recycle();

        // Fills the defaults when the XML set the attributes but omitted colour or size.
        if (textColor == null) {
            textColor = ContextCompat.getColor(getContext(), R.color.common_black_33);
        }
        if (textSize == null) {
            textSize = 16;
        }
    }

    private void initViews() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_simple_text_list_item, this, true);
        // Binds to the inflated root, which is this view's child because the layout is attached to
        // this with attachToRoot true.
        ButterKnife.bind(this, binding.getRoot());

        binding.setItemName(itemName);
        binding.setIsEditMode(editMode);
        setIcon(iconRes);
        setEditableIcon(editableIconRes);
        // Tapping the edit icon moves the cursor after the last character, so for "abc" the
        // selection becomes 3, then opens the keyboard on the box.
        binding.editIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.editText.setSelection(binding.editText.getText().length());
                EditTextUtils.showSoftInput(binding.editText);
            }
        });
        // The watcher is an instance field initialised before any constructor body runs, so it is
        // non-null here.
        binding.editText.addTextChangedListener(textWatcher);
        binding.editText.setMovementMethod(new MentionMovementMethod());
        binding.setText(text);
        // Attributes are not read when created from code, so fall back to the defaults
        binding.setTextColor(textColor != null ? textColor : ContextCompat.getColor(getContext(), R.color.common_black_33));
        binding.setTextSize(textSize != null ? textSize : 16);
        binding.setHintText(hintText);
    }

    /**
     * Combines the URL, e-mail and phone flags so all three kinds become links on each change.
     */
    private int getAutoLinkMask() {
        return Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS;
    }

    public void setIsEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        binding.setIsEditMode(editMode);
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
        binding.setItemName(this.itemName);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        setIcon(this.iconRes);
    }

    /**
     * Lets layouts set the editable icon through the stv_editable_icon binding attribute; it
     * updates the binding but leaves the editableIconRes field unchanged.
     */
    @BindingAdapter("stv_editable_icon")
    public static void bindEditableIcon(SimpleTextListItemView SimpleTextListItemView, @DrawableRes int iconRes) {
        SimpleTextListItemView.setEditableIcon(iconRes);
    }

    private void setIcon(@DrawableRes int iconRes) {
        // Treats any non-positive id as "clear the icon" instead of passing it to getDrawable.
        if (iconRes > 0) {
            binding.setIcon(ContextCompat.getDrawable(getContext(), iconRes));
        } else {
            binding.setIcon(null);
        }
    }

    private void setEditableIcon(@DrawableRes int iconRes) {
        if (iconRes > 0) {
            binding.setEditableIcon(ContextCompat.getDrawable(getContext(), iconRes));
        } else {
            binding.setEditableIcon(null);
        }
    }

    /**
     * Replaces the box content through the binding, which can fire the text watcher and overwrite
     * text with the box's string.
     */
    public void setText(String text) {
        this.text = text;
        binding.setText(this.text);
    }

    public String getText() {
        return text;
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-scans the whole box for links on every change.
            Linkify.addLinks(binding.editText, getAutoLinkMask());
            // Passes the watcher itself and the cursor end position start + count; inserting 3
            // characters at offset 5 gives 8. The last argument is true when the view is not in
            // edit mode.
            EditTextUtils.applyLinksKeepSelection(binding.editText, textWatcher, start + count, !editMode);

            // Keeps the field in step with what the user typed, so getText needs no access to the
            // box.
            text = binding.editText.getText().toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        binding.setTextSize(this.textSize);
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        binding.setTextColor(this.textColor);
    }

    /**
     * Updates the field and refreshes the binding's hint.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        binding.setHintText(this.hintText);
    }

}
