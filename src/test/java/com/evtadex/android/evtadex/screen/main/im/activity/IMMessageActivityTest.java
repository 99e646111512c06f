/*
 * Exercises the one-to-one chat screen under Robolectric. NimCloud acts as the IM cloud and
 * carries messages from both sides. peerMessage and businessText build messages as the other
 * side's client would, openChat builds the chat screen for a peer, and row finds a message's row
 * by asking the list's adapter for each view. The tests cover text with read receipts, copying,
 * media sends, opening documents through a content URI, order cards, a notification opening the
 * chat, and the IM session after a restart. Each test settles, or settles until a condition holds,
 * before checking, because the app delivers and draws messages asynchronously.
 */
package com.evtadex.android.evtadex.screen.main.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.im.TokenCipher;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.BookingOrderAttachment;
import com.evtadex.android.evtadex.screen.main.notifications.DeeplinkDispatcherActivity;
import com.evtadex.android.evtadex.screen.main.session.ImManager;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.BookingOrderLazyTextAttachment;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingOrderingActivity;
import com.evtadex.android.evtadex.screen.main.im.view.AudioMsgView;
import com.evtadex.android.evtadex.screen.main.im.view.FileMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.ImageMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.LocationMessageView;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.NimCloud;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/** A chat: its history, a text sent, the read receipts both ways and the peer's answer; a text copied from its long-press sheet; a photo, a location, a file and a voice message sent; a document tapped opens through the app's file provider; order cards opened, changed, accepted and rejected; a notification while away opens the chat; the IM signs in at login and again at the next start, with the token of the latest login. */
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

    /** A message that the peer's client makes, from one account to the other (to send through the cloud). */
    static IMMessage peerMessage(EvtadexBackend.Account from, EvtadexBackend.Account to, MsgTypeEnum type) {
        // A random UUID keeps every built message distinct. The direction is Out because it is the
        // sender's client that makes it, and the time is the moment of building.
        return new IMMessage(UUID.randomUUID().toString(), to.ownerId, SessionTypeEnum.P2P, type, from.ownerId,
                MsgDirectionEnum.Out, System.currentTimeMillis());
    }

    /** A text of a chat about a business (the chat sends the business's ids along). */
    static IMMessage businessText(EvtadexBackend.Account from, EvtadexBackend.Account to, String entityId, String ownerId, String text) {
        IMMessage message = peerMessage(from, to, MsgTypeEnum.text);
        message.setContent(text);
        // Map.of rejects null values, so both ids must be non-null.
        message.setRemoteExtension(Map.of("entityId", entityId, "ownerId", ownerId));
        return message;
    }

    /** The chat with the user, as the inbox's row opens it. */
    static Activity openChat(EvtadexBackend.Account with) {
        // The chat reads the peer's id from "key.user.id", the same extra that the inbox row puts
        // on its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMMessageActivity.class).putExtra("key.user.id", with.ownerId);
        Activity chat = Robolectric.buildActivity(IMMessageActivity.class, intent).setup().get();
        AppStart.settle();
        return chat;
    }

    /** The chat's row that shows the text, as the list's adapter draws it; null when none does. */
    static View row(Activity chat, String text) {
        ListView list = chat.findViewById(R.id.im_message_list);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // A null convertView makes the adapter build a fresh view for each position. Rows
            // scrolled off screen are found too, but the returned view is not the one attached to
            // the list.
            View row = list.getAdapter().getView(position, null, list);
            if (AppStart.findViewWithText(row, text) != null) {
                return row;
            }
        }
        // A null result lets callers use row() inside settleUntil as a "not shown yet" check.
        return null;
    }

    @Test
    public void chatShowsHistorySendsTextAndGetsReceiptAndAnswer() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("chatter@example.com", "open-water-1", "Chatter", true);
        EvtadexBackend.Account shop = backend.addAccount("reefshop@example.com", "open-water-1", "Reef Shop", true);
        AppStart.signIn("chatter@example.com", "open-water-1");
        // Sent before the chat opens, so the text must show as history when the screen loads.
        NimCloud.sendText(shop.ownerId, me.ownerId, "Is the boat full?");

        Activity chat = openChat(shop);
        assertTrue("the history shows", AppStart.settleUntil(() -> row(chat, "Is the boat full?") != null));
        assertTrue("with the shop's name", AppStart.settleUntil(
                () -> "Reef Shop".contentEquals(((TextView) chat.findViewById(R.id.im_message_toolbar_title)).getText())));
        // Opening the chat must send a read receipt: the shop's own copy of its first message
        // turns remote-read.
        assertTrue("the shop learns it was read", AppStart.settleUntil(
                () -> NimCloud.history(shop.ownerId, me.ownerId).get(0).isRemoteRead()));

        EditText input = chat.findViewById(R.id.im_message_input);
        input.setText("Two divers tomorrow");
        chat.findViewById(R.id.im_message_send).performClick();
        assertTrue("the shop receives the text", AppStart.settleUntil(() -> {
            List<IMMessage> shopSide = NimCloud.history(shop.ownerId, me.ownerId);
            // The shop's side now holds two messages: its question at index 0 and this text at
            // index 1.
            return shopSide.size() == 2 && "Two divers tomorrow".equals(shopSide.get(1).getContent());
        }));
        // The input is cleared once the text is sent.
        assertEquals("", input.getText().toString());
        // The seen mark stays hidden until the shop's receipt arrives.
        assertEquals(View.GONE, row(chat, "Two divers tomorrow").findViewById(R.id.im_msg_seen).getVisibility());

        // A receipt carrying the current time marks the user's messages up to now as read, which
        // must turn the seen mark visible.
        NimCloud.receipt(shop.ownerId, me.ownerId, System.currentTimeMillis());
        assertTrue("the text shows as read", AppStart.settleUntil(
                () -> row(chat, "Two divers tomorrow").findViewById(R.id.im_msg_seen).getVisibility() == View.VISIBLE));

        NimCloud.sendText(shop.ownerId, me.ownerId, "Booked, see you at 8");
        assertTrue("the answer shows", AppStart.settleUntil(() -> row(chat, "Booked, see you at 8") != null));
    }

    @Test
    public void longPressOnAMessageOffersToCopyIt() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("copier@example.com", "open-water-1", "Copier", true);
        EvtadexBackend.Account shop = backend.addAccount("wreckshop@example.com", "open-water-1", "Wreck Shop", true);
        AppStart.signIn("copier@example.com", "open-water-1");
        NimCloud.sendText(shop.ownerId, me.ownerId, "Meet at pier 4");

        Activity chat = openChat(shop);
        assertTrue("the text shows", AppStart.settleUntil(() -> row(chat, "Meet at pier 4") != null));
        // The long-press goes to the text's own view inside the row, which opens the popup with
        // the copy entry as the latest dialog.
        AppStart.findViewWithText(row(chat, "Meet at pier 4"), "Meet at pier 4").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_popup_selector_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the message text.
        assertEquals("Meet at pier 4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Answers the picker that the chat started last with the file, as the user picks it there. */
    private static void pick(Activity chat, File file) {
        // Takes the newest picker the chat started for a result, so it must be called right after
        // the action that started the picker.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppStart.settle();
    }

    @Test
    public void chatSendsPhotoLocationFileAndVoice() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("sender@example.com", "open-water-1", "Sender", true);
        EvtadexBackend.Account buddy = backend.addAccount("getter@example.com", "open-water-1", "Getter", true);
        AppStart.signIn("sender@example.com", "open-water-1");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the location and recording actions run without
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.13);
        here.setLongitude(121.74);
        here.setTime(System.currentTimeMillis());
        // The simulated fix is the location the chat sends; its latitude of 25.13 is checked on
        // the received attachment.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        File photo = new File(app.getCacheDir(), "reef.png");
        // A 4×3 bitmap is saved as a PNG, so the received image's width must be 4.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File plan = new File(app.getCacheDir(), "dive-plan.txt");
        Files.write(plan.toPath(), "Descend to 18 m".getBytes(StandardCharsets.UTF_8));
        Activity chat = openChat(buddy);

        // The more-actions panel is opened before each expand action.
        chat.findViewById(R.id.im_message_more_action).performClick();
        chat.findViewById(R.id.expand_action_add_photo).performClick();
        pick(chat, photo);
        chat.findViewById(R.id.im_message_more_action).performClick();
        chat.findViewById(R.id.expand_action_location).performClick();
        AppStart.settle();
        chat.findViewById(R.id.im_message_more_action).performClick();
        chat.findViewById(R.id.expand_action_file).performClick();
        pick(chat, plan);
        // The first click starts recording. Idling the main looper for two seconds lets the
        // recording run that long, and the second click stops and sends it, so its duration is at
        // least 1000 ms.
        chat.findViewById(R.id.im_message_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        chat.findViewById(R.id.im_message_record).performClick();

        // The buddy's side must receive exactly four messages, in the order they were sent: image,
        // location, file and audio.
        assertTrue("the buddy receives all four", AppStart.settleUntil(() -> NimCloud.history(buddy.ownerId, me.ownerId).size() == 4));
        List<IMMessage> received = NimCloud.history(buddy.ownerId, me.ownerId);
        assertEquals(List.of(MsgTypeEnum.image, MsgTypeEnum.location, MsgTypeEnum.file, MsgTypeEnum.audio),
                received.stream().map(IMMessage::getMsgType).collect(Collectors.toList()));
        assertEquals(4, ((ImageAttachment) received.get(0).getAttachment()).getWidth());
        // Latitudes are compared with a tolerance of 1e-9 because they are doubles.
        assertEquals(25.13, ((LocationAttachment) received.get(1).getAttachment()).getLatitude(), 1e-9);
        assertEquals("dive-plan.txt", ((FileAttachment) received.get(2).getAttachment()).getDisplayName());
        assertTrue(((AudioAttachment) received.get(3).getAttachment()).getDuration() >= 1000);
        ListView list = chat.findViewById(R.id.im_message_list);
        List<Class<?>> rows = new ArrayList<>();
        // Each row's view class must match the type of message it shows, in sending order.
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            rows.add(list.getAdapter().getView(position, null, list).getClass());
        }
        assertEquals(List.of(ImageMessageView.class, LocationMessageView.class, FileMessageView.class, AudioMsgView.class), rows);
    }

    @Test
    public void tappingADocumentOpensItThroughTheAppsFileProvider() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("reader@example.com", "open-water-1", "Reader", true);
        EvtadexBackend.Account buddy = backend.addAccount("planner@example.com", "open-water-1", "Planner", true);
        AppStart.signIn("reader@example.com", "open-water-1");
        Application app = RuntimeEnvironment.getApplication();
        // The buddy's document where the SDK keeps its downloaded copy, and one of mine where the chat copied it to send it.
        File downloaded = new File(EvtadexApplication.getInstance().getMainModel().getSessionClient().getFileDirPath(), "tide-table.txt");
        Files.write(downloaded.toPath(), "High tide 06:40".getBytes(StandardCharsets.UTF_8));
        File sent = new File(app.getCacheDir(), "gear-list.txt");
        Files.write(sent.toPath(), "Fins, mask, torch".getBytes(StandardCharsets.UTF_8));
        IMMessage theirs = peerMessage(buddy, me, MsgTypeEnum.file);
        theirs.setAttachment(new FileAttachment(downloaded, "tide-table.txt"));
        NimCloud.send(theirs);
        IMMessage mine = peerMessage(me, buddy, MsgTypeEnum.file);
        mine.setAttachment(new FileAttachment(sent, "gear-list.txt"));
        NimCloud.send(mine);

        Activity chat = openChat(buddy);
        // The received document and the sent one are tapped in turn. Each must open with its own
        // contents.
        for (String[] document : new String[][]{{"tide-table.txt", "High tide 06:40"}, {"gear-list.txt", "Fins, mask, torch"}}) {
            assertTrue("the document shows", AppStart.settleUntil(() -> row(chat, document[0]) != null));
            AppStart.findViewWithText(row(chat, document[0]), document[0]).performClick();
            AppStart.settle();
            // A viewer app gets a content URI granted to it, not the file's own path.
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The URI's scheme is content, not file.
            assertEquals("content", view.getData().getScheme());
            // Reading the URI through the content resolver must give back the file's exact bytes,
            // so the provider maps it to the right file.
            try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
                assertEquals(document[1], new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    /** The diver's client sends the business's owner the card of an order (as booking does). */
    private static void sendOrderCard(EvtadexBackend.Account diver, EvtadexBackend.Account owner, String entityId, String orderId, String serviceId) {
        // The card carries only ids: business, order and service. The screen looks up the order's
        // details from them.
        BookingOrderAttachment card = new BookingOrderAttachment();
        card.setEntityId(entityId);
        card.setOrderId(orderId);
        card.setServiceId(serviceId);
        IMMessage message = peerMessage(diver, owner, MsgTypeEnum.custom);
        message.setAttachment(card);
        NimCloud.send(message);
    }

    private static String orderStatus(ProfileRoutes profiles, String orderId) {
        // get() throws if no order has that id, so the order must exist.
        return profiles.getOrders().stream().filter(order -> order.get("orderId").getAsString().equals(orderId))
                .findFirst().get().get("status").getAsString();
    }

    @Test
    public void orderCardsOpenChangeAcceptAndRejectTheOrder() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("cardshop@example.com", "open-water-1", "Card Shop", true);
        EvtadexBackend.Account diver = backend.addAccount("booker@example.com", "open-water-1", "Booker", true);
        ProfileRoutes profiles = backend.routes(ProfileRoutes.class);
        String entityId = profiles.addEntity(owner, "Card Shop", "diveshop", "TW");
        // One service backs both orders. The first order has a quantity of 2, the second a
        // quantity of 1, each on its own date.
        String serviceId = profiles.addService(entityId, "Two boat dives", "USD", 120, "dive");
        String accepted = profiles.addOrder(diver, entityId, serviceId, "2027-01-10", 2);
        String rejected = profiles.addOrder(diver, entityId, serviceId, "2027-01-11", 1);
        AppStart.signIn("cardshop@example.com", "open-water-1");
        sendOrderCard(diver, owner, entityId, accepted, serviceId);
        sendOrderCard(diver, owner, entityId, rejected, serviceId);

        Activity chat = openChat(diver);
        ListView list = chat.findViewById(R.id.im_message_list);
        // Both cards must be drawn, and the second must show its order's date, which only appears
        // once the order has loaded.
        assertTrue("both cards show their order", AppStart.settleUntil(() -> list.getChildCount() == 2
                && AppStart.findViewWithText(list.getChildAt(1), "Jan 11, 2027") != null));
        View first = list.getChildAt(0);
        // Tapping a card opens the order's detail with the VIEW_DETAIL purpose; the modify label
        // opens it with MODIFY_ORDER.
        first.findViewById(R.id.booking_order_container).performClick();
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(BookingOrderingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(accepted, detail.getStringExtra("extra.order.id"));
        assertEquals(BookingOrderingActivity.Purpose.VIEW_DETAIL, detail.getSerializableExtra("extra.purpose"));
        first.findViewById(R.id.booking_order_modify_label).performClick();
        assertEquals(BookingOrderingActivity.Purpose.MODIFY_ORDER, shadowOf(chat).getNextStartedActivity().getSerializableExtra("extra.purpose"));

        first.findViewById(R.id.booking_order_accept_image).performClick();
        // Accepting sets the first order's status to "completed".
        assertTrue("the order is accepted", AppStart.settleUntil(() -> "completed".equals(orderStatus(profiles, accepted))));
        // Scrolls the second card into view. Its child index is its position minus the first
        // visible position: if position 1 is first on screen, it is child 0.
        list.setSelection(1);
        AppStart.settle();
        list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.booking_order_reject_image).performClick();
        assertTrue("the other is rejected", AppStart.settleUntil(() -> "rejected".equals(orderStatus(profiles, rejected))));
        // Each decision sends the diver a message whose attachment is a
        // BookingOrderLazyTextAttachment, so two must arrive.
        assertTrue("the diver hears of both", AppStart.settleUntil(() -> NimCloud.history(diver.ownerId, owner.ownerId).stream()
                .filter(message -> message.getAttachment() instanceof BookingOrderLazyTextAttachment).count() == 2));
    }

    @Test
    public void chatNotificationWhileAwayOpensTheChat() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("away@example.com", "open-water-1", "Away Diver", true);
        EvtadexBackend.Account owner = backend.addAccount("notifyshop@example.com", "open-water-1", "Notify Shop", true);
        String entityId = backend.routes(ProfileRoutes.class).addEntity(owner, "Notify Shop", "diveshop", "TW");
        AppStart.signIn("away@example.com", "open-water-1");
        // The shop's client sends, as its chat does, with the link back to the chat for the receiver's notification.
        IMMessage message = businessText(owner, diver, entityId, owner.ownerId, "Your boat leaves at 8");
        // The push payload carries a deeplink with the business id, the owner id and the peer's
        // user id, which the dispatcher turns into the chat.
        message.setPushPayload(Map.of("deeplink", "evtadex://evtadex.link/Menu/im/chat?organizationId=" + entityId
                + "&orgOwnerId=" + owner.ownerId + "&userId=" + owner.ownerId));
        NimCloud.send(message);
        AppStart.settle();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message must raise a notification under NimCloud.NOTIFICATION_ID, with the text as
        // its content.
        Notification shown = shadowOf(notifications).getNotification(NimCloud.NOTIFICATION_ID);
        assertEquals("Your boat leaves at 8", shadowOf(shown).getContentText().toString());
        // The saved intent is the one the notification's PendingIntent holds, so building the
        // dispatcher with it acts like a tap.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Activity dispatcher = Robolectric.buildActivity(DeeplinkDispatcherActivity.class, tap).setup().get();
        AppStart.settle();
        Intent chat = null;
        // Drains every intent the dispatcher started and keeps the first. If none was started,
        // chat stays null and the asserts below fail.
        for (Intent next = shadowOf(dispatcher).getNextStartedActivity(); next != null; next = shadowOf(dispatcher).getNextStartedActivity()) {
            chat = chat == null ? next : chat;
        }
        assertEquals(IMMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(owner.ownerId, chat.getStringExtra("key.user.id"));
        // The chat opened from the deeplink carries the business id along with the peer's id.
        assertEquals(entityId, chat.getStringExtra("im_organization_id"));
        Activity opened = Robolectric.buildActivity(IMMessageActivity.class, chat).setup().get();
        assertTrue("the message shows", AppStart.settleUntil(() -> row(opened, "Your boat leaves at 8") != null));
        // Opening the chat clears its notification.
        assertNull("and the notification is gone", shadowOf(notifications).getNotification(NimCloud.NOTIFICATION_ID));
    }

    @Test
    public void imSignsInAtLoginAndAgainAtTheNextStart() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("restart@example.com", "open-water-1", "Restarter", true);
        EvtadexBackend.Account buddy = backend.addAccount("writer@example.com", "open-water-1", "Writer", true);
        AppStart.signIn("restart@example.com", "open-water-1");
        // Signing in to the app also signs in to the IM, as the user's own id.
        assertEquals(me.ownerId, AuthService.getLoggedInAccount());
        assertTrue(EvtadexApplication.getInstance().getMainModel().getSessionClient().isSuccess());

        // The app's process starts again with the user still signed in: a new IM client, signed out, as the app makes it.
        ImManager restarted = new ImManager();
        assertTrue("signed in again", AppStart.settleUntil(() -> restarted.getConnection().isSuccess()));
        assertEquals(me.ownerId, AuthService.getLoggedInAccount());
        NimCloud.sendText(buddy.ownerId, me.ownerId, "Still there?");
        // An unread count of 1 shows that the restarted client receives messages, not only that it
        // connected.
        assertTrue("and messages arrive", AppStart.settleUntil(() -> restarted.getListener().getUnreadCount() == 1));
    }

    @Test
    public void signingInAgainKeepsTheNewTokenForTheNextStart() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account me = backend.addAccount("again@example.com", "open-water-1", "Again", true);
        AppStart.signIn("again@example.com", "open-water-1");
        // The second login replaces the token of the first.
        AppStart.signIn("again@example.com", "open-water-1");

        // The next start signs in with the token kept for the account: the one of this login, not the first.
        Map<String, String> kept = PrefsUtils.loadStringMap("im.entity.accounts", PrefsUtils.imConfigPreferences());
        // The decrypted value must equal the current login's access token, not the one from the
        // first login.
        assertEquals(UserAccountManager.getInstance().getAccessToken(), new TokenCipher().decrypt(kept.get(me.ownerId)));
    }
}
