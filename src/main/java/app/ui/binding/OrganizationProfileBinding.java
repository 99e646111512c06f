/*
 * Abstract data-binding holder for a single-organization row: it stores five views passed in by a
 * generated subclass and declares one nullable OrganizationProfile variable, whose setter that
 * subclass implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Base class for the business row of a booking: the organization's avatar, its status icon, its
 * name and a chat button. The bound organization is held in mOrganization.
 */
public abstract class OrganizationProfileBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final OrganizationAvatarIcon organizationView;
    @NonNull
    public final SimpleDraweeView avatar;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ImageView chatButton;

    /**
     * Null until setOrganization is called; OrganizationProfileBindingImpl then binds a null name,
     * clearing nameView.
     */
    @Nullable
    @Bindable
    protected OrganizationProfile mOrganization;

    /**
     * Arguments come in alphabetical order, not field order; the subclass must pass the
     * SimpleDraweeView first and the root LinearLayout last, matching this list.
     */
    protected OrganizationProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SimpleDraweeView avatar
        , ImageView chatButton
        , TextView nameView
        , OrganizationAvatarIcon organizationView
        , LinearLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.chatButton = chatButton;
        this.nameView = nameView;
        this.organizationView = organizationView;
        this.rootLayout = rootLayout;
    }

    public abstract void setOrganization(@Nullable OrganizationProfile organization);
}
