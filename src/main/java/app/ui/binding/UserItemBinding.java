/*
 * Binds a user list row to a User. setUser stores the user and raises bit 0x1, invalidateAll
 * raises 0x2, and executeBindings copies the user's name, mail address label and first
 * certification name into three text views. The avatar, content container, location container,
 * flag image, message button container, message button and unread count are located by id through
 * viewIds and handed to the superclass with no binding expressions.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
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
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserItemBinding extends DetailSummaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds;
    static {

        // Maps view ids to binding slots 4 to 10 for views found by id rather than by binding tag;
        // slots 0 to 3 are the root and the three bound text views.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.user_avatar_icon, 4);
        viewIds.put(R.id.content_container, 5);
        viewIds.put(R.id.user_location_container, 6);
        viewIds.put(R.id.iv_user_country_flag, 7);
        viewIds.put(R.id.user_message_button_container, 8);
        viewIds.put(R.id.message_button, 9);
        viewIds.put(R.id.tv_user_message_unread_count, 10);
    }
    private long dirtyFlags = -1;

    public UserItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: index 0 for the root, 1 to 3 for the bound texts, and 4 to 10 for the
        // id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIds));
    }

    private UserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[5]
                , (SimpleDraweeView) bindings[7]
                , (ImageView) bindings[9]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[10]
                , (AccountAvatarIcon) bindings[4]
                , (LinearLayout) bindings[6]
                , (RelativeLayout) bindings[8]
        );
        // Only the views that mapBindings found by tag have their tags cleared here.
        this.rootLayout.setTag(null);
        this.firstCertView.setTag(null);
        this.userNameView.setTag(null);
        this.mailLabelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so a full invalidation reapplies all three texts.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the generated id for user. A value that is not a User throws ClassCastException,
        // while null is accepted.
        if (4 == variableId) {
            setUser((User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable User user) {
        this.user = user;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }String userCertification = null;
        User user = this.user;
        String userName = null;
        String mail = null;

        // With a null user all three locals stay null, so the row's texts are all set to null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (user != null) {
                    // read user.getUserName()
                    userName = user.getUserName();
                    // read user.getMailAddressLabel()
                    mail = user.getMailAddressLabel();
                    // read user.getFirstCertName()
                    userCertification = user.getFirstCertName();
                }
        }
        // This uses the same 0x3 mask as the read step, so the views are written exactly when the
        // values were recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.firstCertView, userCertification);
            TextViewBindingAdapter.setText(this.userNameView, userName);
            TextViewBindingAdapter.setText(this.mailLabelView, mail);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
