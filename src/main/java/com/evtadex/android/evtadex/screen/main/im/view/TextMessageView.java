package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtadex.android.evtadex.screen.main.chat.message.BaseModel;

/**
 * Base of the rows of the chat and chat-list screens. A subclass builds its views in initViews
 * (run by the constructor unless the subclass asks to run it itself, once its own fields are set)
 * and shows an item in bind; rows that only swap their text may override bindMessage instead.
 */
public abstract class TextMessageView<T extends BaseModel> extends RelativeLayout {

    protected final String tag = getClass().getSimpleName();

    protected TextView contentText;

    public TextMessageView(Context context) {
        this(context, true);
    }

    /**
     * @param initNow false when the subclass calls initViews from its own constructor.
     */
    public TextMessageView(Context context, boolean initNow) {
        super(context);
        if (initNow) {
            initViews(context);
        }
    }

    protected abstract void initViews(Context context);

    public void bind(T message, boolean showAvatar, boolean showTime) {
        bindMessage(message, showAvatar, showTime);
    }

    public void bindMessage(T message, boolean messageSent, boolean isGroupMessage) {
    }
}
