/*
 * Renders the author row of a feed item: avatar, name, dive type, topic or relative time, privacy
 * icon, an optional "post by" credit and a story button. Callers set currentFragment and
 * adapterPosition through their setters, then call bind or bindWithOptions, which clears the text
 * views and fills each part from a FeedPost. currentFragment picks the privacy rule and can switch
 * on the dark style from applyHeaderStyle. setOrgProfile and setDiscoverData fill the same views
 * from an OrganizationProfile or a BaseDiscover instead. The view fields are filled by ButterKnife
 * in init, so any method that touches a view needs a constructor to have run first.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.main.discover.LogDetailStoryActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

import app.model.profile.UserProfile;
import app.discover.media.BaseDiscover;
import app.media.group.FenveTixPost;
import app.media.group.FeedPost;

import java.text.ParseException;
import java.util.GregorianCalendar;

public class DiveAuthorHeaderView extends RelativeLayout {

    private static final String TAG = DiveAuthorHeaderView.class.getSimpleName();

    /**
     * Host list code set by the caller: bindWithOptions switches on it (7, 9, 10, 14, 15, 22, else
     * default) and the story button passes it on, so set it before binding.
     */
    private int currentFragment;
    /**
     * Position of this item in its list, only forwarded to LogDetailStoryActivity when the story
     * button is tapped.
     */
    private int adapterPosition;

    @BindView(R.id.widget_author_view)
    protected RelativeLayout authorView;

    @BindView(R.id.user_icon)
    protected AccountAvatarIcon userIcon;

    @BindView(R.id.organization_icon)
    protected OrganizationAvatarIcon orgIcon;

    @BindView(R.id.user_name_text)
    protected TextView userName;

    @BindView(R.id.user_info_text_group_secondary)
    protected LinearLayout textGroupSecondary;

    @BindView(R.id.dive_type_text)
    protected TextView diveType;

    @BindView(R.id.comma)
    protected TextView comma;

    @BindView(R.id.text_area_1)
    protected TextView textArea1;

    @BindView(R.id.text_area_2)
    protected TextView textArea2;

    @BindView(R.id.ic_post_privacy)
    protected ImageView postPrivacy;

    @BindView(R.id.comma_1)
    protected TextView comma1;

    @BindView(R.id.post_by)
    protected TextView postBy;

    @BindView(R.id.btn_story)
    protected ImageView btnStory;

    public DiveAuthorHeaderView(Context context) {
        super(context);
        init(context);
    }

    public DiveAuthorHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiveAuthorHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DiveAuthorHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflates with attachToRoot true, so the layout's children become children of this
        // RelativeLayout; ButterKnife.bind then fills the @BindView fields through
        // DiveAuthorHeaderView_ViewBinding, which throws if any id is absent.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.widget_main_dive_author_header, this, true);

        ButterKnife.bind(this, rootView);
    }

    /**
     * Shows the post's chosen privacy only to its own author: when a user is logged in and the ids
     * match it defers to setMatchPrivacyIcon, otherwise the public icon is shown whatever the
     * post's setting.
     */
    private void setLivePrivacyIcon(FeedPost uniMediaObject) {
        postPrivacy.setVisibility(VISIBLE);
        // A null user id is replaced so that equals can be called below without a null check.
        String userId = uniMediaObject.getUserId() != null ? uniMediaObject.getUserId() : "";
        if (UserAccountManager.getInstance().isLoggedIn()
                && userId.equals(UserAccountManager.getInstance().getUserId()))
            setMatchPrivacyIcon(uniMediaObject);
        else {
            Drawable drawable = DrawableUtils.getDrawable(getContext(), R.drawable.ic_privacy_public_sm);
            postPrivacy.setImageDrawable(drawable);
        }
    }

    /**
     * Maps the post's privacy, lowercased first so case does not matter, to one of three icons;
     * e.g. "Buddies" becomes "buddies" and picks the buddies-only icon. Any other value, or a null
     * privacy that makes toLowerCase throw, lands in the catch, which clears the icon and reports
     * to Crashlytics without rethrowing.
     */
    private void setMatchPrivacyIcon(FeedPost uniMediaObject) {
        postPrivacy.setVisibility(VISIBLE);
        String privacy =  null ;
        try{
            privacy =  uniMediaObject.getPrivacy().toLowerCase();
            if (privacy.equals("public")) {
                Drawable drawable = DrawableUtils.getDrawable(getContext(), R.drawable.ic_privacy_public_sm);
                postPrivacy.setImageDrawable(drawable);
            } else if (privacy.equals("buddies")) {
                Drawable drawable = DrawableUtils.getDrawable(getContext(), R.drawable.ic_privacy_buddies_only_sm);
                postPrivacy.setImageDrawable(drawable);
            } else if (privacy.equals("private")) {
                Drawable drawable = DrawableUtils.getDrawable(getContext(), R.drawable.ic_privacy_me_only_sm);
                postPrivacy.setImageDrawable(drawable);
            } else {
                throw  new RuntimeException("privacy error");
            }
        }catch ( Exception e){
            postPrivacy.setImageDrawable(null);
            // privacy is still null here when the failure came from getPrivacy returning null.
            Crashlytics.setString("Error post privacy", privacy);
            Crashlytics.logException(e);
        }


    }

    public void setAdapterPosition(int position) {
        this.adapterPosition = position;
    }

    public void setCurrentFragment(int position) {
        this.currentFragment = position;
    }

    /**
     * Delegates to bindWithOptions with the secondary-text option off.
     */
    public void bind(String diveType, FeedPost feedPost) {
        bindWithOptions(diveType, feedPost, false);
    }

    /**
     * Fills the header from a post in a fixed order: clear, identity, topic and time, privacy by
     * host code, post-by credit, story button. Views are reused across items, so most parts set
     * their visibility in both branches instead of relying on layout defaults.
     */
    public void bindWithOptions(String diveTypeText, final FeedPost feedPost, boolean showSecondaryText) {
        // Clearing first means a null post leaves an empty header rather than the previous item's
        // content.
        clearViews();

        if (feedPost == null) {
            return;
        }

        diveType.setText(diveTypeText);

        // A non-empty entity id marks a post made as an organization: the organization avatar and
        // entity name are shown and a tap opens that organization's profile; otherwise the
        // author's avatar and name are shown and a tap opens their user profile.
        if (!TextUtils.isEmpty(feedPost.getEntityId())) {
            userIcon.setVisibility(GONE);
            orgIcon.setVisibility(VISIBLE);
            orgIcon.setOrganization(feedPost.getOrganizationType(), feedPost.getEntityImageUrl());
            orgIcon.setOnClickListener(v ->
                    OrganizationProfileActivity.launch(getContext(), feedPost.getEntityId()));
            userName.setText(feedPost.getEntityName());

        } else {
            userIcon.setVisibility(VISIBLE);
            orgIcon.setVisibility(GONE);
            userIcon.setUserData(feedPost);
            userIcon.setOnClickListener(v ->
                    UserProfileActivity.start(getContext(), feedPost.getUserId()));
            userName.setText(feedPost.getUserName());
        }

        String relativeTime = FormatUtil.formatRelativeTime(getContext(), feedPost.getPublishTimeMillis());

        // With a topic, textArea1 shows it and textArea2 the relative time, joined by ▶; without
        // one, textArea1 shows only the time after • and textArea2 is hidden.
        String topic = feedPost.getTopic() != null ? feedPost.getTopic() : "";
        if (topic != null && !TextUtils.isEmpty(topic)) {
            textArea2.setVisibility(VISIBLE);
            textArea1.setText(topic);
            textArea2.setText(relativeTime);
            comma.setText("▶");
        } else {
            textArea2.setVisibility(GONE);
            textArea1.setText(relativeTime);
            comma.setText("•");
        }

        // The privacy icon depends on which list hosts this header
        switch (currentFragment) {
            case 7:
            case 9:
            case 15:
                postPrivacy.setVisibility(GONE);
                break;
            // The real privacy is shown only to the post's author; see setLivePrivacyIcon.
            case 14:
                setLivePrivacyIcon(feedPost);
                break;
            // The dark style hides the privacy icon and makes textArea2 visible again, overriding
            // the topic branch above even when there is no topic.
            case 22:
                applyHeaderStyle(true);
                break;
            // Posts that belong to a group (non-empty group id) hide the icon; other posts show
            // their own privacy.
            case 10:
                if (feedPost.getGroupId() != null && !feedPost.getGroupId().isEmpty())
                    postPrivacy.setVisibility(GONE);
                else setMatchPrivacyIcon(feedPost);
                break;
            default:
                setMatchPrivacyIcon(feedPost);
                break;
        }

        // The credit appears only for organization posts whose organization is found in the
        // current account and marked owner or admin, and it names the member who wrote the post;
        // an unknown organization or a plain membership hides it.
        String entityId = feedPost.getEntityId();
        if (!TextUtils.isEmpty(entityId)) {
            UserProfile.Entity entity = UserAccountManager.getInstance().findOrganizationById(entityId);
            if ((entity != null) && entity.isOwnerOrAdmin()) {
                comma1.setVisibility(VISIBLE);
                postBy.setVisibility(VISIBLE);
                postBy.setText(postBy.getContext().getString(R.string.lbl_post_by, feedPost.getUserName()));
            } else {
                comma1.setVisibility(GONE);
                postBy.setVisibility(GONE);
            }
        } else {
            comma1.setVisibility(GONE);
            postBy.setVisibility(GONE);
        }

        // Only FenveTixPost items get the story button, and never under code 22. The listener
        // reads currentFragment and adapterPosition at tap time, so later setter calls change what
        // is passed on.
        if (feedPost instanceof FenveTixPost) {
            if (currentFragment == 22) {
                btnStory.setVisibility(View.GONE);
            } else {
                btnStory.setVisibility(View.VISIBLE);
                btnStory.setOnClickListener(v -> {

                    LogDetailStoryActivity.start(getContext(), (FenveTixPost) feedPost, currentFragment, adapterPosition);
                });
            }
        } else {
            btnStory.setVisibility(View.GONE);
            // Removing the listener keeps a reused view from opening a story for an earlier item.
            btnStory.setOnClickListener(null);
        }
    }

    /**
     * Fills the header from an organization profile instead of a post and applies the
     * dark header style without the secondary text group.
     */
    public void setOrgProfile(@NonNull OrganizationProfile profile) {
        userIcon.setVisibility(GONE);
        orgIcon.setVisibility(VISIBLE);
        orgIcon.setOrganizationProfile(profile);

        orgIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationProfileActivity.launch(getContext(), profile.getEntityId());
            }
        });

        userName.setText(profile.getName());
        // Passing false hides textGroupSecondary, so dive type and time are not shown for a
        // profile.
        applyHeaderStyle(false);
    }

    /**
     * Fills name, dive type and time from a BaseDiscover; unlike bindWithOptions it clears nothing
     * first and leaves the icons and privacy as they are.
     */
    @Deprecated
    public void setDiscoverData(@NonNull BaseDiscover discover) {
        if (discover.getUserData() != null) {
            userIcon.setDUser(discover.getUserData());
            userName.setText(discover.getUserData().getUserName());
        }

        if (!TextUtils.isEmpty(discover.getLogTitle())) {
            String fenveTixType = "";
            // Only the titles "Free" and "Scuba" are mapped; any other non-empty title sets an
            // empty dive type, and an empty title leaves the current text.
            switch (discover.getLogTitle()) {
                case "Free":
                    fenveTixType = getContext().getString(R.string.lbl_discover_post_type_freedive_log);
                    break;
                case "Scuba":
                    fenveTixType = getContext().getString(R.string.lbl_discover_post_type_scuba_dive);
                    break;
            }
            diveType.setText(fenveTixType);
        }

        GregorianCalendar diveTimeCal = null;
        GregorianCalendar displayTimeCal = null;
        // Both times are parsed in one try with a pattern that carries a numeric zone offset; if
        // the dive time fails, the display time is never tried and both stay null.
        try {
            diveTimeCal = DateUtil.parseCalendar(discover.getDiveTime(), "yyyy-MM-dd'T'HH:mm:ssZ");
            displayTimeCal = DateUtil.parseCalendar(discover.getDisplayTime(), "yyyy-MM-dd'T'HH:mm:ssZ");
        } catch (ParseException e) {
            AppLogger.logError(TAG, "parse time fail", e);
        }

        // The display time wins when it parsed, but only if the dive time parsed too; with no dive
        // time, textArea1 is emptied.
        if (diveTimeCal != null) {
            String text = "";
            if (displayTimeCal != null) {
                text = FormatUtil.formatRelativeTime(getContext(), displayTimeCal.getTimeInMillis());
            } else {
                text = FormatUtil.formatRelativeTime(getContext(), diveTimeCal.getTimeInMillis());
            }
            textArea1.setText(text);

        } else {
            textArea1.setText("");
        }
    }

    /**
     * Changes only the text; visibility stays as bind or applyHeaderStyle left it.
     */
    public void setTextArea2Text(String text) {
        textArea2.setText(text);
    }

    /**
     * Takes a View visibility constant; the next bindWithOptions call sets the button again.
     */
    public void setStoryButtonVisibility(int visibility){
        btnStory.setVisibility(visibility);
    }

    /**
     * Colors, visibilities and the organization avatar's listener are left untouched here.
     */
    private void clearViews() {
        userIcon.setOnClickListener(null);
        userName.setText("");
        diveType.setText("");
        textArea1.setText("");
        textArea2.setText("");
    }

    /**
     * Dark translucent background with white text; true also shows and recolors the
     * secondary text group. textArea2 is always made visible and resized in px, and the privacy
     * icon hidden.
     */
    private void applyHeaderStyle(boolean isApplyTxtGroupSecondary) {
        authorView.setBackgroundResource(R.color.black_50_alpha);
        int color = DrawableUtils.getColor(getContext(), R.color.discover_dark_header_text);
        userName.setTextColor(color);
        if (isApplyTxtGroupSecondary) {
            textGroupSecondary.setVisibility(VISIBLE);
            textArea1.setTextColor(color);
            comma.setTextColor(color);
            diveType.setTextColor(color);
        } else {
            textGroupSecondary.setVisibility(GONE);
        }

        textArea2.setTextColor(color);
        // getDimensionPixelSize already returns pixels, hence COMPLEX_UNIT_PX below; the default
        // sp unit would scale the size a second time.
        float size = getResources()
                .getDimensionPixelSize(R.dimen.view_dive_author_header_media_list_index_text_size);
        textArea2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textArea2.setVisibility(VISIBLE);
        postPrivacy.setVisibility(GONE);
    }
}
