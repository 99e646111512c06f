/*
 * Full booking order from the server, adding ids, timestamps, status, flags, the organization and
 * buyer objects, and order items to the base terms. Most methods derive display text or role
 * checks. They compare the logged-in user id from UserManager with the buyer, the target user or
 * the organization owner to decide who is viewing, then combine that with the status and expired
 * flag. Order items split into one rental item and one main item by serviceItemId, each found
 * lazily and cached in a transient field. Shared static formatters turn the server's date strings
 * into short labels.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppUtils;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class OrderData extends BaseOrderData {
    public static final String TAG = OrderData.class.getSimpleName();
    /**
     * Marks the gear rental line. It is matched ignoring case, and every other item is a candidate
     * main item.
     */
    public static final String RENTAL_SERVICE_ITEM_ID = "rental";
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    public static final SimpleDateFormat SIMPLE_NO_YEAR_DATE_FORMAT = new SimpleDateFormat("MMM dd", Locale.US);
    public static final SimpleDateFormat HHmma_TIME_FORMAT = new SimpleDateFormat("hh:mma", Locale.US);
    /**
     * Parses server timestamps with milliseconds and a literal Z. Because the Z is literal, no
     * zone is read from the text, so the static block fixes the zone to GMT.
     */
    public static final SimpleDateFormat UPDATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        // The default zone is read once at class load, so update times are shown in the zone the
        // device had then.
        HHmma_TIME_FORMAT.setTimeZone(TimeZone.getDefault());
        UPDATE_TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("entityId")
    private String entityId;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("updateTime")
    private String updateTime;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("included")
    private List<String> included;

    @SerializedName("status")
    private OrderStatus status;

    @SerializedName("targetUser")
    private String targetUser;

    @SerializedName("delFlag")
    private OrderDeletedFlag deletedFlag;

    @SerializedName("expired")
    private OrderExpiredFlag orderExpired;

    @SerializedName("entityInfo")
    private OrganizationProfile entityInfo;

    @SerializedName("buyerInfo")
    private User buyerInfo;

    @SerializedName("orderItems")
    private List<OrderItem> orderItems;

    /**
     * Caches filled by getRentalOrderItem and getMainOrderItem. They are transient, so Java
     * serialization and Gson both skip them, and they are rebuilt from orderItems after
     * deserialization.
     */
    private transient OrderItem rentalOrderItem;
    private transient OrderItem mainOrderItem;

    public OrderData() {
        super();
    }

    public boolean isBuyerCurrentUser() {
        String userId = UserAccountManager.getInstance().getUserId();
        // An empty or missing logged-in id means nobody is the buyer; the id match ignores case.
        return !TextUtils.isEmpty(userId) && userId.equalsIgnoreCase(getBuyer());
    }

    public boolean isOrganizerCurrentUser() {
        boolean result = false;
        String userId = UserAccountManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            OrganizationProfile profile = OrganizationProfileManager.getInstance().getProfile(entityId);
            if (profile != null) {
                result = userId.equalsIgnoreCase(profile.getOwnerId());
            } else {
                // With no cached profile, it asks the manager to refresh that profile. For this
                // call it treats any logged-in user who is not the buyer as the organizer, so the
                // answer can differ once a profile is cached.
                OrganizationProfileManager.getInstance().refreshProfile(entityId);
                result = !userId.equalsIgnoreCase(getBuyer());
            }
        }
        return result;
    }

    public boolean isPendingForOrganizer() {
        // The expiry check runs first and short-circuits, so the organizer check, which may
        // trigger a profile refresh, runs only for orders that are not expired.
        return !isExpired() && isOrganizerCurrentUser() && OrderStatus.PENDING == getStatus();
    }

    public boolean isManageable() {
        // An order is manageable when it is active, viewed by its organizer, not the viewer's own
        // pending order, and neither rejected nor canceled. Among statuses, only PENDING and
        // COMPLETED can pass.
        return !isExpired() && isOrganizerCurrentUser() && !isOwnPendingOrder() && OrderStatus.REJECTED != getStatus() && OrderStatus.CANCEL != getStatus();
    }

    public boolean isExpired() {
        // A missing expired flag counts as expired, so every check built on this treats such an
        // order as inactive.
        return getOrderExpired() == null || OrderExpiredFlag.YES == getOrderExpired();
    }

    public boolean isTargetUserLoggedIn() {
        String userId = UserAccountManager.getInstance().getUserId();
        return !TextUtils.isEmpty(userId) ? userId.equalsIgnoreCase(getTargetUser()) : false;
    }

    public boolean isOwnPendingOrder() {
        return !isExpired() && isTargetUserLoggedIn() && OrderStatus.PENDING == getStatus();
    }

    @NonNull
    public Spannable buildBuyerNoteText(@NonNull Context context) {
        // The result is empty when there is no customer note. Otherwise the buyer's user name,
        // when known, comes first on its own line in the name style, followed by the note in the
        // text style.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String msg = getCustomerNote();
        if (!TextUtils.isEmpty(msg)) {
            User user = getBuyerInfo();
            String name = user != null ? user.getUserName() : null;
            if (user != null && !TextUtils.isEmpty(name)) {
                // The builder is evaluated as receiver before the arguments, so builder.length()
                // already includes the name, and the span covers exactly the text just appended.
                // The newline is appended after the span is set, so it stays outside it.
                builder.append(name)
                        .setSpan(new TextAppearanceSpan(context, R.style.OrderMessageNoteNameTextAppearance), builder.length() - name.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("\n");
            }
            builder.append(msg)
                    .setSpan(new TextAppearanceSpan(context, R.style.OrderMessageNoteTextTextAppearance), builder.length() - msg.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @NonNull
    public Spannable buildEntityNoteText(@NonNull Context context) {
        // Same layout as buildBuyerNoteText, built from the shop note and the organization's name.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String msg = getShopNote();
        if (!TextUtils.isEmpty(msg)) {
            OrganizationProfile entity = getEntityInfo();
            String name = entity != null ? entity.getName() : null;
            if (entity != null && !TextUtils.isEmpty(name)) {
                builder.append(name)
                        .setSpan(new TextAppearanceSpan(context, R.style.OrderMessageNoteNameTextAppearance), builder.length() - name.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("\n");
            }
            builder.append(msg)
                    .setSpan(new TextAppearanceSpan(context, R.style.OrderMessageNoteTextTextAppearance), builder.length() - msg.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof OrderData) {
            OrderData other = (OrderData) obj;
            // Orders match on entity id, order id, title, description and both timestamps, with
            // TextUtils.equals letting two nulls match. Amount, status, notes and items are not
            // compared.
            isEqual = TextUtils.equals(entityId, other.entityId)
                    && TextUtils.equals(orderId, other.orderId)
                    && TextUtils.equals(title, other.title)
                    && TextUtils.equals(description, other.description)
                    && TextUtils.equals(updateTime, other.updateTime)
                    && TextUtils.equals(createTime, other.createTime);
        } else {
            // BaseOrderData does not override equals, so an object that is not an OrderData
            // reaches the identity check and the result is false.
            isEqual = super.equals(obj);
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{entityId, orderId, title, description, updateTime, createTime});
    }

    public String getCreateTime() {
        return createTime;
    }

    public OrderStatus getStatus() {
        return status;
    }

    @NonNull
    public String getBookingLabel() {
        return AppUtils.getString(R.string.lbl_entity_business_menu_booking) + " # " + getFormattedOrderId();
    }

    public User getBuyerInfo() {
        return buyerInfo;
    }

    @Nullable
    public IMUser getContact() {
        // Picks the other party: a buyer gets the organization owner, an organizer gets the buyer,
        // and anyone else gets null.
        String userId = null;
        if (isBuyerCurrentUser()) {
            userId = getEntityInfo() != null ? getEntityInfo().getOwnerId() : null;
        } else if (isOrganizerCurrentUser()) {
            userId = getBuyer();
        }
        IMUser buddy = null;
        if (!TextUtils.isEmpty(userId)) {
            User user = UserCache.getInstance().loadUser(userId);
            // A user missing from UserCache still yields a contact built from the bare id.
            buddy = user != null ? user.toMapItem() : new IMUser(userId);
        }
        return buddy;
    }

    public String getEntityId() {
        return entityId;
    }

    /**
     * Colour of the ordered business's type; Unknown's colour when the order carries no entity.
     */
    public int getTypeColor() {
        return entityInfo != null ? entityInfo.getTypeColor() : OrganizationType.Unknown.getColor();
    }

    public OrganizationProfile getEntityInfo() {
        return entityInfo;
    }

    public String getFormattedOrderId() {
        // A space is inserted after the fifth character, so 12345678 becomes "12345 678". Ids of
        // five characters or fewer are returned unchanged.
        StringBuilder builder = new StringBuilder(orderId);
        if (builder.length() > 5) {
            builder.insert(5, " ");
        }
        return builder.toString();
    }

    @Nullable
    public OrderItem getMainOrderItem() {
        // The cached item is returned first. When no non-rental item exists, the cache stays null
        // and the list is scanned again on every call.
        if (mainOrderItem != null) {
            return mainOrderItem;
        }
        mainOrderItem = null;
        if (getOrderItems() != null) {
            for (OrderItem item : orderItems) {
                // The first item whose serviceItemId is not rental, ignoring case, becomes the
                // main item; a null serviceItemId also counts as main.
                if (!RENTAL_SERVICE_ITEM_ID.equalsIgnoreCase(item.getServiceItemId())) {
                    mainOrderItem = item;
                    break;
                }
            }
        }
        return mainOrderItem;
    }

    public String getMainItemSummary() {
        StringBuilder builder = new StringBuilder();
        OrderItem item = getMainOrderItem();
        if(item != null) {
            // The text always starts with the guest count. The dive count is added only for DIVE
            // units, so 2 guests and quantity 3 give "2 <guest> x 3 <dives>". A PACKAGE or DAYS
            // item shows just "2 <guest>", and no main item gives an empty string.
            builder.append(item.getGuestQuantity()).append(" ").append(AppUtils.getString(R.string.lbl_booking_order_guest));
            if(DiveBookingUnit.DIVE == item.getUnit()) {
                builder.append(" x ").append(item.getQuantity()).append(" ").append(AppUtils.getString(R.string.lbl_common_dives_noun));
            }
        }
        return builder.toString();
    }

    public OrderExpiredFlag getOrderExpired() {
        return orderExpired;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    @Override
    public String toString() {
        return super.toString() + "\n" +
                "OrderData{" +
                "orderId='" + orderId + '\'' +
                ", entityId='" + entityId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", included=" + included +
                ", status=" + status +
                ", deletedFlag=" + deletedFlag +
                ", orderItems=" + orderItems +
                '}';
    }

    @Nullable
    public OrderItem getRentalOrderItem() {
        if (rentalOrderItem != null) {
            return rentalOrderItem;
        }
        rentalOrderItem = null;
        if (getOrderItems() != null) {
            for (OrderItem item : orderItems) {
                if (RENTAL_SERVICE_ITEM_ID.equalsIgnoreCase(item.getServiceItemId())) {
                    rentalOrderItem = item;
                    break;
                }
            }
        }
        return rentalOrderItem;
    }

    public String getRentalSummary() {
        StringBuilder builder = new StringBuilder();
        OrderItem item = getRentalOrderItem();
        if (item != null) {
            // The rental item's quantity is used as the guest count, so quantity 2 gives "2
            // <guest> x <gear rental sets>". No rental item gives an empty string.
            builder.append(item.getQuantity())
                    .append(" ")
                    .append(AppUtils.getString(R.string.lbl_booking_order_guest))
                    .append(" x ")
                    .append(AppUtils.getString(R.string.lbl_booking_order_gear_rental_sets));
        }
        return builder.toString();
    }

    @NonNull
    public String getDateRangeText() {
        Calendar startDate = getStartDate2();
        Calendar endDate = getEndDate2();
        boolean isSameDate = false;
        boolean isYearSame = false;
        // Both comparisons need both dates. If either date is missing, both flags stay false, and
        // the start is then printed with its year.
        if (startDate != null && endDate != null) {
            isYearSame = startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR);
            isSameDate = startDate.equals(endDate);
        }
        StringBuilder builder = new StringBuilder();
        if (startDate != null) {
            // The start drops its year only for a multi-day range within one year, giving "MMM dd
            // - MMM dd, yyyy". A single-day range prints only "MMM dd, yyyy", and a range across
            // years prints full dates on both sides.
            SimpleDateFormat sdf = isYearSame && !isSameDate ? SIMPLE_NO_YEAR_DATE_FORMAT : SIMPLE_DATE_FORMAT;
            builder.append(sdf.format(startDate.getTime()));
        }
        if (!isSameDate && endDate != null) {
            // The separator is added only after a printed start, so a missing start leaves just
            // the end date.
            if (builder.length() != 0) {
                builder.append(" - ");
            }
            builder.append(SIMPLE_DATE_FORMAT.format(endDate.getTime()));
        }
        return builder.toString();
    }

    @NonNull
    public String getUpdateTimeText() {
        Date date = null;
        try {
            // On a parse failure the error is logged and the result is an empty string. Otherwise
            // only the time of day is kept, shown in the local zone in a form such as 09:30PM, and
            // the date is dropped.
            date = UPDATE_TIME_FORMAT.parse(getUpdateTime());
        } catch (ParseException e) {
            AppLogger.logError(TAG, "getSimpleUpdateTimeText() - parse failed", e);
        }
        return date != null ? HHmma_TIME_FORMAT.format(date) : "";
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @NonNull
    public String getStatusText() {
        // A null status, or one without a case here, gives an empty string. COMPLETED shows the
        // accepted label. PENDING is the only case that checks expiry, so an expired pending order
        // shows the expired label.
        String result = "";
        if (status != null) {
            switch (status) {
                case CANCEL:
                    result = AppUtils.getString(R.string.lbl_booking_order_status_canceled);
                    break;
                case COMPLETED:
                    result = AppUtils.getString(R.string.lbl_booking_order_status_accepted);
                    break;
                case REJECTED:
                    result = AppUtils.getString(R.string.lbl_booking_order_status_rejected);
                    break;
                case PENDING:
                    result = isExpired() ? AppUtils.getString(R.string.lbl_booking_order_status_expired) : AppUtils.getString(R.string.lbl_booking_order_status_pending);
                    break;
            }
        }
        return result;
    }

    @NonNull
    public String getStatusLine() {
        StringBuilder builder = new StringBuilder();
        OrderStatus orderStatus = getStatus();
        if (orderStatus != null) {
            // The description is taken from the status display config, chosen by whether the
            // viewer is the target user and whether the order has expired.
            builder.append(orderStatus.getDisplayConfig(isTargetUserLoggedIn(), isExpired()).description);
        }
        // With a description the line reads "<description> · #12345 678". Without one, or with an
        // empty description, it is just "#12345 678".
        if (builder.length() != 0) {
            builder.append(" · ");
        }
        builder.append("#").append(getFormattedOrderId());
        return builder.toString();
    }

    public String getTargetUser() {
        return targetUser;
    }

    public String getDescription() {
        return description;
    }

    /**
     * What the booking includes, one item a line; null when nothing is listed.
     */
    public String getDetail() {
        return included != null && !included.isEmpty() ? TextUtils.join("\n", included) : null;
    }

    /**
     * True when there is a description or a detail text to show expanded.
     */
    public boolean isExpandable() {
        return !TextUtils.isEmpty(getDescription()) || !TextUtils.isEmpty(getDetail());
    }

    public String getTitle() {
        return title;
    }
}
