package com.evtadex.android.evtadex.screen.main.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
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

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.android.evtadex.screen.main.im.view.AudioMsgView;
import com.evtadex.android.evtadex.screen.main.im.view.FileMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.ImageMessageView;
import com.evtadex.android.evtadex.screen.main.im.view.LocationMessageView;
import com.netease.nimlib.sdk.msg.NimCloud;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** A chat: its history, a text sent, the read receipts both ways and the peer's answer; a photo, a location, a file and a voice message sent. */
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

    /** Answers the picker that the chat started last with the file, as the user picks it there. */
    private static void pick(Activity chat, File file) {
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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.13);
        here.setLongitude(121.74);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        File photo = new File(app.getCacheDir(), "reef.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File plan = new File(app.getCacheDir(), "dive-plan.txt");
        Files.write(plan.toPath(), "Descend to 18 m".getBytes(StandardCharsets.UTF_8));
        Activity chat = openChat(buddy);

        chat.findViewById(R.id.im_message_more_action).performClick();
        chat.findViewById(R.id.expand_action_add_photo).performClick();
        pick(chat, photo);
        chat.findViewById(R.id.im_message_more_action).performClick();
        chat.findViewById(R.id.expand_action_location).performClick();
        AppStart.settle();
        chat.findViewById(R.id.im_message_more_action).performClick();
        chat.findViewById(R.id.expand_action_file).performClick();
        pick(chat, plan);
        chat.findViewById(R.id.im_message_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        chat.findViewById(R.id.im_message_record).performClick();

        assertTrue("the buddy receives all four", AppStart.settleUntil(() -> NimCloud.history(buddy.ownerId, me.ownerId).size() == 4));
        List<IMMessage> received = NimCloud.history(buddy.ownerId, me.ownerId);
        assertEquals(List.of(MsgTypeEnum.image, MsgTypeEnum.location, MsgTypeEnum.file, MsgTypeEnum.audio),
                received.stream().map(IMMessage::getMsgType).collect(Collectors.toList()));
        assertEquals(4, ((ImageAttachment) received.get(0).getAttachment()).getWidth());
        assertEquals(25.13, ((LocationAttachment) received.get(1).getAttachment()).getLatitude(), 1e-9);
        assertEquals("dive-plan.txt", ((FileAttachment) received.get(2).getAttachment()).getDisplayName());
        assertTrue(((AudioAttachment) received.get(3).getAttachment()).getDuration() >= 1000);
        ListView list = chat.findViewById(R.id.im_message_list);
        List<Class<?>> rows = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            rows.add(list.getAdapter().getView(position, null, list).getClass());
        }
        assertEquals(List.of(ImageMessageView.class, LocationMessageView.class, FileMessageView.class, AudioMsgView.class), rows);
    }
}
