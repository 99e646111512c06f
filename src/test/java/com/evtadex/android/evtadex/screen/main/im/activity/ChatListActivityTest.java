package com.evtadex.android.evtadex.screen.main.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.EvtadexBackend;
import com.netease.nimlib.sdk.msg.NimCloud;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The chat inbox: a diver's message waits there, unread, and tapping it opens the chat with that diver. */
@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    /** A text from the peer to the signed-in user, as the peer's client sends it (the test stands for the peer). */
    static IMMessage receive(EvtadexBackend.Account from, EvtadexBackend.Account to, String text) {
        IMMessage message = NimCloud.sendText(from.ownerId, to.ownerId, text);
        AppStart.settle();
        return message;
    }

    @Test
    public void inboxShowsUnreadMessageAndOpensItsChat() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("me@example.com", "open-water-1", "Me", true);
        EvtadexBackend.Account shop = backend.addAccount("shop@example.com", "open-water-1", "Reef Shop", true);
        AppStart.signIn("me@example.com", "open-water-1");
        receive(shop, me, "Your boat leaves at 8");

        ChatListActivity inbox = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        AppStart.settle();

        RecyclerView list = inbox.findViewById(R.id.rv_chat_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(row);
        assertEquals("Reef Shop", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Your boat leaves at 8", ((TextView) row.findViewById(R.id.tv_message_snippet)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread_count)).getText().toString());

        row.performClick();
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(IMMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(shop.ownerId, chat.getStringExtra("key.user.id"));
    }
}
