/*
 * Abstract data-binding holder for a list row: it keeps final references to ten views handed in by
 * a generated subclass, and declares two int variables, count and maxCount, whose setters that
 * subclass must implement to push them into the views. The constructor first sets up
 * ViewDataBinding with the component, root view and local field count, then stores each view in
 * turn. No values are bound in this class itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;

/**
 * Base class for a chat list row: the user's or organization's avatar, the name, description and
 * last message, and an unread-count badge. The count and the largest count shown as a number are
 * its variables.
 */
public abstract class ItemBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout additionalInfoContainer;
    @NonNull
    public final RelativeLayout contentContainer;
    @NonNull
    public final OrganizationAvatarIcon organizationAvatar;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvMessageSnippet;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final FrameLayout badgeContainer;
    @NonNull
    public final AccountAvatarIcon userAvatar;
    @NonNull
    public final RelativeLayout userIconContainer;

    @Bindable
    protected int count;
    @Bindable
    protected int maxCount;

    /**
     * Views arrive in this parameter order from the subclass's mapped bindings array; the three
     * TextViews sit side by side, so passing two of them swapped compiles and fills the wrong
     * fields.
     */
    protected ItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout additionalInfoContainer
        , RelativeLayout contentContainer
        , OrganizationAvatarIcon organizationAvatar
        , TextView tvDescription
        , TextView tvMessageSnippet
        , TextView tvName
        , TextView badgeText
        , FrameLayout badgeContainer
        , AccountAvatarIcon userAvatar
        , RelativeLayout userIconContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.additionalInfoContainer = additionalInfoContainer;
        this.contentContainer = contentContainer;
        this.organizationAvatar = organizationAvatar;
        this.tvDescription = tvDescription;
        this.tvMessageSnippet = tvMessageSnippet;
        this.tvName = tvName;
        this.badgeText = badgeText;
        this.badgeContainer = badgeContainer;
        this.userAvatar = userAvatar;
        this.userIconContainer = userIconContainer;
    }

    /**
     * Abstract; the base class only holds the field, and the subclass decides how a new value
     * reaches the views.
     */
    public abstract void setCount(int count);

    public abstract void setMaxCount(int maxCount);
}
