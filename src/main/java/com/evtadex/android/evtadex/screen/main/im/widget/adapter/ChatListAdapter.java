/*
 * Feeds a RecyclerView with recent chat sessions held in the adapter's own list. setContacts
 * replaces the whole list and redraws every row. updateContact swaps one entry, found by contact
 * id, and redraws just that row. Each row is a ChatListItemView created with the chat id and type
 * most recently set through setChatIdentity.
 */
package com.evtadex.android.evtadex.screen.main.im.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.RecentSession;
import com.evtadex.android.evtadex.screen.main.im.view.ChatListItemView;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    private final Context context;
    private final String tag = ChatListAdapter.class.getSimpleName();

    /**
     * The adapter owns this list. setContacts copies entries into it, so later changes to the
     * caller's list are not seen here.
     */
    private final List<RecentSession> contacts = new ArrayList<>();
    private String chatId, chatType;

    public ChatListAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        // A position beyond the list is logged, and the row keeps whatever it showed before.
        if (position < contacts.size()) {
            // Only the last row is flagged; with 3 sessions, only position 2 gets true.
            holder.bind(contacts.get(position), position == contacts.size() - 1);
        } else {
            AppLogger.logDebug(tag, "onBindViewHolder() - index (" + position
                    + ") out of bound (" + contacts.size() + ")");
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatListItemView view = new ChatListItemView(context, chatId, chatType);
        return new ChatViewHolder(view);
    }

    public void setContacts(List<RecentSession> contacts) {
        this.contacts.clear();
        // A null or empty input simply leaves the list cleared.
        if (contacts != null && !contacts.isEmpty()) {
            this.contacts.addAll(contacts);
        }
        notifyDataSetChanged();
    }

    /**
     * set chat id and chat type in order to initialize chat item views
     * @param chatId
     * @param chatType
     */
    public void setChatIdentity(String chatId, String chatType) {
        this.chatId = chatId;
        this.chatType = chatType;
    }

    public void updateContact(RecentSession contact) {
        if (contact != null) {
            // A session whose id is not already in the list is dropped, not appended.
            int index = indexOfContact(contact.getContactId());
            if (index >= 0) {
                contacts.set(index, contact);
                notifyItemChanged(index);
            }
        }
    }

    private int indexOfContact(String contactId) {
        int index = -1;
        // A null or empty id returns -1 without searching.
        if (contactId != null && !contactId.isEmpty()) {
            for (int i = 0; i < contacts.size(); i++) {
                RecentSession contact = contacts.get(i);
                // The comparison ignores case, so "AB12" matches "ab12". If the list holds
                // duplicates, the first match wins.
                if (contact.getContactId().equalsIgnoreCase(contactId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * chat view holder
     */
    protected class ChatViewHolder<T extends RecentSession> extends RecyclerView.ViewHolder {

        public ChatViewHolder(ChatListItemView<T> itemView) {
            super(itemView);
        }

        public void bind(T data, boolean isLastMessage) {
            ((ChatListItemView)itemView).bind(data, false, isLastMessage);
        }
    }
}
