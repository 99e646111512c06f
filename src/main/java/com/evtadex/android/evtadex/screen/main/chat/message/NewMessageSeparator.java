/*
 * List marker item that carries only a timestamp, a payload and the NewMessageSeparator type.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

public class NewMessageSeparator extends BaseMessage {
    public NewMessageSeparator(long timestamp, Object payload){
        super(timestamp, payload);
        this.type = MessageType.NewMessageSeparator;
    }
}
