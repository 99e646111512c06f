/*
 * Maps each kind of organization to its label, color, badge, map-marker and icon drawables, server
 * type key, keyGA string and a remote marker image address. Shop, liveaboard and resort each come
 * as a pair that shares every resource and server key and differs only in the reseller flag and
 * asAType, so a server key alone does not pick one constant. fromServerKey turns a server key plus
 * reseller flag into a constant and falls back to Unknown, and listAsATypes offers the
 * non-reseller kinds except Dive_Club. Labels and colors are resolved through the application
 * instance on each call rather than stored.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.ArrayList;
import java.util.List;

public enum OrganizationType {

    /**
     * Arguments follow the constructor order: label, color, server key, keyGA, reseller flag,
     * badges from large to extra small, selected and unselected markers, small icon, card type
     * icon, the two transparent icons, marker image address and asAType.
     */
    Dive_Shop(R.string.lbl_community_org_type_dive_shop,
            R.color.primary_light,
            "diveshop",
            "diveshop",
            false,
            R.drawable.ava_badge_shop_lg,
            R.drawable.ava_badge_shop_md,
            R.drawable.ava_badge_shop_sm,
            R.drawable.ava_badge_shop_xs,
            R.drawable.marker_shop_md,
            R.drawable.marker_shop_unselected,
            R.drawable.ic_default_shop_sm,
            R.drawable.ic_default_shop_xs,
            R.drawable.ic_default_tpr_shop,
            R.drawable.ic_default_tpr_shop_color,
            "http://d2jj4mpogkbpyy.cloudfront.net/map/marker_shop_md.png",
            true),
    /**
     * Identical to Dive_Shop except isReseller is true and asAType is false, so fromServerKey
     * returns it only when the reseller flag is set and listAsATypes leaves it out.
     */
    Dive_Shop_Reseller(R.string.lbl_community_org_type_dive_shop,
            R.color.primary_light,
            "diveshop",
            "diveshop",
            true,
            R.drawable.ava_badge_shop_lg,
            R.drawable.ava_badge_shop_md,
            R.drawable.ava_badge_shop_sm,
            R.drawable.ava_badge_shop_xs,
            R.drawable.marker_shop_md,
            R.drawable.marker_shop_unselected,
            R.drawable.ic_default_shop_sm,
            R.drawable.ic_default_shop_xs,
            R.drawable.ic_default_tpr_shop,
            R.drawable.ic_default_tpr_shop_color,
            "http://d2jj4mpogkbpyy.cloudfront.net/map/marker_shop_md.png",
            false),

    Liveaboard(R.string.lbl_community_org_type_liveaboard,
            R.color.primary_darkest,
            "liveaboard",
            "liveaboard",
            false,
            R.drawable.ava_badge_liveaboard_lg,
            R.drawable.ava_badge_liveaboard_md,
            R.drawable.ava_badge_liveaboard_sm,
            R.drawable.ava_badge_liveaboard_xs,
            R.drawable.marker_liveaboard_md,
            R.drawable.marker_liveaboard_unselected,
            R.drawable.ic_default_liveaboard_sm,
            R.drawable.ic_default_liveaboard_xs,
            R.drawable.ic_default_tpr_liveaboard,
            R.drawable.ic_default_tpr_liveaboard_color,
            "http://d2jj4mpogkbpyy.cloudfront.net/map/marker_liveaboard_md.png",
            true),
    /**
     * Reseller twin of Liveaboard, differing only in the reseller flag and asAType.
     */
    Liveaboard_Reseller(R.string.lbl_community_org_type_liveaboard,
            R.color.primary_darkest,
            "liveaboard",
            "liveaboard",
            true,
            R.drawable.ava_badge_liveaboard_lg,
            R.drawable.ava_badge_liveaboard_md,
            R.drawable.ava_badge_liveaboard_sm,
            R.drawable.ava_badge_liveaboard_xs,
            R.drawable.marker_liveaboard_md,
            R.drawable.marker_liveaboard_unselected,
            R.drawable.ic_default_liveaboard_sm,
            R.drawable.ic_default_liveaboard_xs,
            R.drawable.ic_default_tpr_liveaboard,
            R.drawable.ic_default_tpr_liveaboard_color,
            "http://d2jj4mpogkbpyy.cloudfront.net/map/marker_liveaboard_md.png",
            false),

    /**
     * The server key "resort" differs from the keyGA value "diveresort"; fromServerKey matches
     * only the server key.
     */
    Dive_Resort(R.string.lbl_community_org_type_dive_resort,
            R.color.common_blue,
            "resort",
            "diveresort",
            false,
            R.drawable.ava_badge_resort_lg,
            R.drawable.ava_badge_resort_md,
            R.drawable.ava_badge_resort_sm,
            R.drawable.ava_badge_resort_xs,
            R.drawable.marker_resort_md,
            R.drawable.marker_resort_unselected,
            R.drawable.ic_default_resort_sm,
            R.drawable.ic_default_resort_xs,
            R.drawable.ic_default_tpr_resort,
            R.drawable.ic_default_tpr_resort_color,
            "http://d2jj4mpogkbpyy.cloudfront.net/map/marker_resort_md.png",
            true),
    /**
     * Reseller twin of Dive_Resort, differing only in the reseller flag and asAType.
     */
    Dive_Resort_Reseller(R.string.lbl_community_org_type_dive_resort,
            R.color.common_blue,
            "resort",
            "diveresort",
            true,
            R.drawable.ava_badge_resort_lg,
            R.drawable.ava_badge_resort_md,
            R.drawable.ava_badge_resort_sm,
            R.drawable.ava_badge_resort_xs,
            R.drawable.marker_resort_md,
            R.drawable.marker_resort_unselected,
            R.drawable.ic_default_resort_sm,
            R.drawable.ic_default_resort_xs,
            R.drawable.ic_default_tpr_resort,
            R.drawable.ic_default_tpr_resort_color,
            "http://d2jj4mpogkbpyy.cloudfront.net/map/marker_resort_md.png",
            false),

    /**
     * Has no reseller twin, so fromServerKey("ngonpo", true) finds no match and returns Unknown.
     */
    NPO_NGO(R.string.lbl_community_org_type_npongo,
            R.color.common_dark_green,
            "ngonpo",
            "npongo",
            false,
            R.drawable.ava_badge_ngo_lg,
            R.drawable.ava_badge_ngo_md,
            R.drawable.ava_badge_ngo_sm,
            R.drawable.ava_badge_ngo_xs,
            R.drawable.marker_ngo_md,
            R.drawable.marker_ngo_unselected,
            R.drawable.ic_default_ngo_sm,
            R.drawable.ic_default_ngo_xs,
            R.drawable.ic_default_tpr_ngo,
            R.drawable.ic_default_tpr_ngo_color,
            "http://d2jj4mpogkbpyy.cloudfront.net/map/marker_ngo_md.png",
            true),

    Dive_Agency(R.string.lbl_community_org_type_dive_agency,
            R.color.common_orange,
            "agency",
            "diveassociation",
            false,
            R.drawable.ava_badge_agency_lg,
            R.drawable.ava_badge_agency_md,
            R.drawable.ava_badge_agency_sm,
            R.drawable.ava_badge_agency_xs,
            R.drawable.marker_agency_md,
            R.drawable.marker_agency_unselected,
            R.drawable.ic_default_agency_sm,
            R.drawable.ic_default_agency_xs,
            R.drawable.ic_default_tpr_agency,
            R.drawable.ic_default_tpr_agency_color,
            "http://d2jj4mpogkbpyy.cloudfront.net/map/marker_agency_md.png",
            true),

    /**
     * asAType is true, yet listAsATypes excludes this constant by an explicit check.
     */
    Dive_Club(R.string.lbl_community_org_type_dive_club,
            R.color.common_yellow,
            "clubteam",
            "diveclub",
            false,
            R.drawable.ava_badge_club_lg,
            R.drawable.ava_badge_club_md,
            R.drawable.ava_badge_club_sm,
            R.drawable.ava_badge_club_xs,
            R.drawable.marker_club_md,
            R.drawable.marker_club_unselected,
            R.drawable.ic_default_diveclub_sm,
            R.drawable.ic_default_diveclub_xs,
            R.drawable.ic_default_tpr_diveclub,
            R.drawable.ic_default_tpr_diveclub_color,
            "http://d2jj4mpogkbpyy.cloudfront.net/map/marker_club_md.png",
            true),

    /**
     * Fallback from fromServerKey: every resource id is -1, both keys and the image address are
     * empty, and the color is the platform transparent color.
     */
    Unknown(-1,
            android.R.color.transparent,
            "",
            "",
            false,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            "",
            false);


    @StringRes
    private int stringRes;

    @ColorRes
    private int colorRes;

    /**
     * Compared case-insensitively by fromServerKey; each reseller pair shares the same value.
     */
    private String keyTypeOnServer;

    /**
     * Returned by getKeyGA; it differs from the server key for resort, NPO_NGO, agency and club.
     */
    private String keyGA;

    private boolean isReseller;

    @DrawableRes
    private int largeBadge;

    @DrawableRes
    private int mediumBadge;

    @DrawableRes
    private int smallBadge;

    @DrawableRes
    private int extraSmallBadge;

    /**
     * Marker, card and extra-small drawables are package-private with no getter here, so code in
     * this package reads them directly.
     */
    @DrawableRes
    int markerSelected;
    @DrawableRes
    int markerUnselected;

    @DrawableRes
    int smallIcon;

    @DrawableRes
    int cardTypeIcon;

    @DrawableRes
    int transparentIcon;

    @DrawableRes
    int transparentIconWithColor;


    private String iconUrl;

    /**
     * Gates inclusion in listAsATypes; false for every reseller twin and for Unknown.
     */
    private boolean asAType;

    /**
     * Stores each argument unchanged with no checks, so the -1 placeholders of Unknown reach the
     * getters as they are.
     */
    OrganizationType(@StringRes int stringRes,
                     @ColorRes int colorRes,
                     String keyTypeOnServer,
                     String keyGA,
                     boolean isReseller,
                     @DrawableRes int largeBadge,
                     @DrawableRes int mediumBadge,
                     @DrawableRes int smallBadge,
                     @DrawableRes int extraSmallBadge,
                     @DrawableRes int markerSelected,
                     @DrawableRes int markerUnselected,
                     @DrawableRes int smallIcon,
                     @DrawableRes int cardTypeIcon,
                     @DrawableRes int transparentIcon,
                     @DrawableRes int transparentIconWithColor,
                     String iconUrl,
                     boolean asAType) {
        this.stringRes = stringRes;
        this.colorRes = colorRes;
        this.keyTypeOnServer = keyTypeOnServer;
        this.keyGA = keyGA;
        this.isReseller = isReseller;

        this.largeBadge = largeBadge;
        this.mediumBadge = mediumBadge;
        this.smallBadge = smallBadge;
        this.extraSmallBadge = extraSmallBadge;

        this.markerSelected = markerSelected;
        this.markerUnselected = markerUnselected;

        this.smallIcon = smallIcon;

        this.cardTypeIcon = cardTypeIcon;
        this.transparentIcon = transparentIcon;
        this.transparentIconWithColor = transparentIconWithColor;

        this.iconUrl = iconUrl;

        this.asAType = asAType;
    }

    /**
     * Returns "" for Unknown, whose label id is -1; otherwise looks the string up through the
     * application instance on every call.
     */
    public String getLabel() {
        if (stringRes == -1) {
            return "";
        }

        return EvtadexApplication.getInstance().getString(stringRes);
    }

    /**
     * Resolves colorRes to a packed color value with ContextCompat, which also works on API levels
     * lacking the two-argument Context.getColor.
     */
    @ColorInt
    public int getColor(){
        return ContextCompat.getColor(EvtadexApplication.getInstance(), colorRes);
    }

    /**
     * Like the other drawable getters, returns -1 for Unknown rather than a real resource id.
     */
    @DrawableRes
    public int getLargeBadge() {
        return largeBadge;
    }

    @DrawableRes
    public int getMediumBadge() {
        return mediumBadge;
    }

    @DrawableRes
    public int getSmallBadge() {
        return smallBadge;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getKeyGA() {
        return keyGA;
    }

    public String getKeyTypeOnServer() {
        return keyTypeOnServer;
    }

    @DrawableRes
    public int getSmallIcon() {
        return smallIcon;
    }

    @DrawableRes
    public int getTransparentIcon() {
        return transparentIcon;
    }

    @DrawableRes
    public int getTransparentIconWithColor() {
        return transparentIconWithColor;
    }

    public boolean isReseller() {
        return isReseller;
    }

    /**
     * True for the six shop, resort and liveaboard constants, reseller twins included.
     */
    public boolean isShopLiveaboardOrResort() {
        return Dive_Shop == this
                || Dive_Shop_Reseller == this
                || Dive_Resort == this
                || Dive_Resort_Reseller == this
                || Liveaboard == this
                || Liveaboard_Reseller == this;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose server key equals
     * typeKey ignoring case and whose reseller flag matches; a null or empty key returns Unknown
     * at once. Example: ("DiveShop", true) skips Dive_Shop on the flag and returns
     * Dive_Shop_Reseller, while ("agency", true) matches nothing and returns Unknown.
     */
    public static OrganizationType fromServerKey(String typeKey, boolean isReseller) {
        if (!TextUtils.isEmpty(typeKey)) {
            OrganizationType[] types = values();
            if (types != null) {
                for(OrganizationType oneType: types) {
                    if (typeKey.equalsIgnoreCase(oneType.getKeyTypeOnServer()) && (isReseller == oneType.isReseller())) {
                        return oneType;
                    }
                }
            }
        }

        return Unknown;
    }

    /**
     * Builds a new list on each call; in declaration order it yields Dive_Shop, Liveaboard,
     * Dive_Resort, NPO_NGO and Dive_Agency, since resellers and Unknown have asAType false and
     * Dive_Club is skipped.
     */
    public static List<OrganizationType> listAsATypes() {
        List<OrganizationType> result = new ArrayList<>();

        OrganizationType[] types = OrganizationType.values();
        for (OrganizationType oneType : types) {
            if (oneType != Dive_Club && oneType.asAType) {
                result.add(oneType);
            }
        }

        return result;
    }
}
