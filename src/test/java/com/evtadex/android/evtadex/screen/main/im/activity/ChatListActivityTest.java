/*
 * Checks the chat inbox under Robolectric. Messages are put into NimCloud from the peer's side,
 * then a ChatListActivity is built with setup() and its rows are read. The rows come from the
 * layout manager, so they must already be laid out. receive() sends a plain text and settles so
 * the signed-in client takes it in. Custom notices and order alerts are parsed with the app's own
 * CustomMsgParser before sending, so their snippets come from the app's parsing. With a business's
 * id, name and owner id as extras, the inbox lists only the chats sent about that business;
 * without extras it lists the personal chats.
 */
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
import com.evtadex.android.evtadex.screen.main.message.im.attachment.CustomMsgParser;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.netease.nimlib.sdk.msg.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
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
import java.util.ArrayList;
import java.util.List;

/** The chat inbox: a diver's message waits there, unread, and tapping it opens the chat with that diver; a business's inbox for its owner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatListActivityTest {

    /**
     * Starts the backend once before the class's tests; each test then takes the backend from its
     * own startBackend call.
     */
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
        // The first id is the sender and the second the receiver.
        IMMessage message = NimCloud.sendText(from.ownerId, to.ownerId, text);
        // The settle lets the signed-in user's client take in the message before the caller builds
        // any screen.
        AppStart.settle();
        return message;
    }

    @Test
    public void inboxShowsUnreadMessageAndOpensItsChat() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("me@example.com", "open-water-1", "Me", true);
        // The same password for both accounts is fine; the accounts are told apart by their
        // addresses.
        EvtadexBackend.Account shop = backend.addAccount("shop@example.com", "open-water-1", "Reef Shop", true);
        AppStart.signIn("me@example.com", "open-water-1");
        receive(shop, me, "Your boat leaves at 8");

        // setup() takes the activity through create, start and resume; the settle after it lets
        // the conversation list load.
        ChatListActivity inbox = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        AppStart.settle();

        RecyclerView list = inbox.findViewById(R.id.rv_chat_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // findViewByPosition returns null for a row that is not laid out, hence the null check
        // before its views are read.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(row);
        assertEquals("Reef Shop", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Your boat leaves at 8", ((TextView) row.findViewById(R.id.tv_message_snippet)).getText().toString());
        // One text has been received and none read yet, so the unread badge shows 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread_count)).getText().toString());

        row.performClick();
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(IMMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the peer's id, the sender of the message, not the signed-in
        // user's.
        assertEquals(shop.ownerId, chat.getStringExtra("key.user.id"));
    }

    @Test
    public void noticeThatNamesNoUserShowsItsText() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("noticed@example.com", "open-water-1", "Noticed", true);
        EvtadexBackend.Account team = backend.addAccount("notices@example.com", "open-water-1", "Notices", true);
        AppStart.signIn("noticed@example.com", "open-water-1");
        // A notice of the server, without "user_id", as the IM SDK hands its JSON to the app's parser.
        IMMessage notice = IMMessageActivityTest.peerMessage(team, me, MsgTypeEnum.custom);
        // The notice is parsed from the JSON by the app's parser. It names no user, and its
        // html_msg holds markup that the snippet must drop, leaving "Your log got a like".
        notice.setAttachment(new CustomMsgParser().parse("{\"type\":2,\"data\":{\"msg_type\":5,\"html_msg\":\"Your log got a <b>like</b>\"}}"));
        NimCloud.send(notice);
        AppStart.settle();

        ChatListActivity inbox = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        AppStart.settle();
        View row = ((RecyclerView) inbox.findViewById(R.id.rv_chat_list)).getLayoutManager().findViewByPosition(0);
        assertEquals("Your log got a like", ((TextView) row.findViewById(R.id.tv_message_snippet)).getText().toString());
    }

    @Test
    public void orderAlertSaysWhetherItWasBoughtOrSold() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("trader@example.com", "open-water-1", "Trader", true);
        EvtadexBackend.Account alerts = backend.addAccount("alerts@example.com", "open-water-1", "Alerts", true);
        AppStart.signIn("trader@example.com", "open-water-1");
        // An order alert (product, its info, amount, SOLD, quantity), as the IM SDK hands its JSON to the app's parser.
        IMMessage alert = IMMessageActivityTest.peerMessage(alerts, me, MsgTypeEnum.custom);
        // The keyValue fields are product, info, amount, SOLD and quantity. The snippet is built
        // as "FINS sell / 2 / Long fins": product, SOLD shown as sell, amount, then info, with the
        // quantity 1 left out.
        alert.setAttachment(new CustomMsgParser().parse("{\"type\":3,\"data\":{\"msgType\":2,\"keyValue\":\"FINS,Long fins,2,SOLD,1\"}}"));
        NimCloud.send(alert);
        AppStart.settle();

        ChatListActivity inbox = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        AppStart.settle();
        View row = ((RecyclerView) inbox.findViewById(R.id.rv_chat_list)).getLayoutManager().findViewByPosition(0);
        // The alert came from a SOLD order, so the expected snippet reads "sell".
        assertEquals("FINS sell / 2 / Long fins", ((TextView) row.findViewById(R.id.tv_message_snippet)).getText().toString());
    }

    /** The names that the inbox's rows show, top to bottom. */
    private static List<String> names(ChatListActivity inbox) {
        RecyclerView list = inbox.findViewById(R.id.rv_chat_list);
        List<String> names = new ArrayList<>();
        // Every position must be laid out, because a null from findViewByPosition would fail on
        // the name lookup.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            names.add(((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void businessInboxHoldsItsCustomersChatsForItsOwner() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("inboxowner@example.com", "open-water-1", "Inbox Owner", true);
        EvtadexBackend.Account customer = backend.addAccount("customer@example.com", "open-water-1", "Customer", true);
        EvtadexBackend.Account buddy = backend.addAccount("oldbuddy@example.com", "open-water-1", "Old Buddy", true);
        // addEntity returns the business's id, which both the customer's message and the inbox's
        // extras carry.
        String entityId = backend.routes(ProfileRoutes.class).addEntity(owner, "Blue Shop", "diveshop", "TW");
        AppStart.signIn("inboxowner@example.com", "open-water-1");
        // The customer writes from the business's page (the chat sends the business's ids along); the buddy writes as a friend.
        NimCloud.send(IMMessageActivityTest.businessText(customer, owner, entityId, owner.ownerId, "Any room on Sunday?"));
        // The buddy's text carries no business ids, so it belongs to the owner's personal inbox.
        receive(buddy, owner, "Beer later?");

        // As the unread banner opens the business's inbox.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)
                .putExtra("extra.key.organization.id", entityId).putExtra("extra.key.organization.name", "Blue Shop")
                .putExtra("extra.key.owner.id", owner.ownerId);
        // With the three extras the inbox is the business's: its title is the business name and it
        // lists only the customer.
        ChatListActivity inbox = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();
        AppStart.settle();
        assertEquals("Blue Shop", ((TextView) inbox.findViewById(R.id.activity_toolbar_title)).getText().toString());
        assertEquals(List.of("Customer"), names(inbox));
        ((RecyclerView) inbox.findViewById(R.id.rv_chat_list)).getLayoutManager().findViewByPosition(0).performClick();
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(customer.ownerId, chat.getStringExtra("key.user.id"));
        // Opening a customer's chat from the business inbox passes the business id along, so the
        // chat stays about the business.
        assertEquals(entityId, chat.getStringExtra("im_organization_id"));

        // Built with no extras, the inbox lists only the personal chat; the business chat is kept
        // out of it.
        ChatListActivity personal = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        AppStart.settle();
        assertEquals(List.of("Old Buddy"), names(personal));
    }
}
