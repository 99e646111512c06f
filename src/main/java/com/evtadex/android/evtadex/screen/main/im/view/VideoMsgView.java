/*
 * Shows a chat bubble that, when tapped, hands the bound message's video URL to another app.
 * createContentView inflates the bubble, choosing the layout by isMine, and registers this view as
 * its click listener. bind stores the VideoMessage that onClick later reads, so taps before the
 * first bind do nothing.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.VideoMessage;

public class VideoMsgView extends MsgView implements View.OnClickListener {

    private VideoMessage videoMessage;
    private View bubbleView;

    public VideoMsgView(Context context, boolean showAvatar, String headImage, boolean senderIsSelf) {
        super(context, showAvatar, headImage, senderIsSelf);
    }

    @Override
    protected View createContentView(Context context) {
        int resourceId = isMine ? R.layout.widget_msg_view_audio : R.layout.widget_msg_view_audio_other;
        bubbleView = LayoutInflater.from(context).inflate(resourceId,this,false);
        bubbleView.setOnClickListener(this);
        return bubbleView;
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        if (context != null && videoMessage != null) {
            String url = videoMessage.getVideoUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The wildcard video MIME type lets the system offer any installed app that plays
            // video for this URL.
            intent.setDataAndType(Uri.parse(url), "video/*");
            context.startActivity(intent);
        }
    }

    @Override
    public void bind(ChatMessage message, boolean messageSent, boolean isGroupMessage) {
        super.bind(message, messageSent, isGroupMessage);
        // The cast assumes every message bound here is a VideoMessage; any other ChatMessage
        // subtype throws ClassCastException.
        videoMessage = (VideoMessage) message;
        ViewGroup.LayoutParams layoutParams = bubbleView.getLayoutParams();
        bubbleView.setLayoutParams(layoutParams);
    }
}
