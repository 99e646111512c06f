/*
 * Shows a photo message inside the chat bubble that MsgView lays out. bind stores the message,
 * wires a long press to the row listener, and shows whatever URL the message holds now. When the
 * full image URL is still empty, bind also registers a callback that redraws once the message
 * reports success. The imageMessage field is shared by bind and that callback, so a recycled view
 * ignores a late result for a message it no longer shows.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.ImageMessage;
import com.evtadex.android.evtadex.screen.main.im.widget.WrapContentDraweeView;

/**
 * Chat bubble showing a photo. The thumbnail shows first; the full image is fetched through the
 * message's callback and shown when it arrives.
 */
public class ImageMessageView extends MsgView {

    /**
     * Edge of the square the image is laid out in, in dp; createContentView converts it to pixels
     * for both width and height.
     */
    private static final int MAX_SIZE_DP = 180;

    private WrapContentDraweeView imageView;
    private ImageMessage imageMessage;

    public ImageMessageView(Context context, boolean isMine, String userId, boolean showTime) {
        super(context, isMine, userId, showTime);
    }

    @Override
    protected View createContentView(Context context) {
        imageView = new WrapContentDraweeView(context);
        int size = ConvertUtils.dpToPx(context, MAX_SIZE_DP);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return imageView;
    }

    @Override
    public void bind(ChatMessage message, boolean showAvatar, boolean showTime) {
        super.bind(message, showAvatar, showTime);
        imageMessage = (ImageMessage) message;
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(imageMessage);
                }
                return true;
            }
        });
        showImage(imageMessage);
        if (TextUtils.isEmpty(imageMessage.getImageUrl())) {
            final ImageMessage requested = imageMessage;
            requested.setCallback(new ImageMessage.ImageCallback() {
                @Override
                public void onSuccess() {
                    // The view may have been rebound to another message while the request ran; the
                    // identity check keeps a late reply from replacing the newer picture.
                    if (requested == imageMessage) {
                        showImage(requested);
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    private void showImage(ImageMessage message) {
        // The full image wins over the thumbnail; when both are empty the view is given a null
        // URI.
        String url = !TextUtils.isEmpty(message.getImageUrl()) ? message.getImageUrl() : message.getThumbnailUrl();
        if (TextUtils.isEmpty(url)) {
            imageView.setImageURI((Uri) null);
            return;
        }
        // A leading slash marks a local file path, which is turned into a file URI; anything else
        // is parsed as a URI as it stands.
        Uri uri = url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url);
        imageView.setImageURI(uri);
    }
}
