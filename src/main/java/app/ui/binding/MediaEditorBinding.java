/*
 * Concrete binding for a media caption editor with a root LinearLayout, a content EditText, a
 * counter TextView, and media, cover, close and divider views found by id. Binding caps the input
 * at 200 characters and shows a counter of its current length, hiding the counter while the input
 * is empty. It has no variables, and the counter is recomputed only when dirty bit 1 is set:
 * initially and after each invalidateAll, which the constructor also calls.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MediaEditorBinding extends InputFieldBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray SPARSE_IDS = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        // Slots 3 to 11 come from these ids; slots 0 to 2 (root, input, counter) are taken from
        // tagged views, giving the 12 slots passed to mapBindings.
        SPARSE_IDS.put(R.id.top_divider, 3);
        SPARSE_IDS.put(R.id.media_display, 4);
        SPARSE_IDS.put(R.id.media_control_group, 5);
        SPARSE_IDS.put(R.id.cover_group, 6);
        SPARSE_IDS.put(R.id.btn_cover, 7);
        SPARSE_IDS.put(R.id.iv_edit_media, 8);
        SPARSE_IDS.put(R.id.btn_close, 9);
        SPARSE_IDS.put(R.id.video_indicator, 10);
        SPARSE_IDS.put(R.id.bottom_divider, 11);
    }

    public MediaEditorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, INCLUDES, SPARSE_IDS));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Bits 2 and 4 record whether the input was empty when this pass ran.
        if ((dirtyFlags & 1L) != 0L) {
            if (TextUtils.isEmpty(this.contentInput.getText().toString())) {
                dirtyFlags |= 4L;
            } else {
                dirtyFlags |= 2L;
            }
        }

        // For input "abc" the counter reads "3 / 200" and is shown (0 is View.VISIBLE); for empty
        // input it reads "0 / 200" and is hidden with 8, which is View.GONE.
        if ((dirtyFlags & 1L) != 0L) {
            // Limits typed input to 200 characters, the same number the counter shows as its
            // maximum.
            TextViewBindingAdapter.setMaxLength(this.contentInput, 200);
            TextViewBindingAdapter.setText(this.counterText, this.contentInput.getText().toString().length() + " / 200");
            this.counterText.setVisibility(TextUtils.isEmpty(this.contentInput.getText().toString()) ? 8 : 0);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * Mapped slots are passed in the parameter order InputFieldBinding expects: slot 1 is the
     * EditText and slot 2 the counter. Swapping indices would cast the wrong view.
     */
    private MediaEditorBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (View)bindings[11], (ImageButton)bindings[9], (ImageButton)bindings[7], (LinearLayout)bindings[6],
                (ImageButton)bindings[8], (EditText)bindings[1], (RelativeLayout)bindings[5], (SimpleDraweeView)bindings[4], (View)bindings[3],
                (TextView)bindings[2], (ImageView)bindings[10]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.contentInput.setTag(null);
        this.counterText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
