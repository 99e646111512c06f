/*
 * Declares the binding contract for a user summary header: the generated subclass builds it with
 * the header's views, of which the root, avatar, chat button, name, certification, region label,
 * avatar icon and content layout are kept as public fields. The bindable user is held in user and filled in by the subclass's
 * setUser, which is expected to push the user's data into those views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class DetailSummaryBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    public final ImageView chatButton;

    @NonNull
    public final TextView userNameView;

    @NonNull
    public final TextView firstCertView;

    @NonNull
    public final TextView mailLabelView;

    @NonNull
    public final AccountAvatarIcon userInfo;

    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * Starts as null, so views keep their layout defaults until setUser supplies a user.
     */
    @Nullable
    @Bindable
    protected User user;
    /**
     * The order of view parameters follows the argument order a generated subclass passes in;
     * changing it means changing every caller.
     */
    protected DetailSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout rootLayout
            , LinearLayout titleLayout
            , SimpleDraweeView avatarView
            , ImageView avatarMarkView
            , TextView nameView
            , TextView subtitleView
            , TextView dateView
            , TextView dateSinceView
            , AccountAvatarIcon badgeIcon
            , LinearLayout actionContainer
            , RelativeLayout contentLayout
    ) {
        // Passes the binding component, root and local field count straight to ViewDataBinding,
        // which sets up rebind scheduling before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);

        this.rootLayout = rootLayout;
        this.avatar = avatarView;
        this.chatButton = avatarMarkView;
        this.userNameView = nameView;
        this.firstCertView = subtitleView;
        this.mailLabelView = dateView;
        this.userInfo = badgeIcon;
        this.contentLayout = contentLayout;
    }

    public abstract void setUser(@Nullable User user);
}
