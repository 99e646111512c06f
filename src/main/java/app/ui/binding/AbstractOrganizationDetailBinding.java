/*
 * Declares the abstract data-binding base for an organization detail screen. It holds public
 * references to the avatar, layouts, images, loading animation and text views, plus two bindings
 * for included layouts. It also holds two bindable values, an OrderData and a ServiceData, which
 * are set through abstract setters. A concrete subclass maps the inflated layout into views, hands
 * them to the constructor in its parameter order and decides how the order and service reach the
 * views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.widget.ExpandableTextView;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;

public abstract class AbstractOrganizationDetailBinding extends ViewDataBinding {

    @NonNull
    public final OrganizationAvatarIcon avatar;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ImageView expandIcon;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final OrderItemBinding headerBinding;

    @NonNull
    public final InfoTextBinding infoBinding;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final ExpandableTextView descriptionText;

    @NonNull
    public final ExpandableTextView detailText;

    @NonNull
    public final TextView phoneNumberText;

    @NonNull
    public final TextView emailAddressText;

    /**
     * Bindable values the subclass reads while binding; they change only through setOrder and
     * setService.
     */
    @Bindable
    protected OrderData mOrder;

    @Bindable
    protected ServiceData mService;

    protected AbstractOrganizationDetailBinding(Object _bindingComponent, View _root,
        int _localFieldCount, OrganizationAvatarIcon avatarIcon, LinearLayout headerLayout,
        ImageView image, ImageView expandImageView, LinearLayout infoGroup,
        LinearLayout additionalLayout, OrderItemBinding incOrganizationOrder,
        InfoTextBinding incOrganizationInfoPhone, LinearLayout draftLayout,
        LottieAnimationView loadingLayout, FrameLayout layoutView, TextView organizationNameText,
        ExpandableTextView organizationDescriptionText,
        ExpandableTextView organizationNotesText, TextView orderTitleText,
        TextView phoneNumberText, TextView emailAddressText) {
        // Fields are filled by position, not by matching names: infoGroup lands in contentLayout,
        // additionalLayout in actionLayout, draftLayout in footerLayout, loadingLayout in
        // loadingAnimation, layoutView in container and organizationNotesText in detailText. A
        // subclass must therefore pass its views in exactly this order.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatarIcon;
        this.headerLayout = headerLayout;
        this.logoImage = image;
        this.expandIcon = expandImageView;
        this.contentLayout = infoGroup;
        this.actionLayout = additionalLayout;
        this.headerBinding = incOrganizationOrder;
        // Marks each included layout's binding as contained in this one, right after its field is
        // set, so the nested binding is managed together with this binding.
        setContainedBinding(this.headerBinding);
        this.infoBinding = incOrganizationInfoPhone;
        setContainedBinding(this.infoBinding);
        this.footerLayout = draftLayout;
        this.loadingAnimation = loadingLayout;
        this.container = layoutView;
        this.nameLabel = organizationNameText;
        this.descriptionText = organizationDescriptionText;
        this.detailText = organizationNotesText;
        this.phoneNumberText = phoneNumberText;
        this.emailAddressText = emailAddressText;

    }

    public abstract void setOrder(@Nullable OrderData newOrder);

    public abstract void setService(@Nullable ServiceData newService);
}
