/*
 * Binds a RecyclerView row to one GroupProfileData: name, description, cover image, up to five
 * member avatars, member and post counts, an unread badge and a join button. The cover loads from
 * the media cache or is downloaded. A counter bumped on each bind lets late download results for
 * an earlier group be dropped. Tapping the row opens GroupProfileActivity. Tapping Join sends a
 * join request that shows a blocking progress dialog and, on a non-null result, switches the
 * button to its joined look and updates the group's join status.
 */
package com.evtadex.android.evtadex.screen.main.community.viewHolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.group.model.GroupProfileData;
import app.group.model.UserInfo;
import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.common.manager.MediaCacheManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class DiveGroupViewHolder extends RecyclerView.ViewHolder {

    /**
     * Also used as an Activity to start GroupProfileActivity, so the context passed in must be
     * one.
     */
    private Context context;

    @BindView(R.id.group_layout)
    protected View groupLayout;

    @BindView(R.id.group_name_text)
    protected TextView groupNameText;

    @BindView(R.id.description_group_text)
    protected TextView groupDescriptionText;

    @BindView(R.id.button_join)
    protected Button buttonJoin;

    @BindView(R.id.count_member_text)
    protected TextView countMemberText;
    @BindView(R.id.member_text)
    protected TextView memberText;
    @BindView(R.id.count_post_text)
    protected TextView countPostText;
    @BindView(R.id.post_text)
    protected TextView postText;

    @BindView(R.id.unread_count)
    protected TextView unreadCountText;

    @BindView(R.id.background_view)
    protected SimpleDraweeView backgroundView;

    @BindViews({R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4, R.id.icon_5})
    protected List<AccountAvatarIcon> iconList;

    /**
     * Non-null only while a join or leave request shows its dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Bumped by every bindCover call. A download callback compares it with the value captured when
     * its load began.
     */
    private int coverBindCount;

    public DiveGroupViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    private void showUnreadBadge() {
        unreadCountText.setVisibility(View.VISIBLE);
    }

    /**
     * More than 1 gets the plural label, exactly 1 the singular, and 0 or less blanks both the
     * label and the number.
     */
    private void bindMemberCount(GroupProfileData group) {
        int countNum = group.getMemberCount();
        String countText = FormatUtil.formatCount(countNum, false);
        if(countNum > 1) {
            memberText.setText(R.string.lbl_community_group_members);
            countMemberText.setText(countText);
        } else if (countNum == 1) {
            memberText.setText(R.string.lbl_community_group_member);
            countMemberText.setText(countText);
        } else {
            memberText.setText("");
            countMemberText.setText("");
        }
    }

    private void bindPostCount(GroupProfileData group) {
        int countNum = group.getPostCount();
        String countText = FormatUtil.formatCount(countNum, false);
        if(countNum > 1) {
            postText.setText(R.string.lbl_community_group_posts);
            countPostText.setText(countText);
        } else if (countNum == 1) {
            postText.setText(R.string.lbl_common_post_noun);
            countPostText.setText(countText);
        } else {
            postText.setText("");
            countPostText.setText("");
        }
    }

    private void bindMemberIcons(final GroupProfileData group) {

        final List<UserInfo> members = group.getMembers();
        // One slot per bound icon view. Slot i shows member i, and a null or missing member hides
        // the slot, so a null at index 1 hides the second icon while the third still shows member
        // 2.
        int iconCount = iconList.size();
        for(int i = 0; i < iconCount; i++) {
            if(members != null && i < members.size() && members.get(i) != null) {
                AccountAvatarIcon icon = iconList.get(i);
                icon.setVisibility(View.VISIBLE);
                icon.setUserDataByPicasso(members.get(i));
                // The loop index is copied into a final local so each click handler opens the
                // profile of its own member.
                final int index = i;
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileActivity.start(itemView.getContext(), members.get(index).ownerId);
                    }
                });
            } else {
                AccountAvatarIcon icon = iconList.get(i);
                icon.setVisibility(View.GONE);
            }
        }

    }

    private void bindUnreadCount(GroupProfileData group) {
        int unreadCount = group.getUnreadCount();
        if(unreadCount > 0) {
            if(unreadCountText.getVisibility() != View.VISIBLE) {
                unreadCountText.setVisibility(View.VISIBLE);
            }

            // Counts from 1 to 20 are shown as they are; 21 and above show "20+".
            if(unreadCount <= 20) {
                unreadCountText.setText(String.valueOf(unreadCount));
            } else {
                unreadCountText.setText("20+");
            }
        } else {
            if(unreadCountText.getVisibility() == View.VISIBLE) {
                unreadCountText.setVisibility(View.GONE);
            }
        }
    }

    private void bindCover(final String coverPhoto) {
        // Clears the old picture right away so a recycled row never shows another group's cover
        // while the new one loads.
        backgroundView.setImageURI("");
        coverBindCount++;
        // Loading tries the thumbnail URL first and the unmodified cover URL as the fallback.
        String coverUrl = ImageUrls.appendThumbnailSuffix(coverPhoto, ImageUrls.ThumbnailSize.GroupCover);
        loadCover(coverUrl, coverPhoto);

    }

    private void bindJoinedState(final GroupProfileData group) {
        buttonJoin.setVisibility(View.VISIBLE);
        // The click handler below does nothing. Setting it replaces any earlier join handler, so a
        // joined row sends no request.
        buttonJoin.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_round_rect_1dp_25_alpha_with_primary_highlight_stroke));
        buttonJoin.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_highlight));
        buttonJoin.setText(itemView.getContext().getString(R.string.lbl_community_joined_group));
        buttonJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void bind(final GroupProfileData groupProfileData, boolean justSubscribed, final boolean trackClick) {

        if (groupProfileData != null) {

            groupNameText.setText(groupProfileData.getGroupName());
            groupDescriptionText.setText(groupProfileData.getGroupDescription());

            bindCover(groupProfileData.getBackgroundImg());
            // Bound before the icons and counts. It also resets the unread badge, which otherwise
            // keeps the state of a recycled row.
            bindButtonState(justSubscribed, groupProfileData);
            bindMemberIcons(groupProfileData);

            bindMemberCount(groupProfileData);
            bindPostCount(groupProfileData);

            groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The analytics event is sent first, so it fires even when the connectivity
                    // check below stops navigation.
                    if(trackClick){
                        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickSuggestGroupEvent, new HashMap<String, String>() {{
                            put("target", groupProfileData.getGroupId());
                        }});
                    }

                    // Offline taps do nothing.
                    if (NetworkUtils.isConnected()) {

                        Intent intent = new Intent(context, GroupProfileActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("DIVE_GROUP_ID", groupProfileData.getGroupId());
                        // The join status is passed as the raw int read when the row was bound, or
                        // as updated by a join in this holder.
                        bundle.putInt("IS_JOINED", groupProfileData.getJoinStatus());
                        intent.putExtras(bundle);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        ((Activity) context).startActivityForResult(intent, 3769, options.toBundle());
                    }

                }
            });
        } else {
            // A null group clears the texts, cover and join button and removes the row's click
            // handler.
            groupNameText.setText("");
            groupDescriptionText.setText("");
            backgroundView.setImageURI("");

            hideJoinButton();
            countMemberText.setText("");
            countPostText.setText("");
            groupLayout.setOnClickListener(null);
        }

    }

    private void dismissProgress() {
        // The dialog is dropped only when it is currently showing.
        if(progressDialog !=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void loadCover(final String coverUrl, final String fallbackUrl) {
        // Captures the current bind generation so a late callback can tell whether the row has
        // been rebound since.
        final int bindId = coverBindCount;
        if(!TextUtils.isEmpty(coverUrl)) {
            File cachedFile = MediaCacheManager.getInstance().getCachedFile(coverUrl);
            // A cache hit is shown at once with no download.
            if(cachedFile != null && cachedFile.exists()) {
                backgroundView.setImageURI(Uri.fromFile(cachedFile));
            } else {
                MediaCacheManager.getInstance().downloadToCache(coverUrl, new ApiCallback() {
                    @Override
                    public void onResult(Object result) {
                        // Download results arrive asynchronously; one for an earlier bind is
                        // dropped, as the holder now shows another group.
                        if(bindId != coverBindCount) {
                            return;
                        }
                        File cachedFile = (File) result;
                        boolean isCachedFileEmpty = cachedFile == null || !cachedFile.exists();
                        // Example: the thumbnail download yields no file while the cover URL is
                        // non-empty, so the load retries once with the cover URL. The retry passes
                        // a null fallback, so a second failure leaves the cover blank.
                        if(!TextUtils.isEmpty(fallbackUrl) && isCachedFileEmpty) {
                            loadCover(fallbackUrl, null);
                        } else if (cachedFile != null) {
                            backgroundView.setImageURI(Uri.fromFile(cachedFile));
                        }
                    }
                });
            }
        } else {
            backgroundView.setImageURI("");
        }
    }

    private void bindButtonState(boolean justSubscribed, GroupProfileData groupProfileData) {
        // Hidden first, so only the just-subscribed path below shows the badge.
        unreadCountText.setVisibility(View.GONE);
        // A fresh subscription hides the join button and shows the unread count, whatever the join
        // status.
        if(justSubscribed) {
            hideJoinButton();
            showUnreadBadge();
            bindUnreadCount(groupProfileData);
        } else if (groupProfileData.getJoinStatus() == 1) {
            bindJoinedState(groupProfileData);
        } else if (groupProfileData.getJoinStatus() == 0) {
            bindJoinButton(groupProfileData);
        } else {
            hideJoinButton();
        }
    }

    private void bindJoinButton(final GroupProfileData group) {
        buttonJoin.setVisibility(View.VISIBLE);
        buttonJoin.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_round_rectangle_1dp_primary_highlight_solid));
        buttonJoin.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.textColorPrimary));
        buttonJoin.setText(itemView.getContext().getString(R.string.btn_community_join_group));
        buttonJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the row's context to be MainActivityNew when the user is not logged in.
                if(UserAccountManager.getInstance().isLoggedIn()) {
                    sendJoinRequest(group, true);
                } else {
                    ((MainActivityNew)itemView.getContext()).showLoginOrSignUpDialog();
                }
            }
        });
    }

    private void hideJoinButton() {
        buttonJoin.setVisibility(View.GONE);
    }

    private void sendJoinRequest(final GroupProfileData group, final boolean isJoinRequest) {
        final GroupService groupService = ApiRequester.create(GroupService.class);

        // A false flag sends leaveGroup and true sends requestJoin, both for the same group id.
        ApiRequester.request(!isJoinRequest ? groupService.leaveGroup(group.getGroupId()) : groupService.requestJoin(group.getGroupId()))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed on failure too, so the UI never stays blocked.
                        super.onError(e);
                        dismissProgress();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showProgress(itemView.getContext().getString(R.string.lbl_common_requesting));
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        String groupId = response.getResult();
                        // A null result leaves the button and the group's join status unchanged,
                        // though the dialog is still dismissed.
                        if(groupId != null) {
                            if(isJoinRequest) {
                                bindJoinedState(group);
                                group.setJoinStatus(1);
                                // Only a join asks MentionManager to refresh its UI.
                                MentionManager.getInstance().requestUiRefresh();
                            } else {
                                bindJoinButton(group);
                                group.setJoinStatus(0);
                            }
                        }
                        dismissProgress();
                    }
                });
    }

    private void showProgress(String message) {
        progressDialog = new ProgressDialog(itemView.getContext());
        // Not cancelable, so the dialog stays until the request succeeds or fails.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }
}
