/*
 * Feeds a RecyclerView with one list that mixes notification rows and date-header strings.
 * addItems keeps only known push types, appends them, and calls insertDateHeaders so each new day
 * starts with a String header. getItemViewType maps rows to type 0 and headers to type 1, and
 * onCreateViewHolder builds the matching holder. A row shows sender, message, age and read state,
 * and broadcasts to NotificationReceiver when clicked. For types that need an answer, it posts
 * accept or reject through the API services under one shared progress dialog, then fades the row
 * out on success.
 */
package com.evtadex.android.evtadex.screen.main.notifications.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationItem;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationModel;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.push.PushNotificationType;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.notifications.NotificationReceiver;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

import io.reactivex.disposables.Disposable;
import app.api.observer.BaseErrorSubscriber;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Entries are kept as Object because String headers and NotificationItem rows share one list. An
 * entry's index in items is its adapter position.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.BaseViewHolder>
{
    private LayoutInflater inflater;
    private Context context = null;
    /**
     * Taken by addItems, insertDateHeaders, clear and onBindViewHolder around their list access.
     */
    private final Object lock                    = new Object();
    /**
     * One dialog shared by the adapter and all its holders. It is nulled only when
     * dismissProgressDialog closes it while it is showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Display order: each date header sits directly before the first row of its day.
     */
    private List<Object>          items          = new ArrayList<>();

    public NotificationAdapter(Context context)
    {
        // Kept for the row holders, which need it for colors, strings, dialogs and starting
        // activities.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // A NotificationItem maps to 0 and a String to 1. Anything else also maps to 0, and
        // NotificationDataViewHolder.bind then only resets the row, because it fills views for
        // NotificationItem alone.
        Object item = items.get(position);

        int type;
        if (item instanceof NotificationItem)
        {
            type = 0;
        }
        else if (item instanceof String)
        {
            type = 1;
        }
        else
        {
            type = 0;
        }

        return type;
    }

    private void dismissProgressDialog()
    {
        // Only a dialog that is showing gets dismissed and forgotten. A dialog that exists but is
        // hidden stays in the field, and showProgressDialog reuses it.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Every non-zero type builds a header holder; only type 0 inflates the notification row
        // layout.
        if (i != 0)
        {
            return new TimeBarViewHolder(this.inflater.inflate(R.layout.item_notification_list_time, viewGroup,false));
        }
        else
        {
            // The holder receives the adapter's context, which it uses for colors, profile screens
            // and broadcasts.
            return new NotificationDataViewHolder(context,this.inflater.inflate(R.layout.item_notification_list, viewGroup ,false));
        }
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.BaseViewHolder baseViewHolder, int position)
    {
        // The entry is read under the same lock that addItems, insertDateHeaders and clear take
        // for their writes.
        synchronized (lock)
        {
            baseViewHolder.bind(items.get(position));
        }
    }


    /**
     * Appends one page of notifications, then the date headers for that page. Null entries,
     * entries without a notif, and types that isKnownType rejects are dropped. zeroIndex is the
     * size before the page, so only the new rows are scanned for headers. Example: with 5 entries
     * present and 3 accepted, the rows go to 5, 6 and 7, and insertDateHeaders(5) starts there.
     * notifyDataSetChanged runs even for an empty page.
     */
    public void addItems(@NonNull List<NotificationItem> notificationList) {
        if (items == null) {
            items = new ArrayList<>();
        }
        int zeroIndex = items.size();
        if (notificationList.size() > 0) {
            for (NotificationItem notfication : notificationList) {
                if (notfication != null && notfication.getNotif()!=null) {
                    // fromTypeHeader parses the raw type string, and isKnownType decides whether
                    // this row is ever shown.
                    PushNotificationType notifType = PushNotificationType.fromTypeHeader(notfication.getNotif().getNotificationType());
                    if (PushNotificationType.isKnownType(notifType))
                        synchronized (lock) {
                            // The lock is taken for each add rather than once for the whole page.
                            items.add(notfication);
                        }
                }
            }
            // Headers go in only after all rows are appended, because every insertion shifts the
            // positions that follow it.
            insertDateHeaders(zeroIndex);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts a date String before each row whose day differs from the row before it, starting at
     * zeroIndex. lastDate starts from the last header before zeroIndex, so a day already shown by
     * an earlier page gets no second header.
     */
    public void insertDateHeaders(int zeroIndex)
    {
        int index;
        String lastDate = "";
        // Walks back from the entry just before zeroIndex to the nearest header. This way the
        // first new row is compared against the day already on screen. If no header is found,
        // lastDate keeps its initial value.
        for (int i = zeroIndex - 1; i >= 0; i--)
        {
            if (this.items.get(i) instanceof String)
            {
                lastDate = (String) this.items.get(i);
                break;
            }
        }
        String currentDate = "";

        // items.size() is re-read on every pass because each inserted header grows the list.
        // Example with rows A (Mon), B (Mon), C (Tue) at 0..2 and zeroIndex 0: Mon goes in at 0
        // and A moves to 1. A and B match Mon. At 3, C differs, so Tue goes in at 3 and C moves to
        // 4. The result is Mon, A, B, Tue, C.
        for (index = zeroIndex; index < this.items.size(); index++)
        {
            Object item = this.items.get(index);
            // Headers met during the scan are skipped; only rows are compared.
            if (item instanceof NotificationItem)
            {
                NotificationItem notificationItem = (NotificationItem) item;

                if (notificationItem.getNotif() != null)
                {
                    // The header text comes from getCreateTimeMillis through
                    // DateUtil.formatSystemDate. Two rows share a header exactly when these
                    // strings are equal. The age label in showTimeAgo is built from getCreateDT
                    // instead.
                    currentDate = DateUtil.formatSystemDate(new Date(notificationItem.getNotif().getCreateTimeMillis()));

                    if (lastDate.equals(currentDate) == false)
                    {
                        synchronized (lock)
                        {
                            this.items.add(index, currentDate);
                            // let index increment once to catch for the notificationItem again
                            lastDate = currentDate;
                        }
                    }

                }
                // Don't add null item at all
            }
        }
    }

    public void clear()
    {
        // Empties the list without notifying the RecyclerView; the screen changes only at the next
        // notify call, such as the one in addItems.
        synchronized (lock)
        {
            if (items != null)
            {
                items.clear();
            }
        }
    }

    /**
     * The dialog is created once and then reused, so the given Context matters only at creation
     * and for the message text. It is not cancelable, so it stays up until one of the dismiss
     * paths closes it.
     */
    private void showProgressDialog(Context context)
    {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.lbl_sybevex_syncing));
        progressDialog.show();
    }

    /**
     * Common parent so onBindViewHolder can pass the raw list entry to either holder type; each
     * subclass casts the entry itself.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder
    {
        public BaseViewHolder(View itemView)
        {
            super(itemView);
        }

        abstract void bind(Object object);
    }

    /**
     * Binds one NotificationItem row and handles its clicks, its accept or reject answer and its
     * removal. notificationType is set in bindStatus and read later by respondToInvitation, so a
     * button press acts on the type of the last item bound to this holder.
     */
    protected class NotificationDataViewHolder extends BaseViewHolder
    {
        @BindView(R.id.notifictionRow)
        protected View notificaitonRow;

        @BindView(R.id.user_icon)
        protected AccountAvatarIcon userIcon;

        @BindView(R.id.textViewName)
        protected TextView textViewName;

        @BindView(R.id.textViewNotifMessage)
        protected TextView textViewNotifMessage;

        @BindView(R.id.textViewTimeAgo)
        protected TextView textViewTimeAgo;

        @BindView(R.id.buttonAccept)
        protected TextView buttonAccept;

        @BindView(R.id.buttonRemove)
        protected TextView buttonRemove;

        @BindView(R.id.unread_reminder)
        protected View unreadReminder;

        @BindView(R.id.instructor_sign_status_text)
        protected TextView instructorSignStatusText;

        private Context context;
        /**
         * The whole item view. animateRemoval fades and hides it, and bind makes it visible again
         * for rows with a user.
         */
        View rowView;
        PushNotificationType notificationType;

        public NotificationDataViewHolder(Context context, View itemView)
        {
            super(itemView);
            this.context = context;
            rowView = itemView;
            // Fills the @BindView fields; they stay null until this call.
            ButterKnife.bind(this, itemView);

        }

        /**
         * Method to handle the timestamp in notification list
         */
        private void showTimeAgo(NotificationItem item) {
            try {

                // Parses the creation timestamp string, then FormatUtil.formatRelativeTime turns
                // its millis into a label relative to now. A string that fails to parse leaves the
                // label empty rather than failing the bind.
                GregorianCalendar cal = DateUtil.parseCalendar(item.getNotif().getCreateDT(), "yyyy-MM-dd'T'HH:mm:ssZ");
                String timeAgo = FormatUtil.formatRelativeTime(context, cal.getTimeInMillis());
                textViewTimeAgo.setText(timeAgo);
            } catch (ParseException e) {
                textViewTimeAgo.setText("");
            }
        }

        /**
         * Holders are recycled, so the avatar, texts and click handlers are cleared before every bind.
         */
        private void resetView()
        {
            userIcon.setUserIcon("");
            userIcon.setOnClickListener(null);
            textViewName.setText("");
            textViewNotifMessage.setText("");
            textViewTimeAgo.setText("");
            notificaitonRow.setOnClickListener(null);
        }

        @Override
        public void bind(Object object)
        {
            // The row is reset first so that an item with no duser does not keep the previous
            // item's text or handlers. Passing null with false removes both button listeners.
            resetView();
            setActionButtons(null, false);


            if (object != null && object instanceof NotificationItem)
            {

                NotificationItem item = (NotificationItem) object;

                // Only rows with a duser are filled; otherwise the cleared views and the holder's
                // current visibility stay as they are.
                if (item.getDuser() != null)
                {
                    // Restored here because animateRemoval sets GONE on a holder that can be
                    // recycled for another item.
                    rowView.setVisibility(View.VISIBLE);
                    textViewName.setText(item.getDuser().getUserName());

                    setupUserIcon(item);
                    bindStatus(item);
                    showTimeAgo(item);
                    // Called only after the user check, but getNotif() is still
                    // dereferenced without a null check here.
                    updateReadState(item.getNotif().getStatus());

                }

            }
        }

        private void updateReadState( String status)
        {
            // Only a status equal to "unread", ignoring case, marks the row. A null status or any
            // other value shows the row as read, with the marker hidden and the standard
            // background.
            if(status !=  null && status.equalsIgnoreCase("unread"))
            {
                unreadReminder.setVisibility(View.VISIBLE);
                // Paint the row
                notificaitonRow.setBackgroundColor(ContextCompat.getColor(context, R.color.notification_unread_background));
            }
            else
            {
                unreadReminder.setVisibility(View.GONE);
                notificaitonRow.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_text_color));
            }
        }


        /**
         * Binds the message, action buttons and row click for the item's notification type
         * @param item
         */
        private void bindStatus(NotificationItem item)
        {
            // Stored in the field so that respondToInvitation can choose its request when a button
            // is pressed later.
            notificationType = PushNotificationType.fromTypeHeader(item.getNotif().getNotificationType());

            String message = item.getNotif().getNotification();

            // Types that need a response show both buttons and get listeners. Other types hide the
            // buttons, whose listeners bind has already cleared.
            if (notificationType.requiresResponse())
            {
                setMessage(message, true);
                setActionButtons(item, true);
            }
            else
            {
                setMessage(message, false);
            }

            // The sign-status label is set on every bind, either way, so a recycled holder does
            // not keep it from an earlier dive log sign request.
            if(PushNotificationType.REQUEST_SIGN_DIVE_LOG.equals(notificationType)) {
                instructorSignStatusText.setVisibility(View.VISIBLE);
            } else {
                instructorSignStatusText.setVisibility(View.GONE);
            }

            // The click is given the header of the parsed type, not the raw type string from the
            // notification.
            setRowClick(notificationType.getTypeHeader(), item);
        }

        /**
         * The avatar opens the sender's user profile. For entity-related types it opens the
         * organization profile instead. A sender id of "Evtadex" gets no click at all.
         */
        private void setupUserIcon(final NotificationItem item) {
            this.userIcon.setVisibility(View.VISIBLE);
            this.userIcon.setBadgeAndIcon(item.getDuser().getUserDiveType(),
                    item.getDuser().getUserImageUrl());

            // The sender id is compared literally with "Evtadex". Calling equals on the constant
            // also covers a null sender, which then gets the user-profile click.
            if (!"Evtadex".equals(item.getNotif().getUserIdFrom())) {
                String type = item.getNotif().getNotificationType();
                // An empty type goes straight to the user-profile branch without being parsed.
                if (TextUtils.isEmpty(type) || !isEntityType(type)) {
                    // user acc
                    this.userIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserProfileActivity.start(context
                                , item.getNotif().getUserIdFrom());

                        }
                    });
                } else {
                    // org acc
                    this.userIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The org id is read from the payload at click time; an empty id makes
                            // the click do nothing.
                            String orgId = item.getNotif().getPayload().getOrgId();
                            if (!TextUtils.isEmpty(orgId)) {
                                OrganizationProfileActivity.launch( context, orgId);
                            }
                        }
                    });
                }
            } else {
                this.userIcon.setOnClickListener(null);
            }
        }

        /**
         * Copies the notification's ids and payload fields into one broadcast to
         * NotificationReceiver. Fields that come from the payload stay null when there is no
         * payload. INTENT_FROM marks the notification page as the source, and userName is taken
         * from the duser.
         */
        private void sendNotificationBroadcast(
                String notificationType
                , NotificationItem mItem)
        {
            NotificationModel notification = mItem.getNotif();
            AppLogger.logMessage("Onclick", "notificaitonId: " + notification.getId());
            String logId = null;
            String postId = null;
            String entityId = null;
            String url = null;
            String mediaId = null;
            String groupId = null;
            String commentId = null;
            String buddyId = null;
            String intentFrom = "INTENT_FROM_NOTIFICATION_PAGE";

            if (notification != null)
            {
                buddyId = notification.getUserIdFrom();
                String notificationID = notification.getId();

                NotificationModel.Payload payload = notification.getPayload();
                if (payload != null)
                {
                    logId = payload.getLogId();
                    postId = payload.getPostId();
                    url = payload.getUrl();
                    mediaId = payload.getMediaId();
                    groupId = payload.getGroupId();
                    commentId = payload.getCommentId();
                    entityId = payload.getOrgId();
                }

                Intent intent = new Intent("com.evtadex.NOTIFICATION");
                intent.putExtra("notificationType",notificationType);
                intent.putExtra("url",url);
                intent.putExtra("mediaId", mediaId);
                intent.putExtra("userIdFrom", buddyId);
                intent.putExtra("logId", logId);
                intent.putExtra("postId", postId);
                intent.putExtra("groupId", groupId);
                intent.putExtra("notifId", notificationID);
                intent.putExtra("commentId", commentId);
                intent.putExtra("userName", mItem.getDuser().getUserName());
                intent.putExtra("entityId", entityId); // org Id
                intent.putExtra("INTENT_FROM", intentFrom);
                // setClass makes the intent explicit, so it goes to NotificationReceiver only.
                intent.setClass(EvtadexApplication.getInstance(), NotificationReceiver.class);
                context.sendBroadcast(intent);
            }
        }
        /**
         * Returns true only for the six organization-related types listed. For those types, the
         * avatar click opens the organization profile instead of the user profile.
         */
        private boolean isEntityType(String notificationType) {
            PushNotificationType notifType = PushNotificationType.fromTypeHeader(notificationType);

            boolean isEntityType = false;
            if (notifType == PushNotificationType.SET_ADMIN_ENTITY ||
                    notifType == PushNotificationType.TRANSFER_OWNER_ENTITY ||
                    notifType == PushNotificationType.INVITE_ENTITY ||
                    notifType == PushNotificationType.ADMIN_POST_COMMENT_IN_ENTITY ||
                    notifType == PushNotificationType.MENTION_USER_IN_ENTITY_POST ||
                    notifType == PushNotificationType.MENTION_GROUP_IN_ENTITY_POST ) {
                isEntityType = true;
            }
            return isEntityType;
        }


        /**
         * Method to handle the Click Event in Notification list
         * @param notificationType
         * @param item
         */
        private final void setRowClick(final String notificationType,final NotificationItem item)
        {
            // The listener captures the item and type of this bind. resetView removes it before
            // the next bind, so a recycled row does not broadcast the earlier item.
            notificaitonRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item!= null) {
                        sendNotificationBroadcast(notificationType, item);
                    }
                }
            });

        }
        /**
         * Sets or clears the accept and reject button click handlers
         * @param item
         */
        private void setActionButtons(final NotificationItem item, boolean visible)
        {
            // The listeners capture the item they were set for. bind first calls this with null
            // and false, so no button keeps a handler from an earlier item.
            if(visible)
            {
                buttonAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        respondToInvitation(item, true);
                    }
                });

                buttonRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        respondToInvitation(item, false);
                    }
                });
            } else {
                buttonAccept.setOnClickListener(null);
                buttonRemove.setOnClickListener(null);
            }

        }


        /**
         * Fades the row out over 200 ms, hides it, then removes its entry from items. If the row
         * was the only one under its date header, the header is removed too. That is the case when
         * the entry before it is a String and the entry after it is a String or the list end.
         * Example: removing A at 1 from [Tue, A, Wed, B] leaves [Tue, Wed, B]. Entries 0 and 1 are
         * both Strings, so Tue is removed as well, giving [Wed, B].
         */
        private void animateRemoval() {
            // A row that is already hidden does not start a second removal.
            if (rowView.getVisibility() != View.GONE) {
                // The buttons are cleared before the fade so another tap cannot send a second
                // response.
                setActionButtons(null, false);
                rowView.animate().setDuration(200).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rowView.setVisibility(View.GONE);
                        // The position is read when the animation ends, after any list changes
                        // made during the fade. NO_POSITION means the holder no longer stands for
                        // an entry, so nothing is removed.
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Posting the removal to a Handler makes the list change after this
                            // animation callback returns.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    items.remove(position);
                                    notifyItemRemoved(position);
                                    if(position - 1 < items.size() && position - 1 >= 0 && items.get(position - 1) instanceof String) {
                                        if (position == items.size() || items.get(position) instanceof String) {
                                            items.remove(position - 1);
                                            notifyItemRemoved(position - 1);
                                        }
                                    }

                                }
                            });
                        }
                        // Runs whether or not a removal was posted.
                        dismissProgressDialog();
                    }
                });
            }

        }


        private void setMessage(String message, boolean isVisible) {
            // The text is always set; isVisible only shows or hides the two response buttons.
            textViewNotifMessage.setText(message);
            if (isVisible) {
                buttonAccept.setVisibility(View.VISIBLE);
                buttonRemove.setVisibility(View.VISIBLE);
            } else {
                buttonAccept.setVisibility(View.GONE);
                buttonRemove.setVisibility(View.GONE);
            }
        }

        /**
         * Sends the accept or reject response for the item's notification type
         */
        private void respondToInvitation(final NotificationItem item, boolean approved) {

            // A notification without a payload leaves these ids null.
            String notificationId = item.getNotif().getId();
            NotificationModel.Payload payload = item.getNotif().getPayload();
            String groupId = payload != null ? payload.getGroupId() : null;
            String logId = payload != null ? payload.getLogId() : null;
            String entityId = payload != null ? payload.getOrgId() : null;
            // buddyId is the sender id, not a payload field, so it is set even when there is no
            // payload.
            String buddyId = item.getNotif().getUserIdFrom();

            /**
             * Analytics
             */
            trackClick(notificationType, notificationId, approved ? "accept" : "reject");

            // Each branch checks the id it needs. A missing id is recorded in Crashlytics and
            // nothing is sent, so the row and its buttons stay. Types that match no branch send
            // only the analytics event.
            if (notificationType == PushNotificationType.INVITE_JOIN_GROUP) {

                if (TextUtils.isEmpty(groupId)) {
                    // The exception is thrown and caught right away so that Crashlytics records it
                    // with a stack trace, without the app stopping.
                    try {
                        throw new RuntimeException("No groupId in payload of INVITE_JOIN_GROUP notification.");
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    return;
                }

                // approved chooses between approveInvite and declineInvite; one subscriber handles
                // the result of either call.
                GroupService service = ApiRequester.create(GroupService.class);

                ApiRequester.request(approved ? service.approveInvite(groupId) : service.declineInvite(groupId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The blocking dialog is shown once the request is subscribed. Success
                        // closes it through dismissProgress and error through dismissProgressDialog.
                        showProgressDialog(context);
                    }

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        // Success removes the row. Error keeps it so it can be answered again.
                        dismissProgress();
                        // Only the group and buddy answers request this MentionManager refresh;
                        // the other types just remove the row.
                        MentionManager.getInstance().requestUiRefresh();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        dismissProgressDialog();
                    }

                });
            }
            else if (notificationType == PushNotificationType.REQUEST_AS_BUDDY) {

                if (TextUtils.isEmpty(buddyId)) {
                    try {
                        throw new RuntimeException("No userIdFrom in payload of REQUEST_AS_BUDDY notification.");
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    return;
                }

                BuddyService service = ApiRequester.create(BuddyService.class);
                // The buddy calls send the sender id in a request body; the group and organization
                // calls take their id directly.
                BuddyService.BuddyUserIdRequestBody requestBody = new BuddyService.BuddyUserIdRequestBody(buddyId);

                ApiRequester.request(approved ? service.approveBuddy(requestBody) : service.declineBuddy(requestBody))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showProgressDialog(context);
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        String result = response.getResult();
                        if (!TextUtils.isEmpty(result) ) {
                            "success".equalsIgnoreCase(result);
                        }
                        dismissProgress();
                        MentionManager.getInstance().requestUiRefresh();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        dismissProgressDialog();
                    }

                });
            }
            else if (notificationType == PushNotificationType.REQUEST_SIGN_DIVE_LOG)
            {

                if (TextUtils.isEmpty(logId)) {
                    try {
                        throw new RuntimeException("No fenveTixId in payload of REQUEST_SIGN_DIVE_LOG notification.");
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    return;
                }

                FenveTixService service = ApiRequester.create(FenveTixService.class);
                // Signing uses a single endpoint and sends approved inside ConfirmRequestBody,
                // instead of choosing between two calls.
                ApiRequester.request(service.confirmInstructorSign(logId,new FenveTixService.ConfirmRequestBody(approved)))
                        .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                showProgressDialog(context);
                            }

                            @Override
                            public void onSuccess(ApiResponse<String> response) {
                                String result = response.getResult();
                                if (!TextUtils.isEmpty(result)) {
                                    "success".equalsIgnoreCase(result);
                                }
                                dismissProgress();
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                dismissProgressDialog();
                            }

                        });
            }
            else if (notificationType == PushNotificationType.REQUEST_AS_DIVE_LOG_BUDDY)
            {

                if (TextUtils.isEmpty(logId)) {
                    try {
                        throw new RuntimeException("No fenveTixId in payload of REQUEST_AS_DIVE_LOG_BUDDY notification.");
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    return;
                }

                FenveTixService service = ApiRequester.create(FenveTixService.class);
                // Dive log buddy confirmation works the same way, with approved carried in the
                // request body.
                ApiRequester.request(service.confirmBuddies(logId,new FenveTixService.ConfirmRequestBody(approved)))
                        .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                showProgressDialog(context);
                            }

                            @Override
                            public void onSuccess(ApiResponse<String> response) {
                                String result = response.getResult();
                                if (!TextUtils.isEmpty(result)) {
                                    "success".equalsIgnoreCase(result);
                                }
                                dismissProgress();
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                dismissProgressDialog();
                            }

                        });
            }
            else if (notificationType == PushNotificationType.INVITE_ENTITY)
            {

                if (TextUtils.isEmpty(entityId)) {
                    try {
                        throw new RuntimeException("No orgId in payload of INVITE_ENTITY notification.");
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    return;
                }

                OrganizationService service = ApiRequester.create(OrganizationService.class);

                // Staff invites use the payload's org id, with approved choosing between
                // approveStaffInvite and declineStaffInvite.
                ApiRequester.request(approved ? service.approveStaffInvite(entityId) : service.declineStaffInvite(entityId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showProgressDialog(context);
                    }

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        dismissProgressDialog();
                    }

                });
            }
        }

        /**
         * Logs clickNotificationEvent with four values. name is the type header and target is the
         * notification id, or empty when it is null. type is accept or reject, and status is
         * always app. The map is an anonymous HashMap subclass whose initializer block fills it.
         */
        private void trackClick(final PushNotificationType notificationType, String respondedId, final String type) {

            final String target = respondedId == null ? "" : respondedId;
            final String name = notificationType.getTypeHeader();
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickNotificationEvent, new HashMap<String, String>(){
                {
                    put("name", name);
                    put("target", target);
                    put("type", type);
                    put("status", "app");
                }
            });
        }

        /**
         * Starts the removal animation when the row is still visible; the progress dialog is
         * closed at the end of that animation.
         */
        private void dismissProgress() {
            animateRemoval();
        }
    }

    /**
     * Shows a single date header. bind casts the entry to String, so it relies on
     * onCreateViewHolder giving this holder only type-1 entries.
     */
    protected class TimeBarViewHolder extends BaseViewHolder
    {
        @BindView(R.id.timeTextView)
        protected TextView timeTextView;

        public TimeBarViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @Override
        void bind(Object object)
        {
           String  timeText = (String) object;

           timeTextView.setText(timeText);
        }
    }

}
