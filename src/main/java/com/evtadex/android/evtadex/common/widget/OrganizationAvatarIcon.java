/*
 * Shows an organization's avatar image with a badge drawable chosen by organization type and
 * avatar size. Construction inflates the layout, binds the image and badge views, sets the
 * drawee's placeholder and failure image, and draws the initial badge. Callers pass a profile or a
 * type and URL; the badge is updated first, then the URL is turned into a sized thumbnail URL and
 * loaded, either through Fresco into orgIcon or through Picasso into a CircleImageView added
 * behind it. The size bucket is recomputed from the layout-params width on each badge or URL
 * update, so it follows whatever width was set before the call.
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
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.utility.ImageUrls.ThumbnailSize;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import app.api.observer.StorageEndpoint;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class OrganizationAvatarIcon extends RelativeLayout {
    
    /**
     * Bound by ButterKnife in initView, so it is non-null once any constructor returns.
     */
    @BindView(R.id.org_icon)
    protected SimpleDraweeView orgIcon;

    @BindView(R.id.org_level)
    protected ImageView avatarLevelImage;

    /**
     * Created on the first Picasso load and null until then; the Fresco path never creates it.
     */
    protected CircleImageView loadingView;

    /**
     * Stays Unknown until a setter runs; setOrganizationProfile with a null profile stores null
     * here, which getBadgeResId treats like Unknown.
     */
    private OrganizationType organizationType = OrganizationType.Unknown;
    /**
     * Stays Unknown until a positive layout width is seen; an Unknown size picks the medium badge.
     */
    private ThumbnailSize avatarSize = ThumbnailSize.Unknown;


    public OrganizationAvatarIcon(Context context) {
        super(context);
        this.initView();
    }

    public OrganizationAvatarIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public OrganizationAvatarIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrganizationAvatarIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this view and the
        // returned view is this view itself.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.widget_organization_avatar, this, true);
        ButterKnife.bind(this, view);

        GenericDraweeHierarchy hierarchy = this.orgIcon.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_org_default_md);
        hierarchy.setFailureImage(R.drawable.ic_org_default_md);
        // A zero fade swaps placeholder and loaded image with no animation.
        hierarchy.setFadeDuration(0);

        // The type is still Unknown here, so the initial badge is transparent.
        this.updateBadge();
    }

    private void showDefaultIcon() {
        // Builds a resource URI for the default drawable so it loads through the drawee like any
        // remote URL.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.ic_org_default_md)
                .build();
        this.orgIcon.setImageURI(request.getSourceUri());
    }

    private void updateBadge() {
        int badgeResId = this.getBadgeResId();
        // The -1 sentinel yields a transparent drawable, which clears any badge shown before.
        Drawable badgeDrawable = (badgeResId != -1) ? ContextCompat.getDrawable(this.getContext(), badgeResId) : new ColorDrawable(Color.TRANSPARENT);
        this.avatarLevelImage.setImageDrawable(badgeDrawable);
    }

    /**
     * Maps the raw layout-params width in pixels to a size bucket: 40 gives Avatar48p, 60 gives
     * Avatar90p, 200 gives Avatar150p. A width of zero or below, such as MATCH_PARENT or
     * WRAP_CONTENT, leaves the previous bucket unchanged.
     */
    private void updateAvatarSize() {
        if (this.getLayoutParams() != null) {
            int w = this.getLayoutParams().width;
            if (w > 0) {
                if (w <= 48) {
                    this.avatarSize = ThumbnailSize.Avatar48p;
                } else if (w <= 90) {
                    this.avatarSize = ThumbnailSize.Avatar90p;
                } else {
                    this.avatarSize = ThumbnailSize.Avatar150p;
                }
            }
        }
    }

    @DrawableRes
    private int getBadgeResId() {
        this.updateAvatarSize();

        AppLogger.logMessage(OrganizationAvatarIcon.class.getSimpleName() + "_" + this.hashCode(), "getBadgeResId: " + this.avatarSize + ", organizationType: " + this.organizationType);

        // A null or Unknown type has no badge and returns -1.
        if (this.organizationType != null && this.organizationType != OrganizationType.Unknown) {
            switch (this.avatarSize) {
                case Avatar48p:
                    return this.organizationType.getSmallBadge();

                case Avatar90p:
                    return this.organizationType.getMediumBadge();

                case Avatar150p:
                    return this.organizationType.getLargeBadge();

                default:
                    return this.organizationType.getMediumBadge();
            }
        } else {
            return -1;
        }
    }

    private void loadWithPicasso(String imageUrl) {
        if (this.loadingView == null) {
            this.addLoadingView();
        }
        this.orgIcon.setVisibility(INVISIBLE);

        // fit() sizes the image to the loading view's laid-out size and centerCrop fills it; the
        // default organization drawable is shown if the load fails.
        RequestCreator builder = Picasso.with(this.getContext()).load(imageUrl);
        builder.fit();
        builder.centerCrop();
        builder.error(R.drawable.ic_org_default_md);
        builder.into(this.loadingView);
    }

    private void setIconUri(Uri uri) {
        this.orgIcon.setImageURI(uri);
    }

    private void setOrganizationIconByPicasso(String imageUrl) {
        String thumbnailUrl = this.resolveThumbnailUrl(imageUrl);
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            this.loadWithPicasso(imageUrl);
        } else {
            this.showDefaultIcon();
        }
    }

    /**
     * Only URLs that start with the profile-photo storage base get the size suffix for the current
     * bucket; other URLs come back unchanged, and null or empty input is returned as is.
     */
    private String resolveThumbnailUrl(String imageUrl) {
        this.updateAvatarSize();

        if (!TextUtils.isEmpty(imageUrl)) {
            String thumbnailUrl = imageUrl;
            if (thumbnailUrl.startsWith(StorageEndpoint.ProfilePhotoS3Url.resolve())) {
                thumbnailUrl = ImageUrls.appendThumbnailSuffix(thumbnailUrl, this.avatarSize);
            }

            int width = this.getLayoutParams() != null ? this.getLayoutParams().width : 0;
            AppLogger.logMessage(OrganizationAvatarIcon.class.getSimpleName() + "_" + this.hashCode(), this.avatarSize + ", w: " + width + ", thumbnailUrl: " + thumbnailUrl);

            return thumbnailUrl;
        } else {
            return imageUrl;
        }
    }

    private void addLoadingView() {
        this.loadingView = new CircleImageView(this.getContext());
        RelativeLayout.LayoutParams loadingImgLps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 puts the loading view first in drawing order, beneath the drawee and the badge
        // image.
        this.addView(this.loadingView, 0, loadingImgLps);

        this.orgIcon.setVisibility(INVISIBLE);
    }

    /**
     * A null profile gives a null type and an empty URL, so the badge is transparent and the
     * default icon is shown.
     */
    public void setOrganizationProfile(OrganizationProfile profile) {
        OrganizationType type = null;
        String imageUrl = "";
        if (profile != null) {
            type = profile.getType();
            imageUrl = profile.getImageUrl2();
        }

        this.setOrganization(type, imageUrl);
    }

    /**
     * 用 Facebook Fresco
     */
    public void setOrganization(OrganizationType orgType, String iconImageUrl) {
        if (iconImageUrl == null) {
            iconImageUrl = "";
        }
        // The badge is set before the icon; each step recomputes the size bucket from the current
        // width.
        this.setAvatarBadge(orgType);
        this.setOrganizationIcon(iconImageUrl);
    }

    public void setAvatarBadge(OrganizationType organizationType) {
        this.organizationType = organizationType;
        this.updateBadge();
    }

    public void setOrganizationIcon(String imageUrl) {
        // Makes orgIcon visible again in case an earlier Picasso load hid it; a loading view, if
        // one was added, stays beneath it.
        this.orgIcon.setVisibility(VISIBLE);
        String thumbnailUrl = this.resolveThumbnailUrl(imageUrl);
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            this.setIconUri(Uri.parse(thumbnailUrl));
        } else {
            this.showDefaultIcon();
        }
    }

    /**
     * 用 Picasso
     */
    public void setOrganizationProfileByPicasso(OrganizationProfile profile) {
        // Unlike setOrganizationProfile, a null profile yields Unknown rather than a null type;
        // both give a transparent badge.
        String imageUrl = "";
        OrganizationType type = OrganizationType.Unknown;
        if (profile != null) {
            imageUrl = profile.getImageUrl2();
            type = profile.getType();
        }

        this.setAvatarBadge(type);
        this.setOrganizationIconByPicasso(imageUrl != null ? imageUrl : "");
    }

    public OrganizationType getCurrentOrganizationType() {
        return this.organizationType;
    }

    public SimpleDraweeView getOrganizationIconImageView() { return this.orgIcon; }
}
