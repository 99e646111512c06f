/*
 * Renders a chat message that carries a snapshot of a booking order. createContentView picks one
 * of two layouts depending on whether the message is the user's own, and looks up the nested order
 * binding inside it. bind then hands the message's order data to that binding.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.OrderItemBinding;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.im.customsg.CustomerSnapshotBookingOrderMsg;

public class CustomerSnapshotOrderView extends MsgView implements View.OnClickListener {

    private View rootView;
    private OrderItemBinding binding;
    private CustomerSnapshotBookingOrderMsg messageData;

    public CustomerSnapshotOrderView(Context context, boolean isMine, String myuid, boolean isNeedTimeline) {
        super(context, isMine, myuid, isNeedTimeline);
    }

    @Override
    protected View createContentView(Context context) {

        // isMine selects the own-message layout or the other-party layout.
        int layoutRes = isMine ? R.layout.widget_msg_view_my_customer_snapshot_booking_order :
                R.layout.widget_msg_view_other_customer_snapshot_booking_order;

        //layout
        rootView = DataBindingUtil.inflate(LayoutInflater.from(context), layoutRes,
                this, false).getRoot();

        rootView.setOnClickListener(this);

        // The order binding is found through the order_container child; if that view is absent,
        // binding stays null.
        View orderView = rootView.findViewById(R.id.order_container);
        if (orderView != null) {
            binding = DataBindingUtil.findBinding(orderView);
        }

        return rootView;
    }

    /**
     * fill the data of the message content
     *
     * @param message the message
     */
    @Override
    public void bind(ChatMessage message, boolean isFirstMessage, boolean isLastMessage) {
        // The base binding runs first, and the cast requires a CustomerSnapshotBookingOrderMsg;
        // order data is set only when both the message and its order are non-null.
        super.bind(message, isFirstMessage, isLastMessage);

        messageData = (CustomerSnapshotBookingOrderMsg) message;
        if (messageData != null && messageData.getOrderData() != null) {
            binding.setOrderData(messageData.getOrderData());

        } else {
            AppLogger.logDebug(tag, "fill() - Invalid input data, skip the process");
        }
    }

    /**
     * Root clicks are accepted and ignored.
     */
    @Override
    public void onClick(View view) {

    }

}
