/*
 * Builds display texts for IM messages, mainly team notifications about members invited or
 * removed, members leaving, admin changes, and the team being dismissed or renamed. getMessageText
 * sends team messages with an attachment down the notification path and returns plain content
 * otherwise. getNotificationTip picks a localized format string by attachment type and fills it
 * with account names. Names come from getNameOrYou, which shows the current user as a localized
 * you label and every other account as its raw account id.
 */
package com.evtadex.android.evtadex.screen.main.im;

import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;

import java.util.List;

public class NotificationTextFormatter {

    /**
     * Filled on first use by getNameOrYou and then kept for the life of the process.
     */
    private static String youLabel = null;

    public static String getNotificationText(String sessionId, String fromAccount, NotificationAttachment attachment) {
        return getNotificationTip(sessionId, fromAccount, attachment);
    }

    public static String getDisplayName(String fromAccount) {
        return getNameOrYou(fromAccount, UserAccountManager.getInstance().getUserId());
    }

    public static String getMessageText(IMMessage message) {
        String tip = "";

        message.getMsgType().getSendMessageTip();
        // Only team sessions with an attachment take the notification path; all others return the
        // content appended to an empty string, so a null content becomes the text null.
        if (message.getSessionType() == SessionTypeEnum.Team && message.getAttachment() != null) {
            tip += getTeamNotificationText(message, message.getSessionId());
        } else {
            tip += message.getContent();
        }

        return tip;
    }

    public static String getTeamNotificationText(IMMessage message, String account) {
        String from = message.getFromAccount();
        // The attachment must be a NotificationAttachment; any other attachment type makes this
        // cast throw.
        NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();

        return getNotificationText(message.getSessionId(), from, attachment);
    }

    private static String getNotificationTip(String sessionId, String fromAccount, NotificationAttachment attachment) {
        String tip = null;

        // Member-change types cast the attachment to MemberChangeAttachment to read its targets,
        // while leave, dismiss and update use only the sender. Other types fall to the default,
        // e.g. sender acc1 gives acc1: unknown message.
        switch (attachment.getType()) {
            case InviteMember:
                tip = getInviteTip((MemberChangeAttachment) attachment, fromAccount);
                break;
            case KickMember:
                tip = getKickoutTip((MemberChangeAttachment) attachment, fromAccount);
                break;
            case LeaveTeam:
                tip = getLeaveTip(fromAccount);
                break;
            case DismissTeam:
                tip = getDismissTip(fromAccount);
                break;
            case UpdateTeam:
                tip = getUpdateNameTip(fromAccount);
                break;
            case AddTeamManager:
                tip = getAdminAddTip((MemberChangeAttachment) attachment);
                break;
            case RemoveTeamManager:
                tip = getAdminRemoveTip((MemberChangeAttachment) attachment);
                break;
            default:
                tip = getDisplayName(fromAccount) + ": unknown message";
                break;
        }

        return tip;
    }

    /**
     * The inviter is left out of the target names, so an invite listing the inviter and one other
     * account names only the other.
     */
    private static String getInviteTip(MemberChangeAttachment attachment, String fromAccount) {
        return EvtadexApplication.getInstance().getString(
                R.string.im_group_msg_invite_someone_need_translate,
                joinMemberNames(attachment.getTargets(), fromAccount)
        );
    }

    /**
     * Unlike invites, no account is excluded from the removed targets; the admin tips below behave
     * the same way.
     */
    private static String getKickoutTip(MemberChangeAttachment attachment, String fromAccount) {
        return EvtadexApplication.getInstance().getString(
                R.string.im_group_msg_kickout_someone_need_translate,
                joinMemberNames(attachment.getTargets(), null)
        );
    }

    private static String getLeaveTip(String fromAccount) {
        return EvtadexApplication.getInstance().getString(
                R.string.im_group_msg_leave_need_translate,
                getDisplayName(fromAccount)
        );
    }

    private static String getUpdateNameTip(String fromAccount) {
        return EvtadexApplication.getInstance().getString(
                R.string.im_group_msg_update_name_need_translate,
                getDisplayName(fromAccount)
        );
    }

    private static String getDismissTip(String fromAccount) {
        return EvtadexApplication.getInstance().getString(
                R.string.im_group_msg_dismiss_group_need_translate,
                getDisplayName(fromAccount)
        );
    }

    private static String getAdminAddTip(MemberChangeAttachment attachment) {
        return EvtadexApplication.getInstance().getString(
                R.string.im_group_msg_admin_add_need_translate,
                joinMemberNames(attachment.getTargets(), null)
        );
    }

    private static String getAdminRemoveTip(MemberChangeAttachment attachment) {
        return EvtadexApplication.getInstance().getString(
                R.string.im_group_msg_admin_remove_need_translate,
                joinMemberNames(attachment.getTargets(), null));
    }

    /**
     * Joins display names with commas and skips excludeAccount when it is non-empty. The last
     * character is then deleted to drop the trailing comma, e.g. targets a and b give a,b, and
     * then a,b. When no name is appended, nothing is deleted and the result is empty.
     */
    private static String joinMemberNames(List<String> accounts, String excludeAccount) {
        UserAccountManager.getInstance().getUserId();

        StringBuilder sb = new StringBuilder();
        for (String account : accounts) {
            // exclude one
            if (!TextUtils.isEmpty(excludeAccount) && excludeAccount.equals(account)) {
                continue;
            }

            sb.append(getDisplayName(account));
            sb.append(",");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    private static String getNameOrYou(String account, String myAccount) {
        // Compares exactly and case-sensitively against the current user's id; any other account,
        // including null, is returned as it came in.
        if (account != null && account.equals(myAccount)) {
            if (youLabel == null) {
                youLabel = EvtadexApplication.getInstance().getString(R.string.im_you_need_translate);
            }
            return youLabel;
        } else {
            return account;
        }
    }
}
