/*
 * Abstract data-binding class for a booking list layout. It exposes the layout's list item
 * widgets, avatar image, title text and an included InfoTextBinding as public final fields, which
 * a concrete subclass fills by passing the mapped views to the protected constructor. Each field
 * is assigned once, in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleCurrencyListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class BookingListBinding extends ViewDataBinding {

    @NonNull
    public final SimpleCurrencyListItemView currencyItem;

    @NonNull
    public final SimpleTextListItemView textItem;

    @NonNull
    public final SimpleQuantityListItemView quantityItem;

    @NonNull
    public final SimpleDraweeView avatarImage;

    @NonNull
    public final SimpleDateListItemView dateItem;

    @NonNull
    public final SimpleQuantityListItemView guestQuantityItem;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final SimpleQuantityListItemView extraQuantityItem;

    @NonNull
    public final SimpleTextListItemView extraTextItem;

    @NonNull
    public final SimpleDateListItemView extraDateItem;

    /**
     * Binding of an included layout, exposed so callers can reach the views inside the include.
     */
    @NonNull
    public final InfoTextBinding includedBinding;

    /**
     * The parameters are positional and several widget types repeat, so a subclass must pass each
     * view in this exact order, or fields get swapped without any compile error.
     */
    protected BookingListBinding(Object object, View view, int index, SimpleCurrencyListItemView currencyItem, SimpleTextListItemView textItem, SimpleQuantityListItemView quantityItem,
        SimpleDraweeView avatarImage, SimpleDateListItemView dateItem, SimpleQuantityListItemView guestQuantityItem, AppCompatTextView titleText, RelativeLayout additionalInfoContainer,
        InfoTextBinding includedBinding, SimpleTextListItemView textItemHolder, SimpleQuantityListItemView extraQuantityItem, LinearLayout extraSeparatedContainer,
        SimpleTextListItemView extraTextItem, SimpleDateListItemView extraDateItem) {

        super(object, view, index);
        this.currencyItem = currencyItem;
        this.textItem = textItem;
        this.quantityItem = quantityItem;
        this.avatarImage = avatarImage;
        this.dateItem = dateItem;
        this.guestQuantityItem = guestQuantityItem;
        this.titleText = titleText;
        this.includedBinding = includedBinding;
        // Registering the included binding as contained links it to this parent, so its pending
        // changes are executed along with the parent's; the field must be assigned first.
        setContainedBinding(this.includedBinding);
        this.extraQuantityItem = extraQuantityItem;
        this.extraTextItem = extraTextItem;
        this.extraDateItem = extraDateItem;
    }
}
