/*
 * Builds one chat row: a frame with avatar, timestamp, send-status icons and a content area, plus
 * a text bubble that subclasses replace by overriding createContentView. The constructor calls
 * initViews, which inflates the outgoing or incoming layout, binds the views with ButterKnife,
 * inserts the content view and wires the avatar and resend clicks. bind then fills the row for one
 * ChatMessage: linkified text, time, sending/error/seen icons, per-message listeners, and either
 * an organization or a user avatar. Taps and long presses reach the Listener set with setListener.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

public class MsgView extends TextMessageView<ChatMessage> {

    /**
     * Callbacks for the host list: onResend comes from the error icon, onItemClick from a tap on
     * the text, and onItemLongClick from a long press on the row or the text.
     */
    public interface Listener {
        void onResend(ChatMessage message);
        void onItemClick(ChatMessage message);
        void onItemLongClick(ChatMessage message);
    }

    private static final int AVATAR_SIZE = 2;
    /**
     * Computed once when the class loads, so the application instance must exist by then; it holds
     * 2 dp converted to pixels.
     */
    private static final int AVATAR_SIZE_WIDTH = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), AVATAR_SIZE);

    @BindView(R.id.main_message_container) protected LinearLayout mainLinearContainer;
    @BindView(R.id.im_msg_error) protected AppCompatImageView ivError;
    @BindView(R.id.im_msg_time) protected AppCompatTextView tvTime;

    @BindView(R.id.im_msg_container) protected LinearLayout linearContainer;

    @BindView(R.id.im_msg_sending) protected ProgressBar sendingIndicator;
    @BindView(R.id.im_msg_seen) protected ImageView ivSeen;
    @BindView(R.id.im_user_avatar) protected AccountAvatarIcon userAvatarIcon;
    @BindView(R.id.im_organization_avatar) protected OrganizationAvatarIcon organizationAvatarIcon;

    /**
     * Picks the layout in initViews and which account's avatar bind shows; fixed at construction.
     */
    protected boolean isMine;
    /**
     * Compared without regard to case against each message's extra info, to decide whether the
     * sender is drawn as an organization.
     */
    protected String currentUserId;
    protected ChatMessage currentMessage;

    protected boolean showTimestamp;

    protected Listener listener;

    /**
     * Timestamps start visible whatever showTime says; setSelectShowTimestamp changes the flag for
     * later binds.
     */
    public MsgView(Context context, boolean isMine, String userId, boolean showTime) {
        super(context, false);
        this.isMine = isMine;
        this.currentUserId = userId;
        this.showTimestamp = true;
        // Called last, after isMine is set, because initViews reads it to pick the layout and
        // createContentView reads it to style the text.
        initViews(context);
    }

    /**
     * The default content is a text view with clickable links. linearContainer must already be
     * bound, which initViews ensures by calling this after ButterKnife.bind.
     */
    protected View createContentView(Context context) {
        contentText = new AppCompatTextView(context);
        contentText.setTextSize(16);
        contentText.setLineSpacing(0, 1.1f);
        // LinkMovementMethod makes the spans that Linkify adds in bind respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        if (isMine) {
            contentText.setPadding(0, 0, 0, 0);
            contentText.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else {
            contentText.setPadding(0, 0, 0, 0);
            linearContainer.setBackgroundResource(android.R.color.transparent);
            contentText.setTextColor(ContextCompat.getColor(context, R.color.common_black_33));
        }
        return contentText;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelectShowTimestamp(boolean visible) {
        this.showTimestamp = visible;
    }

    @Override
    public void bind(ChatMessage message, boolean showAvatar, boolean showTime) {
        this.currentMessage = message;
        if (null != contentText) {
            // link 的颜色
            if (message.isOutgoing()) {
                contentText.setLinkTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), android.R.color.white));
            } else {
                contentText.setLinkTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), R.color.common_black_33));
            }


            // Null content becomes an empty string, so Linkify always gets text; URLs, email
            // addresses and phone numbers become clickable spans.
            String text = message.getContent() != null ? message.getContent() : "";
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            contentText.setText(spannable);
        }

        tvTime.setText(message.getTime());
        // Visibility comes from the stored flag, not from the showTime argument.
        setTimeVisible(this.showTimestamp);
        updateSendStatus(message, showAvatar, showTime);
        // ERROR shows only the error icon and SENDING hides both icons. Any other status shows the
        // seen mark only when the remote side has read the message. A SENDING message with no
        // ivSeen falls to the last branch.
        if (message.getStatus() == BaseSessionManager.MessageStatus.ERROR) {
            if (ivSeen != null) {
                ivSeen.setVisibility(View.GONE);
            }
            ivError.setVisibility(View.VISIBLE);
        } else if (message.getStatus() == BaseSessionManager.MessageStatus.SENDING && ivSeen != null) {
            ivSeen.setVisibility(View.GONE);
            ivError.setVisibility(View.GONE);
        } else {
            if (ivSeen != null) {
                if (message.isRemoteRead()) {
                    ivSeen.setVisibility(View.VISIBLE);
                } else {
                    ivSeen.setVisibility(View.GONE);
                }
            }
            ivError.setVisibility(View.GONE);
        }

        // Rebuilt on every bind so the callbacks carry the message now shown rather than one from
        // an earlier bind of a reused row.
        setListeners(message);

        // ORGANIZATION
        boolean isOrganizationEntity = false;
        // E.g. with currentUserId "org1", extra info "ORG1" matches and the organization avatar
        // for the entity id is shown, while "user7" leads to a user avatar.
        if (!TextUtils.isEmpty(currentUserId) && currentUserId.equalsIgnoreCase(message.getExtraInfo())) {
            isOrganizationEntity = true;
        }
        if (isOrganizationEntity) {
            organizationAvatarIcon.setVisibility(View.VISIBLE);
            userAvatarIcon.setVisibility(View.GONE);

            String organizationID = message.getEntityId();

            // With an empty entity id or no cached profile, the organization icon is left
            // unchanged.
            if (!TextUtils.isEmpty(organizationID)) {
                OrganizationProfile profile = OrganizationProfileManager.getInstance().getProfile(organizationID);
                if (null != profile) {
                    organizationAvatarIcon.setOrganizationProfile(profile);
                }
            }

        } else {
            // USER
            String userImage = null;
            String diveType = null;

            // Own rows read the signed-in account; other rows look up the sender in UserCache by
            // extra info, leaving image and badge null when it is not cached.
            if (isMine) {
                userImage = UserAccountManager.getInstance().getUserImageUrl();
                diveType = UserAccountManager.getInstance().getDiveType();
            } else {
                User mUser = UserCache.getInstance().loadUser(message.getExtraInfo());
                if (mUser != null) {
                    userImage = mUser.getUserImageUrl();
                    diveType = mUser.getUserDiveType();
                }
            }
            // An empty image URL shows the default avatar, so a recycled row keeps no earlier one.
            userAvatarIcon.setBadgeAndIcon(diveType, userImage);
            userAvatarIcon.setVisibility(View.VISIBLE);
            organizationAvatarIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats bind's organization test on currentMessage. An organization's profile opens only
     * when its entity id is non-empty; otherwise the user profile for the extra info opens. Does
     * nothing before the first bind.
     */
    protected void onAvatarClick() {
        AppLogger.logMessage(tag, "onAvatarClick(()");
        // 聊天 头像 点击 后的逻辑
        if (null != currentMessage) {
            boolean isOrganizationEntity = false;
            if (!TextUtils.isEmpty(currentUserId) && currentUserId.equalsIgnoreCase(currentMessage.getExtraInfo())) {
                isOrganizationEntity = true;
            }

            if (!isOrganizationEntity) {
                if (null != getContext()) {
                    UserProfileActivity.start(getContext(), currentMessage.getExtraInfo());
                }
            } else {
                if (null != getContext()) {
                    String originId = currentMessage.getEntityId();
                    if (null != originId && !TextUtils.isEmpty(originId)) {
                        OrganizationProfileActivity.launch(getContext(), originId);
                    }
                }
            }
        }
    }

    /**
     * Only the status decides visibility here, and setViewVisibility skips null views. A SENDING
     * message with no sending indicator falls to the last branch and hides both views.
     */
    private void updateSendStatus(ChatMessage message, boolean showAvatar, boolean continueVoice) {
        if (BaseSessionManager.MessageStatus.ERROR == message.getStatus()) {
            setViewVisibility(sendingIndicator, GONE);
            setViewVisibility(ivError, VISIBLE);
        } else if (BaseSessionManager.MessageStatus.SENDING == message.getStatus() && null != sendingIndicator) {
            setViewVisibility(sendingIndicator, VISIBLE);
            setViewVisibility(ivError, GONE);
        } else if (BaseSessionManager.MessageStatus.SENT == message.getStatus()) {
            setViewVisibility(sendingIndicator, GONE);
            setViewVisibility(ivError, GONE);
        } else {
            setViewVisibility(sendingIndicator, GONE);
            setViewVisibility(ivError, GONE);
        }
    }


    @Override
    protected void initViews(Context context) {
        View rootView;
        if (isMine) {
            // Inflated straight into this view with attachToRoot true, so the returned view is
            // this MsgView itself.
            rootView = LayoutInflater.from(context).inflate(R.layout.widget_im_msg_my, this);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.widget_im_msg_other, this);
        }

        // Must come before createContentView, which uses the bound linearContainer.
        ButterKnife.bind(this, rootView);

        // A subclass override may return null, which leaves the content area empty.
        View contentView = createContentView(context);

        if (null != contentView) {
            linearContainer.addView(contentView);
        }

        userAvatarIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick();
            }
        });

        organizationAvatarIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick();
            }
        });

        if (null != ivError) {
            // Resends whatever message is current at tap time; setListeners later replaces this
            // with a listener tied to one message.
            ivError.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener && null != currentMessage) {
                        listener.onResend(currentMessage);
                    }
                }
            });
        }


        // Taps on the row itself are taken but do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * True when this view's currentUserId equals the signed-in account's id, ignoring case; false
     * when currentUserId is empty. OrderMsgView uses it to choose the order identity.
     */
    protected boolean isOwnMessage() {
        return !TextUtils.isEmpty(currentUserId) && currentUserId.equalsIgnoreCase(UserAccountManager.getInstance().getUserId());
    }

    /**
     * 为内容区添加长按编辑点击消息监听器。
     */
    protected void setListeners(final ChatMessage message) {
        View.OnLongClickListener listener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Tags the pressed view with "span" before reporting the press. Returning true
                // consumes the long press, so no click follows it.
                v.setTag("span");
                if (MsgView.this.listener != null) {
                    MsgView.this.listener.onItemLongClick(message);
                }
                return true;
            }
        };

        mainLinearContainer.setOnLongClickListener(listener);

        if (null != contentText) {

            contentText.setOnLongClickListener(listener);

            contentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MsgView.this.listener != null) {
                        // A tap reveals the timestamp, but only when a listener is set.
                        setTimeVisible(true);
                        MsgView.this.listener.onItemClick(message);
                    }
                }
            });
        }

        ivError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MsgView.this.listener != null) {
                    MsgView.this.listener.onResend(message);
                }
            }
        });
    }

    /**
     * Calls setVisibility only when the state actually changes; a null tvTime is ignored.
     */
    protected void setTimeVisible(boolean visible) {
        if (null != tvTime) {
            if (visible) {
                if (tvTime.getVisibility() != View.VISIBLE) {
                    tvTime.setVisibility(View.VISIBLE);
                }
            } else {
                if (tvTime.getVisibility() != View.GONE) {
                    tvTime.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setViewVisibility(View view, int visibility) {
        if (null != view) {
            view.setVisibility(visibility);
        }
    }
}
