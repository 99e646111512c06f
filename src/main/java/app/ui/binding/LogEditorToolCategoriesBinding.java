package app.ui.binding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel2;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownBlockView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView;

/**
 * Base holder for the category editor layout: it keeps every view reference and the bound category
 * model. Subclasses do the actual binding.
 */
public abstract class LogEditorToolCategoriesBinding extends ViewDataBinding {

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock1;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock2;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock3;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock4;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock5;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock6;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock7;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock8;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock9;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock10;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView dropDownBlock11;

    @NonNull
    public final LogEditorToolCategoryDropDownOptionsView dropDownOptions;

    @NonNull
    public final LogEditorToolCategorySingleRowView singleRow1;

    @NonNull
    public final LogEditorToolCategorySingleRowView singleRow2;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RelativeLayout relativeLayout1;

    @NonNull
    public final RelativeLayout relativeLayout2;

    @NonNull
    public final CheckedTextView checkedText1;

    @NonNull
    public final RelativeLayout relativeLayout3;

    @NonNull
    public final RelativeLayout relativeLayout4;

    @NonNull
    public final CheckedTextView checkedText2;

    @NonNull
    public final RelativeLayout relativeLayout5;

    @NonNull
    public final RelativeLayout relativeLayout6;

    @NonNull
    public final CheckedTextView checkedText3;

    @Bindable
    protected CreateLogViewModel2 category;
    /**
     * The three TextView parameters are accepted but never stored in a field.
     */
    protected LogEditorToolCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount, 
          LogEditorToolCategoryDropDownBlockView dropDownBlock1,
          LogEditorToolCategoryDropDownBlockView dropDownBlock2,
          LogEditorToolCategoryDropDownBlockView dropDownBlock3,
          LogEditorToolCategoryDropDownBlockView dropDownBlock4,
          LogEditorToolCategoryDropDownBlockView dropDownBlock5,
          LogEditorToolCategoryDropDownBlockView dropDownBlock6,
          LogEditorToolCategoryDropDownBlockView dropDownBlock7,
          LogEditorToolCategoryDropDownBlockView dropDownBlock8,
          LogEditorToolCategoryDropDownBlockView dropDownBlock9,
          LogEditorToolCategoryDropDownBlockView dropDownBlock10,
          LogEditorToolCategoryDropDownBlockView dropDownBlock11,
          LogEditorToolCategoryDropDownOptionsView dropDownOptions,
          LogEditorToolCategorySingleRowView singleRow1,
          LogEditorToolCategorySingleRowView singleRow2,
          NestedScrollView scrollView,
          RelativeLayout relativeLayout1,
          RelativeLayout relativeLayout2,
          CheckedTextView checkedText1,
          TextView labelTextView1,
          RelativeLayout relativeLayout3,
          RelativeLayout relativeLayout4,
          CheckedTextView checkedText2,
          TextView labelTextView2,
          RelativeLayout relativeLayout5,
          RelativeLayout relativeLayout6,
          CheckedTextView checkedText3,
          TextView labelTextView3
        ) {
            // The local field count tells the base class how many observable fields to track for
            // this layout.
            super(_bindingComponent, _root, _localFieldCount);
        this.dropDownBlock1 = dropDownBlock1;
        this.dropDownBlock2 = dropDownBlock2;
        this.dropDownBlock3 = dropDownBlock3;
        this.dropDownBlock4 = dropDownBlock4;
        this.dropDownBlock5 = dropDownBlock5;
        this.dropDownBlock6 = dropDownBlock6;
        this.dropDownBlock7 = dropDownBlock7;
        this.dropDownBlock8 = dropDownBlock8;
        this.dropDownBlock9 = dropDownBlock9;
        this.dropDownBlock10 = dropDownBlock10;
        this.dropDownBlock11 = dropDownBlock11;
        this.dropDownOptions = dropDownOptions;
        this.singleRow1 = singleRow1;
        this.singleRow2 = singleRow2;
        this.scrollView = scrollView;
        this.relativeLayout1 = relativeLayout1;
        this.relativeLayout2 = relativeLayout2;
        this.checkedText1 = checkedText1;
        this.relativeLayout3 = relativeLayout3;
        this.relativeLayout4 = relativeLayout4;
        this.checkedText2 = checkedText2;
        this.relativeLayout5 = relativeLayout5;
        this.relativeLayout6 = relativeLayout6;
        this.checkedText3 = checkedText3;
    }
    /**
     * Subclasses must store the value in category and schedule a rebind. getCategory only returns
     * that field.
     */
    public abstract void setCategory(@Nullable CreateLogViewModel2 category);

    @Nullable
    public CreateLogViewModel2 getCategory() {
        return category;
    }

}
