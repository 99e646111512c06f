/*
 * Draws one inbox row for a recent session and opens the matching chat when tapped. bind fills the
 * row and stores the session, and the click handler later reads that stored session, so a row does
 * nothing when tapped before its first bind. The partner is shown as an organization when the
 * session's entity is a cached organization owned by that partner, otherwise as a user from the
 * user cache or from the session itself.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.evtadex.android.evtadex.screen.main.chat.message.RecentSession;
import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;
import com.evtadex.android.evtadex.screen.main.im.activity.IMMessageActivity;

/**
 * One row of the chat inbox: the partner's avatar and name, the latest message, its time and the
 * unread count. In an organization's inbox (chatId is the organization id, chatType its owner's id)
 * tapping the row opens the chat on behalf of the organization, otherwise a plain chat.
 */
public class ChatListItemView<T extends RecentSession> extends TextMessageView<T> {

    /**
     * Both are fixed at construction and apply to every session this row shows; only when both are
     * set does a tap open the organization chat.
     */
    private final String chatId;
    private final String chatType;

    private AccountAvatarIcon userAvatar;
    private OrganizationAvatarIcon organizationAvatar;
    private TextView nameText;
    private TextView timeText;
    private TextView unreadText;
    /**
     * Set by bind and read by openChat, so a click always acts on the last bound session.
     */
    private T session;

    public ChatListItemView(Context context, String chatId, String chatType) {
        super(context, false);
        this.chatId = chatId;
        this.chatType = chatType;
        initViews(context);
    }

    @Override
    protected void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.chat_list_item, this, true);
        userAvatar = root.findViewById(R.id.user_avatar);
        organizationAvatar = root.findViewById(R.id.organization_avatar);
        nameText = root.findViewById(R.id.tv_name);
        timeText = root.findViewById(R.id.tv_description);
        contentText = root.findViewById(R.id.tv_message_snippet);
        unreadText = root.findViewById(R.id.tv_unread_count);
        // Full width and wrapped height so the row fills the list horizontally.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
    }

    @Override
    public void bind(T data, boolean showAvatar, boolean isLastMessage) {
        session = data;
        IMUser user = data.getUser();
        String partnerId = data.getContactId();

        OrganizationProfile organization = null;
        String entityId = data.getEntityId();
        // The partner speaks for an organization when the chat is tied to one that the partner owns.
        if (!TextUtils.isEmpty(entityId)) {
            OrganizationProfile profile = OrganizationProfileManager.getInstance().getProfile(entityId);
            // The owner check ignores letter case; an organization whose owner is someone else
            // leaves the partner shown as a plain user.
            if (profile != null && partnerId.equalsIgnoreCase(profile.getOwnerId())) {
                organization = profile;
            }
        }

        if (organization != null) {
            organizationAvatar.setVisibility(VISIBLE);
            userAvatar.setVisibility(GONE);
            organizationAvatar.setOrganizationProfile(organization);
            nameText.setText(organization.getName());
        } else {
            organizationAvatar.setVisibility(GONE);
            userAvatar.setVisibility(VISIBLE);
            User cached = UserCache.getInstance().loadUser(partnerId);
            if (cached != null) {
                userAvatar.setBadgeAndIcon(cached.getUserDiveType(), cached.getUserImageUrl());
                nameText.setText(cached.getUserName());
            } else {
                userAvatar.setBadgeAndIcon(null, null);
                nameText.setText(user != null && !TextUtils.isEmpty(user.nickname) ? user.nickname : partnerId);
            }
        }

        // Notification messages carry HTML and are rendered as styled text; all others are shown
        // as plain text.
        if (data.getCustomType() == CusMsg.CusMsgType.Notification) {
            contentText.setText(Html.fromHtml(data.getContent(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            contentText.setText(data.getContent());
        }
        timeText.setText(data.getTime());

        int unread = data.getUnreadBadge();
        // A zero or negative count hides the badge; counts above 99 show as "99+", so 150 reads
        // "99+" while 42 reads "42".
        unreadText.setVisibility(unread > 0 ? VISIBLE : GONE);
        unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    private void openChat() {
        // Nothing opens before a bind or when the session has no contact id.
        if (session == null || TextUtils.isEmpty(session.getContactId())) {
            return;
        }
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(chatType)) {
            IMMessageActivity.launchWithOrganization(getContext(), session.getContactId(), chatId, chatType);
        } else {
            IMMessageActivity.launch(getContext(), session.getContactId());
        }
    }
}
