/*
 * Feeds a chat list view with one row per message, choosing a row view class from the message type
 * and its direction. getItemViewType packs both into one int, and getView unpacks it to build a
 * view for new rows, then binds the message on every call. Taps, resends and playback inside a row
 * are routed back to the MessageAdapterListener given to setListener. Long presses on most row
 * kinds open a shared popup menu whose copy, save, forward and delete choices go to the same
 * listener. The adapter also tracks one selected message and the position of the playing audio
 * row, which getView reads when binding.
 */
package com.evtadex.android.evtadex.screen.main.session.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.evtadex.android.evtadex.screen.main.discover.widget.ImPopupSelector;
import com.evtadex.android.evtadex.screen.main.im.view.AudioMsgView;
import com.evtadex.android.evtadex.screen.main.im.view.BookingOrderView;
import com.evtadex.android.evtadex.screen.main.im.view.CustomerSnapshotOrderView;
import com.evtadex.android.evtadex.screen.main.im.view.EmptyMsgView;
import com.evtadex.android.evtadex.screen.main.im.view.FileMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.ImageMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.LocationMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.MsgView;
import com.evtadex.android.evtadex.screen.main.im.view.NotificationMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.OrderMsgView;
import com.evtadex.android.evtadex.screen.main.im.view.PlaceholderMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.TextMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.TimeStampMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.TimeTextMsgView;
import com.evtadex.android.evtadex.screen.main.im.view.TipMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.VideoMsgView;
import com.evtadex.android.evtadex.screen.main.im.view.TipMsgView;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Implemented by the hosting screen. Every call from the adapter is skipped while no listener
     * is set, and the listener may be set after construction because the null check runs at event
     * time.
     */
    public interface MessageAdapterListener {
        void onResend(ChatMessage message);

        void onSelectionToggled(ChatMessage message);

        void onCopy(ChatMessage message);

        void onSave(ChatMessage message);

        void onForward(ChatMessage message);

        void onDelete(ChatMessage message);

        void onStartPlay(ChatMessage message, int position);
    }

    /**
     * Kept as passed in, so adds or removals by the caller show up in getCount and getItem,
     * provided the adapter is notified as BaseAdapter requires.
     */
    private List<BaseMessage> messages;
    private MessageAdapterListener listener;
    /**
     * Last message toggled on through toggleSelection, or null when none is selected.
     */
    private ChatMessage selectedMessage;
    private boolean selectionEnabled = false;
    /**
     * One popup shared by all rows, built in the constructor with the context passed there; that
     * context is used for nothing else.
     */
    private ImPopupSelector messageMenu;
    private IMUser session;
    private String accountId;
    /**
     * Position of the audio row that most recently started playing. It starts at -1, meaning none.
     */
    private int playingPosition = -1;

    public MessageAdapter(Context context,List<BaseMessage> messages, IMUser session, String accountId){
        this.messages = messages;
        this.session = session;
        this.accountId = accountId;
        // Each of the four menu actions is forwarded to whichever listener is set at the moment of
        // the click.
        messageMenu = new ImPopupSelector(context, new ImPopupSelector.ImPopupSelectorListener() {
            @Override
            public void onCopy(ChatMessage message) {
                if(listener!=null){
                    listener.onCopy(message);
                }
            }

            @Override
            public void onSave(ChatMessage message) {
                if(listener!=null){
                    listener.onSave(message);
                }
            }

            @Override
            public void onForward(ChatMessage message) {
                if(listener!=null){
                    listener.onForward(message);
                }
            }

            @Override
            public void onDelete(ChatMessage message) {
                if(listener!=null){
                    listener.onDelete(message);
                }
            }
        });
    }


    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public BaseMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever messages are inserted before a row.
        return position;
    }

    // The lowest bit marks outgoing messages, the remaining bits hold the message type
    @Override
    public int getItemViewType(int position) {
        BaseMessage item = getItem(position);
        // Example: a type value of 3 becomes 6, and an outgoing message adds 1 to give 7; getView
        // splits 7 back into outgoing and type 3.
        int type = item.getType().getValue()<<1;
        return item.isOutgoing()?type+1:type;
    }

    public void setListener(MessageAdapterListener listener){
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Doubled to leave room for both directions of every type. With 12 types the list view
        // expects view types 0 to 23, so each type value must stay below the size of
        // getTypeList().
        return BaseMessage.MessageType.getTypeList().size()<<1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMessage item = getItem(position);

        int viewType = getItemViewType(position);
        // This decoding mirrors getItemViewType, so the two must change together.
        boolean outgoing = (viewType & 1) != 0;
        BaseMessage.MessageType type = BaseMessage.MessageType.fromValue(viewType >> 1);
        // Every branch below yields a TextMessageView subtype, which is what lets recycled views
        // be cast back further down.
        TextMessageView view = null;

        // Views are built only for new rows. Recycled rows are reused as they are, and their
        // listeners keep the position they were created with, except audio playback, which looks
        // up the current position of its message.
        if (convertView == null) {
            switch (type) {
                case AudioMessage:
                    // The last argument, here and in the cases below, is true only for incoming
                    // messages in a group session; outgoing rows and one-to-one chats get false.
                    final AudioMsgView audioMsgView = new AudioMsgView(parent.getContext(), outgoing,accountId,!outgoing && session.group);
                    audioMsgView.setListener(new MsgView.Listener() {
                        @Override
                        public void onItemClick(ChatMessage msg) {
                        }

                        @Override
                        public void onResend(ChatMessage message) {
                            if(listener!=null){
                                listener.onResend(message);
                            }
                        }

                        @Override
                        public void onItemLongClick(ChatMessage msg) {
                            // A long press opens the shared popup menu for this message.
                            onItemPlayed(msg,position);
                        }


                    });
                    audioMsgView.setOnStartPlayListener(new AudioMsgView.OnStartPlayListener() {
                        @Override
                        public void onStartPlay(ChatMessage message) {
                            if (listener != null){
                                // indexOf gives the message's current index, or -1 if it is no
                                // longer in the list, and playingPosition changes only while a
                                // listener is set. The adapter does not redraw other rows itself,
                                // so a previously playing row keeps its mark until it is bound
                                // again.
                                playingPosition = messages.indexOf(message);
                                listener.onStartPlay(message,playingPosition);
                            }
                        }
                    });
                    view = audioMsgView;
                    break;
                case TipMessage:
                    view = new TipMessageView(parent.getContext(),outgoing,accountId,!outgoing && session.group);
                    break;
                case ImageMessage:
                    ImageMessageView imageMessageView = new ImageMessageView(parent.getContext(),
                            outgoing,accountId,!outgoing && session.group);
                    imageMessageView.setListener(new MsgView.Listener() {
                        @Override
                        public void onItemClick(ChatMessage msg) {

                        }

                        @Override
                        public void onResend(ChatMessage message) {
                            if(listener!=null){
                                listener.onResend(message);
                            }
                        }

                        @Override
                        public void onItemLongClick(ChatMessage msg) {
                            onItemPlayed(msg,position);
                        }


                    });
                    view = imageMessageView;
                    break;
                // Although written mid-switch, default still catches only types that have no case
                // of their own; its rows toggle selection on click.
                default:
                    final MsgView msgView = new MsgView(parent.getContext(), outgoing,accountId,!outgoing && session.group);
                    msgView.setListener(new MsgView.Listener() {
                        @Override
                        public void onItemClick(ChatMessage msg) {
                            toggleSelection(msg);
                        }

                        @Override
                        public void onResend(ChatMessage message) {
                            if(listener!=null){
                                listener.onResend(message);
                            }
                        }

                        @Override
                        public void onItemLongClick(ChatMessage msg) {
                            onItemPlayed(msg,position);
                        }


                    });

                    view = msgView;
                    break;
                case BookingOrder:
                    BookingOrderView bookingOrderView = new BookingOrderView(parent.getContext(), outgoing,accountId,!outgoing && session.group);
                    view = bookingOrderView;
                    break;
                case BookingOrderLazyText:
                    OrderMsgView btView = new OrderMsgView(parent.getContext(), outgoing,accountId,!outgoing && session.group);
                    view = btView;
                    break;
                case AlertAndTrade:
                    // Unlike the other views, this one is given the parent itself rather than its
                    // context.
                    EmptyMsgView emptyMsgView = new EmptyMsgView(parent);
                    view = emptyMsgView;
                    break;
                case FileMessage:
                    FileMessageView fileMessageView = new FileMessageView(parent.getContext(),outgoing,accountId,!outgoing && session.group);
                    fileMessageView.setListener(new MsgView.Listener() {
                        @Override
                        public void onItemClick(ChatMessage msg) {

                        }

                        @Override
                        public void onResend(ChatMessage message) {
                            if(listener!=null){
                                listener.onResend(message);
                            }
                        }

                        @Override
                        public void onItemLongClick(ChatMessage msg) {
                            onItemPlayed(msg,position);
                        }
                       
                    });
                    view = fileMessageView;
                    break;

                // BlockUser and SysMessage share one view class, but each keeps its own view type
                // number, so their rows are recycled separately.
                case BlockUser:
                case SysMessage:
                    view = new TimeStampMessageView(parent.getContext());
                	break;

                case LocationMessage:
                    MsgView.Listener locationMsgViewListener = new MsgView.Listener() {
                        @Override
                        public void onItemClick(ChatMessage msg) {

                        }

                        @Override
                        public void onResend(ChatMessage message) {
                            if(listener!=null){
                                listener.onResend(message);
                            }
                        }

                        @Override
                        public void onItemLongClick(ChatMessage msg) {

                        }

                    };
                    LocationMessageView locationMsgView = new LocationMessageView(parent.getContext(),outgoing,accountId,!outgoing && session.group);
                    locationMsgView.setListener(locationMsgViewListener);
                    view = locationMsgView;
                    break;

                case Notification:
                    view = new NotificationMessageView(parent.getContext());
                    break;

                case Welcome:
                    view = new TipMsgView(parent.getContext());
                    break;

                case NewMessageSeparator:
                    view = new PlaceholderMessageView(parent.getContext());
                    break;

                case Date:
                    view = new TimeTextMsgView(parent.getContext());
                    break;

                case VideoMessage:
                    MsgView.Listener videoMsgViewListener = new MsgView.Listener() {
                        @Override
                        public void onItemClick(ChatMessage msg) {

                        }

                        @Override
                        public void onResend(ChatMessage message) {

                        }

                        @Override
                        public void onItemLongClick(ChatMessage msg) {
                            onItemPlayed(msg,position);
                        }
                    };
                    VideoMsgView videoMsgView = new VideoMsgView(parent.getContext(),outgoing,accountId,!outgoing && session.group);
                    videoMsgView.setListener(videoMsgViewListener);
                    view = videoMsgView;
                    break;

                case CustomerSnapshotBookingOrder:
                    CustomerSnapshotOrderView customerSnapshotOrderView = new CustomerSnapshotOrderView(parent.getContext(),outgoing,accountId,!outgoing && session.group);
                    view = customerSnapshotOrderView;
                    break;
            }
        } else {
            // The list view only passes back a view created for the same view type, so this cast
            // matches the class picked above for this type and direction.
            view = (TextMessageView) convertView;
        }

        // Runs on every bind, so a recycled audio row drops the playing mark once it shows a
        // different position.
        if(view instanceof AudioMsgView){
            ((AudioMsgView)view).setCurrentPlayingMessage(playingPosition == position);
        }

        // The last flag is true only for the final row, for example position 4 when there are 5
        // messages.
        view.bind(item, selectionEnabled, position == getCount()-1);

        return view;
    }

    /**
     * Shows the shared copy, save, forward and delete menu for the given message.
     */
    private void onItemPlayed(ChatMessage msg,int position){
        messageMenu.show(msg);
    }


    /**
     * With no listener set, nothing changes. Clicking the selected message again clears
     * selectedMessage, and clicking another replaces it. equals against a null selection is false,
     * so the first click selects. The listener hears the clicked message in every case.
     */
    private void toggleSelection(ChatMessage message){
        if (listener != null){
            if (message.equals(selectedMessage)){
                selectedMessage = null;
            }else{
                selectedMessage = message;
            }
            listener.onSelectionToggled(message);
        }
    }
}
