/*
 * Shows a location message as a line of text with a location icon, built from the message's
 * latitude and longitude through a formatted string resource. A tap builds a geo URI from the same
 * coordinates and starts a view intent with it; when no app takes the intent, the failure is only
 * logged.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.LocationMessage;

import java.util.Locale;

/**
 * Chat bubble showing a shared location by its coordinates; tapping it opens the place in a map
 * app.
 */
public class LocationMessageView extends MsgView {

    /**
     * Set in bind and read by the click listener at tap time, so a tap opens the message last
     * bound to this view.
     */
    private LocationMessage locationMessage;

    public LocationMessageView(Context context, boolean isMine, String userId, boolean showTime) {
        super(context, isMine, userId, showTime);
    }

    @Override
    protected View createContentView(Context context) {
        contentText = new AppCompatTextView(context);
        contentText.setTextSize(16);
        contentText.setTextColor(ContextCompat.getColor(context, isMine ? android.R.color.white : R.color.common_black_33));
        contentText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_im_location, 0, 0, 0);
        return contentText;
    }

    @Override
    public void bind(ChatMessage message, boolean showAvatar, boolean showTime) {
        super.bind(message, showAvatar, showTime);
        locationMessage = (LocationMessage) message;
        contentText.setText(getContext().getString(R.string.im_msg_location_coordinates,
                locationMessage.getLatitude(), locationMessage.getLongitude()));
        contentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap(locationMessage);
            }
        });
    }

    private void openMap(LocationMessage message) {
        // Locale.US keeps the decimal separator a dot, which the geo URI needs; a comma locale
        // would give an unparsable URI. The coordinates appear twice, as the map centre and as the
        // q query; e.g. 48.5, 2.25 gives geo:48.500000,2.250000?q=48.500000,2.250000.
        String geo = String.format(Locale.US, "geo:%f,%f?q=%f,%f", message.getLatitude(), message.getLongitude(),
                message.getLatitude(), message.getLongitude());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
        // NEW_TASK is needed because the activity is started from the view's context, which need
        // not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            AppLogger.logMessage(tag, "no map app for " + geo);
        }
    }
}
