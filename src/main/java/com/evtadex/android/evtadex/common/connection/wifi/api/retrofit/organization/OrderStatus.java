/*
 * Maps each order status, as Gson reads it from JSON and as toString writes it back, to the texts
 * and colours shown for it. Each constant holds a chat template message and three DisplayConfig
 * sets. getDisplayConfig picks one set from whether the order is past and whether the viewer owes
 * the next action. fromCusMsgStatus goes the other way, from a chat status word back to a
 * constant. All strings and colours are looked up once, when the constants are built, and are
 * stored from then on.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum OrderStatus implements Serializable {
    /**
     * PENDING is the one status whose three configs differ: red action-required for the action
     * owner, yellow pending for others, and a separate expired look once the order is past.
     */
    @SerializedName("pending")
    PENDING("pending", "change", "msg_chat_order_shop_change",
            new TemplateMessage(R.string.msg_chat_order_shop_change),
            new DisplayConfig(R.color.common_red, R.string.lbl_booking_order_status_action_required),
            new DisplayConfig(R.color.common_yellow, R.string.lbl_booking_order_status_pending),
            new DisplayConfig(R.color.common_black_cc, R.string.lbl_booking_order_status_expired)),

    @SerializedName("cancel")
    CANCEL("cancel", "cancel", "msg_chat_order_shop_cancel",
            new TemplateMessage(R.string.msg_chat_order_shop_cancel),
            new DisplayConfig(R.color.common_black_cc, R.string.lbl_booking_order_status_canceled),
            new DisplayConfig(R.color.common_black_cc, R.string.lbl_booking_order_status_canceled),
            new DisplayConfig(R.color.common_black_cc, R.string.lbl_booking_order_status_canceled)),

    @SerializedName("completed")
    COMPLETED("completed", "accept", "msg_chat_order_shop_accept",
            new TemplateMessage(R.string.msg_chat_order_shop_accept),
            new DisplayConfig(R.color.common_green, R.string.lbl_sybevex_syncing_completed),
            new DisplayConfig(R.color.common_green, R.string.lbl_sybevex_syncing_completed),
            new DisplayConfig(R.color.common_green, R.string.lbl_sybevex_syncing_completed)),

    @SerializedName("rejected")
    REJECTED("rejected", "reject", "msg_chat_order_shop_reject",
            new TemplateMessage(R.string.msg_chat_order_shop_reject),
            new DisplayConfig(R.color.common_black_cc, R.string.lbl_booking_order_status_rejected),
            new DisplayConfig(R.color.common_black_cc, R.string.lbl_booking_order_status_rejected),
            new DisplayConfig(R.color.common_black_cc, R.string.lbl_booking_order_status_rejected));

    @NonNull
    public final String queryValue;
    /**
     * This chat word differs from queryValue for three statuses, for example "accept" for
     * COMPLETED, and fromCusMsgStatus matches only this one.
     */
    public final String cusMsgStatus;
    public final String cusMsgStatusStringKey;
    @NonNull
    public final TemplateMessage templateMessage;
    @NonNull
    public final DisplayConfig actionOwnerDisplayConfig;
    @NonNull
    public final DisplayConfig nonActionOwnerDisplayConfig;
    @NonNull
    public final DisplayConfig expiredDisplayConfig;

    OrderStatus(@NonNull String queryValue, @NonNull String cusMsgStatus, @NonNull String cusMsgStatusStringKey,
                @NonNull TemplateMessage templateMessage,
                @NonNull DisplayConfig actionOwnerDisplayConfig,
                @NonNull DisplayConfig nonActionOwnerDisplayConfig,
                @NonNull DisplayConfig expiredDisplayConfig) {
        this.queryValue = queryValue;
        this.cusMsgStatus = cusMsgStatus;
        this.cusMsgStatusStringKey = cusMsgStatusStringKey;
        this.templateMessage = templateMessage;
        this.actionOwnerDisplayConfig = actionOwnerDisplayConfig;
        this.nonActionOwnerDisplayConfig = nonActionOwnerDisplayConfig;
        this.expiredDisplayConfig = expiredDisplayConfig;
    }

    public static class TemplateMessage {
        @NonNull
        public final String text;

        public TemplateMessage(@StringRes int textRes) {
            // A resource id of zero or below gives an empty text instead of a resource lookup.
            text = textRes > 0 ? AppUtils.getString(textRes) : "";
        }
    }

    public static class DisplayConfig {

        @ColorInt
        public final int stateColor;
        @NonNull
        public String description;

        public DisplayConfig(@ColorRes int stateColorRes,
                             @StringRes int descriptionRes) {
            // The colour resource is resolved to a colour int here, so stateColor already holds
            // the value to draw with.
            this.stateColor = AppUtils.getColor(stateColorRes);
            this.description = AppUtils.getString(descriptionRes);
        }
    }

    /**
     * Expiry wins over ownership: PENDING with isPast and isActionOwner both true returns the grey
     * expired config, not the red one.
     */
    public @NonNull
    DisplayConfig getDisplayConfig(boolean isActionOwner, boolean isPast) {
        return (isPast ? expiredDisplayConfig : (isActionOwner ? actionOwnerDisplayConfig : nonActionOwnerDisplayConfig));
    }

    @Override
    public String toString() {
        return queryValue;
    }

    /**
     * Compares case-insensitively against cusMsgStatus, not queryValue: "Accept" gives COMPLETED,
     * while "completed" or any other unmatched word gives null.
     */
    public static @Nullable
    OrderStatus fromCusMsgStatus(@NonNull String cusMsgStatus) {
        for (OrderStatus status : values()) {
            if (cusMsgStatus.equalsIgnoreCase(status.cusMsgStatus)) {
                return status;
            }
        }
        return null;
    }
}
