/*
 * Static data-binding adapters that layouts call through custom attributes to push state into
 * views: enabling a card or the tabs of a TabLayout, marking an image selected, and filling
 * containers with dive-spot labels or avatar icons. The avatar adapters resolve user ids through
 * the shared UserCache singleton, so what they show depends on what that cache already holds. Each
 * container adapter removes existing children before adding new ones, so repeated binds replace
 * rather than append.
 */
package com.evtadex.android.evtadex.common.utility.binding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.BindingAdapter;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.WrapLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * for Data Binding
 */
@SuppressWarnings("ConstantConditions")
public class BindingAdapters {

    /*-----------------------------------------------------------------------/
    * TAG
    /----------------------------------------------------------------------*/
    private static final String TAG = "a";


    /*-----------------------------------------------------------------------/
    * Controller
    /----------------------------------------------------------------------*/

    /**
     * card view enable state
     * @param cardView cardView
     * @param isActive isActive
     */
    @BindingAdapter("onClickEnable")
    public static void setOnClickEnabled(CardView cardView, boolean isActive) {
        // Logs the incoming flag on every bind, then applies it directly to the card's enabled
        // state.
        AppLogger.logMessage(TAG, "evtadex:onClickEnable: " + isActive);
        cardView.setEnabled(isActive);
    }

    /**
     * tabLayout enable state
     * @param tabLayout layout
     * @param isActive  boolean value
     */
    @BindingAdapter("tabLayoutEnable")
    public static void setTabLayoutEnabled(TabLayout tabLayout, boolean isActive) {
        // Assumes the TabLayout's first child is the LinearLayout strip holding the tab views; any
        // other kind of first child makes this cast throw ClassCastException.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        tabStrip.setEnabled(isActive);
        // Disabling the strip does not carry down to its children, so each tab view's clickable
        // flag is set as well.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setClickable(isActive);
        }
    }

    /*-----------------------------------------------------------------------/
    * Cell Items
    /----------------------------------------------------------------------*/

    /**
     * setDiveSpotSets
     * @param wrapLayout WrapLayout
     * @param country country
     * @param site site
     */
    @BindingAdapter({"diveSpotCountrySet", "diveSpotSiteSet"})
    public static void setDiveSpotSets(WrapLayout wrapLayout, String country, String site) {
        // Cleared first so each rebind shows only the current site and country labels.
        wrapLayout.removeAllViews();

        LinearLayout sub;
        LayoutInflater inflater =
                (LayoutInflater) wrapLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The site label is added only when a site is given, with a trailing comma and space so
        // the pair reads as "site, country"; site "Blue Hole" and country "Belize" give the labels
        // "Blue Hole, " and "Belize".
        if (!TextUtils.isEmpty(site)) {
            sub = (LinearLayout) inflater.inflate(R.layout.item_dive_spot_detail, wrapLayout, false);
            ((TextView) sub.findViewById(R.id.item_label_name)).setText(site + ", ");
            wrapLayout.addView(sub);
        }

        // The country label is added on every call, even when country is null or empty.
        sub = (LinearLayout) inflater.inflate(R.layout.item_dive_spot_detail, wrapLayout, false);
        ((TextView) sub.findViewById(R.id.item_label_name)).setText(country);
        wrapLayout.addView(sub);
    }


    /**
     * instructor's avatar
     * @param instructorAvatarIcon instructorAvatarIcon view
     * @param instructorId         instructor id
     */
    @BindingAdapter("instructorSet")
    public static void setInstructor(AccountAvatarIcon instructorAvatarIcon, String instructorId) {
        // When the cache returns no user for the id, the icon is left as it was, so it keeps
        // whatever an earlier bind put there.
        User instructor = UserCache.getInstance().loadUser(instructorId);
        if (instructor != null) {
            instructorAvatarIcon.setUserAndBadge(instructor, false);
        }
    }

    /**
     * set selected state
     * @param imageView view
     * @param isSelected is Selected
     */
    @BindingAdapter("onSelect")
    public static void setSelectedState(ImageView imageView, boolean isSelected) {
        // Sets the view's selected state, which a state-list drawable keyed on state_selected can
        // use to switch images.
        imageView.setSelected(isSelected);
    }

    /**
     * buddy avatars
     * @param buddyLayout linearLayout
     * @param buddyIDs    string list
     */
    @BindingAdapter("buddiesSet")
    public static void setBuddies(LinearLayout buddyLayout, ArrayList<String> buddyIDs) {
        // Cleared first so binding the same layout again replaces the earlier set of avatars.
        buddyLayout.removeAllViews();
        // A null or empty list leaves the layout empty after the clear above.
        if (buddyIDs != null && !buddyIDs.isEmpty()) {
            User buddy;
            AccountAvatarIcon avatar;
            for (String buddyID : buddyIDs) {
                // Each id yields one avatar, added in list order, so duplicate ids give duplicate
                // avatars.
                buddy = UserCache.getInstance().loadUser(buddyID);
                avatar = new AccountAvatarIcon(buddyLayout.getContext());
                // Each avatar is a square whose sides come from dpToPx(32), with an end margin
                // from dpToPx(4) separating it from the next one.
                int sizePx = ConvertUtils.dpToPx(buddyLayout.getContext(), 32);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePx, sizePx);
                params.setMarginEnd(ConvertUtils.dpToPx(buddyLayout.getContext(), 4));
                avatar.setLayoutParams(params);
                avatar.setUserAndBadge(buddy, false);
                buddyLayout.addView(avatar);
            }
        }
    }
}
