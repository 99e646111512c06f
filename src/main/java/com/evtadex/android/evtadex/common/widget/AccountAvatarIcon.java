/*
 * Shows a user's round avatar picture with a badge icon laid over it, choosing the badge from a
 * user-type string and the picture from an image URL. The setters set the badge through
 * setAvatarBadge, which redraws the badge image; setUserAndBadge can skip this. They load the
 * picture either through setUserIcon into the Fresco view accountIcon, or through
 * setUserIconByPicasso into a CircleImageView that is created on first use and hides accountIcon.
 * Both paths first read the layout-params width into avatarSize, which picks the badge drawable
 * size and the thumbnail suffix.
 */
package com.evtadex.android.evtadex.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.api.observer.StorageEndpoint;
import app.model.profile.UserProfile;
import app.media.group.FeedPost;
import app.group.model.UserInfo;

public class AccountAvatarIcon extends RelativeLayout {

	@BindView(R.id.account_level)
	protected ImageView avatarLevelImage;

	@BindView(R.id.account_icon)
	protected SimpleDraweeView accountIcon;


	/**
	 * Null until the first Picasso load. createLoadingOverlay then adds it once, and it is reused
	 * for every later Picasso load. While it exists, this class leaves accountIcon invisible.
	 */
	protected CircleImageView loadingOverlay;

	private AvatarBadge avatarBadge = AvatarBadge.NORMAL;

	/**
	 * Unknown until updateAvatarSize sees a positive layout width. After that it keeps the last
	 * size found, since a non-positive width leaves it unchanged.
	 */
	private ImageUrls.ThumbnailSize avatarSize = ImageUrls.ThumbnailSize.Unknown;
	public AccountAvatarIcon(Context context) {
		super(context);
		initView();
	}

	public AccountAvatarIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AccountAvatarIcon(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AccountAvatarIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * A null profile, or a type string that badgeFromString does not match, gives NORMAL.
	 */
	public static AvatarBadge getBadgeOf(final UserProfile profile) {
		AvatarBadge type = AvatarBadge.NORMAL;
		if (profile != null) {
			type = badgeFromString(profile.getUserDiveType());
		}
		return type;
	}

	/**
	 * Matches case-sensitively, with "Pro" mapping to INSTRUCTOR. Null, empty and unlisted strings
	 * such as "VIP" give NORMAL, so this path never yields VIP.
	 */
	private static AvatarBadge badgeFromString(String diveType) {
		final AvatarBadge avatarBadge;
		avatarBadge = AvatarBadge.NORMAL;
		if (!TextUtils.isEmpty(diveType)) {
			switch (diveType) {
				case "Ambassador":
					return AvatarBadge.AMBASSADOR;
				case "Reseller":
					return AvatarBadge.RESELLER;
				case "Pro":
					return AvatarBadge.INSTRUCTOR;
				case "Regular":
					return AvatarBadge.NORMAL;
			}
		}
		return avatarBadge;
	}

	@DrawableRes
	private int getBadgeResId(AvatarBadge avatarBadge) {

		updateAvatarSize();
		AppLogger.logMessage(AccountAvatarIcon.class.getSimpleName() + "_" + this.hashCode(),
        "getBadgeResId: " + avatarSize + ", userType: " + avatarBadge);

		// 48p uses the small drawable, 90p the middle one and 150p the large one; Unknown falls
		// through to the middle one. NORMAL and RESELLER carry -1 in all three slots, so for them
		// the result is -1 whatever the size.
		switch (avatarSize) {
			case Avatar48p:
				return avatarBadge.drawable_small;
			case Avatar90p:
				return avatarBadge.drawable_middle;
			case Avatar150p:
				return avatarBadge.drawable_large;
		}
		return avatarBadge.drawable_middle;
	}

	/**
	 * Left wrap_content (or unbounded), the avatar takes a 48 dp square of its own: its layout's
	 * root is match_parent and would take all the room its parent offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, at density 2.0 the default is 96 px. resolveSize keeps 96 when
		// unconstrained and gives min(96, 60) = 60 under an AT_MOST limit of 60. The spec is then
		// forced to EXACTLY so the match_parent children fill that square.
		int defaultSizePx = Math.round(48 * getResources().getDisplayMetrics().density);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(defaultSizePx, widthMeasureSpec), MeasureSpec.EXACTLY);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(defaultSizePx, heightMeasureSpec), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with attachToRoot true makes the layout's views children of this view. Binding
		// must come before the hierarchy setup below, which needs accountIcon.
		ButterKnife.bind(this, inflater.inflate(R.layout.widget_account_avatar, this, true));

		// Removing the fade effect so it doesn't show the image loading.
		GenericDraweeHierarchy hierarchy = accountIcon.getHierarchy();
		hierarchy.setPlaceholderImage(R.drawable.ic_avatar_default);
		hierarchy.setFailureImage(R.drawable.ic_avatar_default);
		hierarchy.setFadeDuration(0);

		// With the default NORMAL badge this sets a transparent drawable, since NORMAL has no
		// badge resource.
		updateBadgeImage();
	}

	private void showDefaultImage() {
		// Fresco turns the resource id into a resource URI, so the default avatar goes through the
		// same setImageURI path as a remote picture.
		final ImageRequest request = ImageRequestBuilder
				.newBuilderWithResourceId(R.drawable.ic_avatar_default)
				.build();
		accountIcon.setImageURI(request.getSourceUri());
	}

	/**
	 * Returns the current AvatarBadge, used to determine the type of user.
	 */
	public AvatarBadge getCurrentAvatarBadge() {
		return avatarBadge;
	}

	/**
	 * Returns the badge string of the current avatar badge.
	 * This value will be an empty string for normal users.
	 */
	@Deprecated
	public String getCurrentAvatarBadgeString() {
		return (avatarBadge == AvatarBadge.NORMAL)?"" : avatarBadge.badge;
	}

	public SimpleDraweeView getUserIconImageView() {
		return accountIcon;
	}

	/**
	 * Updates the Badge and refreshes its image.
	 */
	public void setAvatarBadge(final AvatarBadge badge) {
		// badge must not be null, because getBadgeResId reads its drawable fields.
		avatarBadge = badge;
		updateBadgeImage();
	}

	private void updateBadgeImage() {
		final int resId = getBadgeResId(avatarBadge);
		// -1 means no badge image. The transparent drawable replaces any badge shown before, so
		// switching to NORMAL or RESELLER clears it.
		final Drawable level = resId != -1 ? ContextCompat.getDrawable(getContext(), resId)
				: new ColorDrawable(Color.TRANSPARENT);
		avatarLevelImage.setImageDrawable(level);
	}

	private void updateAvatarSize() {
		// Reads the width from layout params, which is in pixels, not the measured size.
		// MATCH_PARENT and WRAP_CONTENT are negative and leave avatarSize unchanged. For example,
		// a width of 60 gives Avatar90p and 120 gives Avatar150p.
		if (getLayoutParams() != null){
			int w = getLayoutParams().width;
			if (w > 0){
				if(w<=48){
					avatarSize = ImageUrls.ThumbnailSize.Avatar48p;
				}else if(w<=90){
					avatarSize = ImageUrls.ThumbnailSize.Avatar90p;
				}else{
					avatarSize = ImageUrls.ThumbnailSize.Avatar150p;
				}
			}
		}
	}

	/**
	 * Updates the User icon and the Badge
	 */
	@Deprecated
	public void setDUerByPicasso(final UserProfile myDive) {
		// A null profile gives the NORMAL badge and an empty URL, which shows the default picture.
		setAvatarBadge(getBadgeOf(myDive));
		final String userUrl = (myDive != null ? myDive.getUserImageUrl() : "");
		setUserIconByPicasso(userUrl);
	}

	/**
	 * Updates the User icon and the Badge
	 */
	@Deprecated
	public void setDUser(final UserProfile myDive) {
		setAvatarBadge(getBadgeOf(myDive));
		final String userUrl = (myDive != null ? myDive.getUserImageUrl() : "");
		setUserIcon(userUrl);
	}

	/**
	 * Updates the User icon and the Badge
	 */
	public void setUserData(final UserInfo myDive) {
		String diveType = "";
		String userUrl = "";
		// A null user leaves both strings empty. Fields that are themselves null are handled by
		// setBadgeAndIcon.
		if(myDive != null) {
			diveType = myDive.getUserDiveType();
			userUrl = myDive.getUserImageUrl();
		}

		setBadgeAndIcon(diveType, userUrl);
	}

	/**
	 * Updates the User icon and the Badge, loading the icon with Picasso.
	 */
	public void setUserDataByPicasso(final UserInfo data){
		String diveType = "";
		String userUrl = "";
		if (data != null){
			diveType = data.getUserDiveType();
			userUrl = data.getUserImageUrl();
		}
		setAvatarBadge(diveType);
		setUserIconByPicasso((userUrl != null ? userUrl : ""));
	}


    private void setImageUri(Uri uri){
        accountIcon.setImageURI(uri);
    }

	public void setUserIcon(final String url) {
		final Uri uri;
		final String thumbUrl;

		// has to update the avatar size prior the resolveThumbnail.
		thumbUrl = resolveThumbnailUrl(url);
		// Uri.parse does not return null, so the default picture is shown exactly when the
		// resolved URL is null or empty.
		if(!TextUtils.isEmpty(thumbUrl)){
			uri = Uri.parse(thumbUrl);
		} else{
			uri = null;
		}

		if (uri != null) {
			setImageUri(uri);
		} else {
			showDefaultImage();
		}
	}


	public void setBadgeAndIcon(final String diveType, final String url) {
		// A null diveType needs no guard, since setAvatarBadge(String) calls equals on the badge
		// side and falls back to NORMAL.
		final String myUrl = url != null ? url : "";
		setAvatarBadge(diveType);
		setUserIcon(myUrl);
	}

	public void setBadgeAndPicassoIcon(final String diveType, final String url) {
		final String myUrl = url != null ? url : "";
		setAvatarBadge(diveType);
		setUserIconByPicasso(myUrl);
	}

    /**
     * Updates the User icon and the Badge, loading the icon with Picasso.
     */
    public void setUserDataByPicasso(final User user) {
        setUserAndBadge(user, true);
    }

	/**
	 * Updates the User icon, and the Badge when withBadge is set, loading the icon with Picasso.
	 */
	public void setUserAndBadge(final User user, final boolean withBadge) {
		String diveType = "";
		String userUrl = "";
		if (user != null){
			diveType = user.getUserDiveType();
			userUrl = user.getUserImageUrl();
		}

		// With withBadge false the badge set earlier stays as it is, and only the picture changes.
		if (withBadge) {
		    setAvatarBadge(diveType);
        }
		setUserIconByPicasso((userUrl != null ? userUrl : ""));
	}

	private void setUserIconByPicasso(final String userImageURL) {
		final String thumbUrl;

		// Also refreshes avatarSize; a null or empty result takes the default branch.
		thumbUrl = resolveThumbnailUrl(userImageURL);
		if(!TextUtils.isEmpty(thumbUrl)){
			loadPicassoImage(userImageURL);
		} else{
			if (loadingOverlay != null) {
				// Cancelling first stops a pending Picasso load from replacing the default picture
				// when it finishes. With no overlay yet there is nothing to cancel.
				Picasso.with(getContext()).cancelRequest(loadingOverlay);
				loadingOverlay.setImageResource(R.drawable.ic_avatar_default);
			}
			showDefaultImage();
		}
	}

    private void loadPicassoImage(final String thumbUrl){
		if(loadingOverlay == null){
	        createLoadingOverlay();
	    }
        // fit() waits until the overlay has been measured and resizes to its bounds, centerCrop
        // fills the square, and a failed load shows the default avatar. A new request into the
        // same overlay replaces any earlier one still pending.
        RequestCreator creator = Picasso.with(getContext()).load(thumbUrl);
		creator.fit();
		creator.centerCrop();
        creator.error(R.drawable.ic_avatar_default);
        creator.into(loadingOverlay);
    }

    private void createLoadingOverlay(){
        loadingOverlay = new CircleImageView(getContext());
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 puts the overlay first among the children, so it is drawn under the inflated
        // views and the badge stays on top. accountIcon becomes INVISIBLE rather than GONE, so it
        // keeps its place in the layout.
        addView(loadingOverlay, 0, params);
        accountIcon.setVisibility(View.INVISIBLE);
    }

	private String resolveThumbnailUrl(String originalUrl) {
		// has to update the avatar size prior the resolveThumbnail.
		updateAvatarSize();
		// Null or empty input is returned unchanged. Only URLs under the profile-photo storage
		// address get the size suffix; any other non-empty URL is logged and returned as given.
		if(!TextUtils.isEmpty(originalUrl)){
		    if (originalUrl.startsWith(StorageEndpoint.ProfilePhotoS3Url.resolve())) {
			    originalUrl = ImageUrls.appendThumbnailSuffix(originalUrl, avatarSize);
			}
            final int width = getLayoutParams() != null ? getLayoutParams().width : 0;
            AppLogger.logMessage(AccountAvatarIcon.class.getSimpleName() + "_" + this.hashCode(), avatarSize + ", w: " + width + ", thumbnailUrl: " + originalUrl);
		}
		return originalUrl;
    }

	/**
	 * Sets the badge matching the given dive type; any other value sets the normal badge.
	 */
	public void setAvatarBadge(final String diveType) {
		// Same mapping as badgeFromString: exact, case-sensitive matches, with null, "Regular",
		// "VIP" and anything else giving NORMAL.
		AvatarBadge avatarBadge = AvatarBadge.NORMAL;
		if(AvatarBadge.AMBASSADOR.badge.equals(diveType)){
			avatarBadge = AvatarBadge.AMBASSADOR;
		}else if(AvatarBadge.RESELLER.badge.equals(diveType)){
			avatarBadge = AvatarBadge.RESELLER;
		}else if(AvatarBadge.INSTRUCTOR.badge.equals(diveType)){
			avatarBadge = AvatarBadge.INSTRUCTOR;
		}
		setAvatarBadge(avatarBadge);
	}

	/**
	 * Updates the User icon and the Badge from the poster of a feed post.
	 */
	public void setUserData(final FeedPost feedPost) {
		String diveType = "";
		String userUrl = "";
		if(feedPost != null) {
			userUrl = feedPost.getUserImageUrl();
			diveType = feedPost.getUserDiveType();
		}
		setBadgeAndIcon(diveType, userUrl);
	}


	/**
	 * Updates the User icon and the Badge from the poster of a feed post, loading the icon with Picasso.
	 */
	public void setUserDataByPicasso(final FeedPost feedPost) {
		String diveType = "";
		String userUrl = "";
		if (feedPost != null){
			userUrl = feedPost.getUserImageUrl();
			diveType = feedPost.getUserDiveType();
		}

		setAvatarBadge(diveType);
		setUserIconByPicasso((userUrl != null ? userUrl : ""));
	}

	/**
	 * Each badge string is the user-type value that the string setters match. The three drawables
	 * are the large, middle and small badge images, with -1 meaning none. VIP can be set only
	 * through setAvatarBadge(AvatarBadge), since no string path maps to it.
	 */
	public enum AvatarBadge {
		NORMAL("Regular", -1, -1, -1),
		INSTRUCTOR("Pro", R.drawable.ava_badge_pro_lg, R.drawable.ava_badge_pro_md, R.drawable.ava_badge_pro_sm),
		RESELLER("Reseller", -1, -1, -1),
		AMBASSADOR("Ambassador", R.drawable.ava_badge_ambassador_lg, R.drawable.ava_badge_ambassador_md, R.drawable.ava_badge_ambassador_sm),
		VIP("VIP", R.drawable.ava_badge_vip_lg, R.drawable.ava_badge_vip_md, R.drawable.ava_badge_vip_sm);
		public final String badge;
		@DrawableRes
		public final int drawable_large;
		@DrawableRes
		public final int drawable_middle;
		@DrawableRes
		public final int drawable_small;
		AvatarBadge(final String badge,
								@DrawableRes final int drawable_large,
								@DrawableRes final int drawable_middle,
								@DrawableRes final int drawable_small) {
			this.badge = badge;
			this.drawable_large = drawable_large;
			this.drawable_middle = drawable_middle;
			this.drawable_small = drawable_small;
		}
	}

	
}
