// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: observers of incoming messages, message states, recent contacts, custom notifications and
// read receipts. MsgService hands its changes to them on the main thread.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * In the NIM SDK, MsgServiceObserve is an interface obtained through NIMClient.getService. Here it
 * is a plain class whose package-private observer lists NimCloud reads when it delivers events.
 */
public class MsgServiceObserve {
    final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    final List<Observer<List<RecentContact>>> recentContactObservers = new ArrayList<>();
    final List<Observer<CustomNotification>> customNotificationObservers = new ArrayList<>();
    final List<Observer<List<MessageReceipt>>> receiptObservers = new ArrayList<>();

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    static <T> void notify(List<Observer<T>> list, T event) {
        for (Observer<T> observer : new ArrayList<>(list)) {
            observer.onEvent(event);
        }
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentContactObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(customNotificationObservers, observer, register);
    }

    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(receiptObservers, observer, register);
    }
}
