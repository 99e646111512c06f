/*
 * Fills one recycler row from an OrganizationProfile: name, short bio, cover image, type tag,
 * follower count, up to five staff avatars and a follow button. bindProfile is the entry point and
 * calls each of the other helpers. loadBackground records the cover source in coverSourceUrl, then
 * loadCoverImage tries a thumbnail url through MediaCacheManager and falls back to the original
 * url; a download result is dropped when coverSourceUrl has changed because the row was rebound.
 * When the user is logged in, tapping Follow calls followOrganization. That method shows a
 * progress dialog while the request runs, redraws the button on a non-empty result and passes the
 * updated profile to the listener.
 */
package com.evtadex.android.evtadex.screen.main.community.viewHolder;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow.FollowService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.StaffData;
import com.evtadex.android.evtadex.common.manager.MediaCacheManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class OrganizationViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used for string lookups and for opening the organization screen; the other click handlers
     * use itemView.getContext() instead.
     */
    private Context context;

    @BindView(R.id.organization_layout)
    protected View orgLayout;
    @BindView(R.id.background_view)
    protected SimpleDraweeView backgroundView;
    @BindView(R.id.organization_icon)
    protected OrganizationAvatarIcon orgIcon;
    @BindView(R.id.text_organization_name)
    protected TextView orgNameText;
    @BindView(R.id.text_organization_description)
    protected TextView orgDescriptionText;
    @BindView(R.id.organization_type)
    protected TextView orgTypeText;
    @BindView(R.id.button_follow)
    protected Button buttonFollow;
    @BindView(R.id.text_follow_count)
    protected TextView textFollowCount;
    /**
     * Five staff avatar slots in layout order; bindStaffIcons fills them by index and hides the
     * unused ones.
     */
    @BindViews({R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4, R.id.icon_5})
    protected List<AccountAvatarIcon> iconList;
    /**
     * Holds at most one dialog: showProgressDialog overwrites it and dismissProgressDialog sets it
     * back to null.
     */
    private ProgressDialog progressDialog;
    private OrganizationProfileListener listener;
    /**
     * The last non-null profile passed to bindProfile; binding null does not clear it.
     * followOrganization sets its follow flag and hands it to the listener.
     */
    private OrganizationProfile profile;
    /**
     * The original, unsuffixed cover url of the current binding, or null after binding null.
     * Pending cover downloads compare their snapshot with it to detect a rebind.
     */
    private String coverSourceUrl;

    /**
     * Called after a successful follow with the same profile object, its follow flag now true, so
     * the owner can update its own data.
     */
    public interface OrganizationProfileListener {
        void onProfileChanged(OrganizationProfile profile);
    }

    public OrganizationViewHolder(View itemView, Context context, OrganizationProfileListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        // Must run before any bind method, because it assigns every @BindView field from itemView.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Clears the image first so that a recycled row does not keep the previous cover while the new
     * one loads. The unsuffixed url is kept as the fallback and as the rebind marker.
     */
    private void loadBackground(String backgroundUrl) {
        backgroundView.setImageURI("");
        String backgroundFile = backgroundUrl;
        coverSourceUrl = backgroundUrl;
        backgroundUrl = ImageUrls.appendThumbnailSuffix(backgroundUrl, ImageUrls.ThumbnailSize.GroupCover);

        loadCoverImage(backgroundUrl, backgroundFile);
    }

    /**
     * Slot i is shown only when staffs has a non-null entry at i; every other slot is made
     * INVISIBLE, so it keeps its space. For example, three staff fill slots 0–2 and hide 3–4, and
     * a sixth staff member is never shown.
     */
    private void bindStaffIcons(OrganizationProfile organizationProfile) {
        List<StaffData> staffs = organizationProfile.getStaffs();
        for (int i = 0; i < iconList.size(); i++) {
            if (staffs != null && i < staffs.size() && staffs.get(i) != null) {
                AccountAvatarIcon icon = iconList.get(i);
                icon.setVisibility(View.VISIBLE);
                icon.setBadgeAndPicassoIcon(staffs.get(i).getDiveType(), staffs.get(i).getUserImageUrl());
                // A final copy of the index for the click listener, which reads staffs.get(j) only
                // when the avatar is tapped.
                final int j = i;

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileActivity.start(itemView.getContext(),
                                staffs.get(j).getOwnerId());
                    }
                });
            } else {
                iconList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With null, the texts are cleared, the follow button is hidden, the row click is removed and
     * coverSourceUrl is nulled, so that a pending cover download is ignored.
     */
    public void bindProfile(final OrganizationProfile organizationProfile) {
        if (organizationProfile != null) {
            profile = organizationProfile;
            orgNameText.setText(organizationProfile.getName());
            orgDescriptionText.setText(organizationProfile.getShortBio());

            loadBackground(organizationProfile.getBackgroundUrl());

            orgIcon.setOrganizationProfile(organizationProfile);

            // For example, a follower count of 42 gives "42 " followed by the followers label.
            String followerCountText = String.valueOf(organizationProfile.getFollowerCount()) + " "
                    + context.getString(R.string.lbl_profile_followers);
            textFollowCount.setText(followerCountText);

            OrganizationType type = organizationProfile.getType();
            // For Unknown, the type tag is hidden, so a recycled row does not show the previous
            // organization's tag.
            if (type != OrganizationType.Unknown) {
                orgTypeText.setVisibility(View.VISIBLE);
                orgTypeText.setText(type.getLabel());
                Drawable textBackground = orgTypeText.getBackground();
                // The tag color is set only when the background is a GradientDrawable; any other
                // background keeps its own color.
                if (textBackground instanceof GradientDrawable) {
                    ((GradientDrawable) textBackground).setColor(type.getColor());
                }
            } else {
                orgTypeText.setVisibility(View.INVISIBLE);
            }

            updateFollowButton(organizationProfile.isFollow(), organizationProfile.getEntityId(), organizationProfile.getRole());

            bindStaffIcons(organizationProfile);

            orgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses this binding's organizationProfile, captured by the listener, so each
                    // rebind installs a new listener for the new entity id.
                    OrganizationProfileActivity.launch(OrganizationViewHolder.this.context, organizationProfile.getEntityId());
                }
            });
        } else {
            orgNameText.setText("");
            orgDescriptionText.setText("");
            backgroundView.setImageURI("");
            textFollowCount.setText("");
            buttonFollow.setVisibility(View.INVISIBLE);
            orgLayout.setOnClickListener(null);
            coverSourceUrl = null;
        }
    }

    /**
     * A cached file is shown at once. Otherwise the url is downloaded, and a failed download is
     * retried once with fallbackUrl.
     */
    private void loadCoverImage(final String imageUrl, final String fallbackUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            File cachedFile = MediaCacheManager.getInstance().getCachedFile(imageUrl);
            if (cachedFile != null && cachedFile.exists()) {
                backgroundView.setImageURI(Uri.fromFile(cachedFile));
            } else {
                // Snapshot of the cover source at request time. The fallback retry keeps the same
                // coverSourceUrl, so its result still passes the check below.
                final String requestedCover = coverSourceUrl;
                MediaCacheManager.getInstance().downloadToCache(imageUrl, new ApiCallback() {
                    @Override
                    public void onResult(Object object) {
                        // The row was rebound or cleared while downloading, so this result belongs
                        // to another cover and must not be shown.
                        if (!TextUtils.equals(requestedCover, coverSourceUrl)) {
                            return;
                        }
                        File file = (File) object;
                        boolean fallbackNeeded = file == null || !file.exists();
                        // retry with the fallback url when the download gave no usable file
                        if (!TextUtils.isEmpty(fallbackUrl) && fallbackNeeded) {
                            // Passing null as the fallback limits this to one retry; if the second
                            // download also fails, one of the branches below is taken.
                            loadCoverImage(fallbackUrl, null);
                        } else if (file != null) {
                            backgroundView.setImageURI(Uri.fromFile(file));
                        } else {
                            backgroundView.setImageURI("");
                        }
                    }
                });
            }
        } else {
            backgroundView.setImageURI("");
        }
    }

    /**
     * Roles 0 and 1 hide the button entirely. Any other role shows either a filled Follow button
     * or an outlined Following label.
     */
    private void updateFollowButton(boolean isFollowing, final String organizationId, int role) {
        if (role == 0 || role == 1) {
            buttonFollow.setVisibility(View.INVISIBLE);
            return;
        }

        if (!isFollowing) {
            buttonFollow.setVisibility(View.VISIBLE);
            buttonFollow.setBackground(ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.shape_round_rectangle_1dp_primary_highlight_solid));
            buttonFollow.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            buttonFollow.setText(itemView.getContext().getString(R.string.btn_profile_follow));
            buttonFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserAccountManager.getInstance().isLoggedIn()) {
                        // The role is passed on so that the redraw after a successful follow
                        // applies the same role rule.
                        followOrganization(organizationId, role);
                    } else {
                        ((MainActivityNew) itemView.getContext()).showLoginOrSignUpDialog();
                    }
                }
            });
        } else {
            buttonFollow.setVisibility(View.VISIBLE);
            buttonFollow.setBackground(ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.shape_round_rect_1dp_25_alpha_with_primary_highlight_stroke));
            buttonFollow.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_highlight));
            buttonFollow.setText(itemView.getContext().getString(R.string.btn_discover_following));
            // In the following state the click listener is removed, so this row offers no way to
            // unfollow.
            buttonFollow.setOnClickListener(null);
        }
    }

    /**
     * onSubscribe shows the dialog before the result arrives, and both onSuccess and onError
     * dismiss it. A response with an empty result string counts as not followed and leaves the
     * button unchanged.
     */
    private void followOrganization(final String organizationId, final int role) {
        ApiRequester.request(ApiRequester.create(FollowService.class).followEntity(organizationId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        showProgressDialog(itemView.getContext().getString(R.string.lbl_common_requesting));
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        boolean isSuccessful = !TextUtils.isEmpty(response.getResult());
                        if (isSuccessful) {
                            updateFollowButton(true, organizationId, role);
                            // profile is non-null here, because bindProfile stores it before it
                            // wires the button that starts this request.
                            if (listener != null) {
                                profile.setFollow(true);
                                listener.onProfileChanged(profile);
                            }
                        }
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so it stays up until the request finishes.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(itemView.getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so that a second dismiss call does nothing.
            progressDialog = null;
        }
    }
}
