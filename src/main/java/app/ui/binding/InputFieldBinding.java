/*
 * Abstract binding for a text input layout with media controls. It exposes the content EditText
 * and the counter TextView as public fields, assigned from the matching constructor parameters;
 * MediaEditorBinding reads them while binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class InputFieldBinding extends ViewDataBinding {

    @NonNull
    public final EditText contentInput;

    @NonNull
    public final TextView counterText;

    protected InputFieldBinding(Object object, View view, int i, View bottomDivider, ImageButton btnClose, ImageButton btnCover, LinearLayout coverGroup, ImageButton ivEditMedia,
        EditText contentInput, RelativeLayout mediaControlGroup, SimpleDraweeView mediaDisplay, View topDivider, TextView counterText, ImageView videoIndicator) {
        super(object, view, i);
        this.contentInput = contentInput;
        this.counterText = counterText;
    }
}
