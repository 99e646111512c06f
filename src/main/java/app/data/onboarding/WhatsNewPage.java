/*
 * Enumerates the what's-new pages, each with title, description and image resource ids plus a
 * label resource and a deeplink string for its action button. hasNextAction tells callers whether
 * that action means moving to the next page rather than opening the link.
 */
package app.data.onboarding;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;

public enum WhatsNewPage {
    WHATS_NEW_INTRODUCTION_1(R.string.msg_new_feature_34_1_title, R.string.msg_new_feature_34_1_description, R.drawable.img_whatsnew_3_4_01, R.string.lbl_booking_dive_experiences_view_all, "evtadex://links.example/Planet/List?type=service"),
    WHATS_NEW_INTRODUCTION_2(R.string.msg_new_feature_34_2_title, R.string.msg_new_feature_34_2_description, R.drawable.img_whatsnew_3_4_02, R.string.lbl_booking_dive_experiences_view_all, "evtadex://links.example/Planet/List?type=service");

    @StringRes
    int title;

    @StringRes
    int description;

    @DrawableRes
    int imageRes;

    @StringRes
    int actionString;

    String actionDeeplink;

    WhatsNewPage(@StringRes int title, @StringRes int description, @DrawableRes int imageRes, @StringRes int actionString, String actionDeeplink) {
        this.title = title;
        this.description = description;
        this.imageRes = imageRes;
        this.actionString = actionString;
        this.actionDeeplink = actionDeeplink;
    }

    public String getActionDeeplink() {
        return actionDeeplink;
    }

    @StringRes
    public int getActionString() {
        return actionString;
    }

    @StringRes
    public int getDescription() {
        return description;
    }

    @DrawableRes
    public int getImageRes() {
        return imageRes;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    /**
     * Returns true only when the deeplink is the literal "next", in any letter case.
     * TextUtils.isEmpty guards against null, so equalsIgnoreCase is never called on a null string.
     * Both current entries carry a URI, so each of them returns false.
     */
    public boolean hasNextAction() {
        return !TextUtils.isEmpty(actionDeeplink) && actionDeeplink.equalsIgnoreCase("next");
    }
}
