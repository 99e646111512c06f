package com.evtadex.android.evtadex.screen.main.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;

/** A chat with a dive shop: its history, a text sent, the read receipts both ways, and the shop's answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IMMessageActivityTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    /** The chat with the user, as the inbox's row opens it. */
    static Activity openChat(EvtadexBackend.Account with) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMMessageActivity.class).putExtra("key.user.id", with.ownerId);
        Activity chat = Robolectric.buildActivity(IMMessageActivity.class, intent).setup().get();
        AppStart.settle();
        return chat;
    }

    /** The chat's row that shows the text, as the list's adapter draws it; null when none does. */
    static View row(Activity chat, String text) {
        ListView list = chat.findViewById(R.id.im_message_list);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View row = list.getAdapter().getView(position, null, list);
            if (AppStart.findViewWithText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void chatShowsHistorySendsTextAndGetsReceiptAndAnswer() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("chatter@example.com", "open-water-1", "Chatter", true);
        EvtadexBackend.Account shop = backend.addAccount("reefshop@example.com", "open-water-1", "Reef Shop", true);
        AppStart.signIn("chatter@example.com", "open-water-1");
        NimCloud.sendText(shop.ownerId, me.ownerId, "Is the boat full?");

        Activity chat = openChat(shop);
        assertTrue("the history shows", AppStart.settleUntil(() -> row(chat, "Is the boat full?") != null));
        assertTrue("the shop learns it was read", AppStart.settleUntil(
                () -> NimCloud.history(shop.ownerId, me.ownerId).get(0).isRemoteRead()));

        EditText input = chat.findViewById(R.id.im_message_input);
        input.setText("Two divers tomorrow");
        chat.findViewById(R.id.im_message_send).performClick();
        assertTrue("the shop receives the text", AppStart.settleUntil(() -> {
            List<IMMessage> shopSide = NimCloud.history(shop.ownerId, me.ownerId);
            return shopSide.size() == 2 && "Two divers tomorrow".equals(shopSide.get(1).getContent());
        }));
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, row(chat, "Two divers tomorrow").findViewById(R.id.im_msg_seen).getVisibility());

        NimCloud.receipt(shop.ownerId, me.ownerId, System.currentTimeMillis());
        assertTrue("the text shows as read", AppStart.settleUntil(
                () -> row(chat, "Two divers tomorrow").findViewById(R.id.im_msg_seen).getVisibility() == View.VISIBLE));

        NimCloud.sendText(shop.ownerId, me.ownerId, "Booked, see you at 8");
        assertTrue("the answer shows", AppStart.settleUntil(() -> row(chat, "Booked, see you at 8") != null));
    }
}
