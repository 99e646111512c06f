/*
 * Robolectric tests drive the group editor, GroupCreateActivity, against the backend that AppStart
 * runs. One test opens an existing group's page as its owner, follows the join button into the
 * editor, adds a topic and waits for the backend's group to hold it. The other reaches the editor
 * from the community screen and fills in a first member, a cropped photo, a cover, a name, a
 * description and a topic before confirming. Every step clicks a view, then settles or polls with
 * settleUntil before it reads views or backend state, because replies arrive asynchronously.
 * pickPhoto plays the gallery and uCrop by handing results back through Robolectric shadows.
 */
package com.evtadex.android.evtadex.screen.main.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.GalleryUtil;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.community.adapter.CommunityTabPagerAdapter;
import com.evtadex.backend.CommunityRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.StandInRoutes;
import com.yalantis.ucrop.UCrop;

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
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** The group editor: its owner adds a topic to a group from the group's page; a new group with its photo, cover, topics and first members. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupCreateTest {

    /**
     * Starts the backend once before any test in the class runs; the matching hook below stops it
     * after the last test.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void ownerAddsATopicInTheGroupEditor() throws IOException {
        // Each test takes the backend from startBackend and seeds its own accounts, each test with
        // different e-mail addresses.
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account owner = backend.addAccount("editor@example.com", "open-water-1", "Editor", true);
        CommunityRoutes.Group group = backend.community().addGroup(owner, "Reef Watch", "Reef surveys", "Surveys");
        // Points the group's photo and cover at paths under the backend's base URL before the page
        // loads the group.
        group.image = backend.getBaseUrl() + "img/group.jpg";
        group.background = backend.getBaseUrl() + "img/cover.jpg";
        // Signs in before the activity is built, so the page opens for the owner.
        AppStart.signIn("editor@example.com", "open-water-1");
        // The same extras a group card sends: the group's id and IS_JOINED set to 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProfileActivity.class)
                .putExtra("DIVE_GROUP_ID", group.groupId).putExtra("IS_JOINED", 1);
        Activity page = Robolectric.buildActivity(GroupProfileActivity.class, intent).setup().get();
        AppStart.settle();

        // For the owner this button opens the editor; Robolectric only records the started intent,
        // and the next lines check it and build the editor from it.
        page.findViewById(R.id.group_profile_join_btn).performClick();
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupCreateActivity.class.getName(), editor.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(GroupCreateActivity.class, editor).setup().get();
        AppStart.settle();
        edit.findViewById(R.id.fragment_group_create_add_topic).performClick();
        AppStart.settle();
        RecyclerView topics = edit.findViewById(R.id.fragment_group_create_topics_list);
        // A new topic row is appended, so it is the list's last child; its text field gets the
        // topic's name.
        EditText added = topics.getChildAt(topics.getChildCount() - 1).findViewById(R.id.fragment_group_create_list_child_text);
        added.setText("Night dives");
        edit.findViewById(R.id.fragment_group_create_start_group).performClick();
        // Starting the group asks for confirmation in a dialog whose first item confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_item).performClick();

        // addGroup gave the group the single topic "Surveys", so a size of two means the new topic
        // was saved; the next line also checks that it comes after the old one.
        assertTrue("the topic is saved", AppStart.settleUntil(() -> group.topicNames().size() == 2));
        assertEquals(List.of("Surveys", "Night dives"), group.topicNames());
    }

    /** "Choose a photo" in the picker's source dialog; the device's gallery answers with the photo, and uCrop (its native code does not load here) with it as cropped when the editor crops. */
    private static void pickPhoto(Activity edit, File photo, boolean cropped) throws IOException {
        // The picker's source dialog is the latest dialog, and "Choose a photo" is the item at
        // position 1.
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        source.getListView().performItemClick(source.getListView().getChildAt(1), 1, 1);
        // The editor's request for a result is captured and used to build GalleryUtil, which in
        // turn asks the device's gallery; the test answers that request with RESULT_OK and the
        // photo's file URI.
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        Activity gallery = Robolectric.buildActivity(GalleryUtil.class, request.intent).setup().get();
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Waits until GalleryUtil finishes, so its result code and intent are set before they are
        // passed back.
        assertTrue(AppStart.settleUntil(gallery::isFinishing));
        // Hands GalleryUtil's result to the editor as the answer to its original request.
        shadowOf(edit).receiveResult(request.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        AppStart.settle();
        if (cropped) {
            // When the editor crops, it next starts uCrop for a result; the photo is copied to the
            // output URI uCrop was given, replacing any file already there, and the editor is
            // answered with RESULT_OK and that URI.
            ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
            Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            Files.copy(photo.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            AppStart.settle();
        }
    }

    /**
     * Writes a 64 by 48 JPEG of one solid color, at quality 90, into the app's cache directory,
     * overwriting any file of the same name, and returns the file.
     */
    private static File photo(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void createAGroupWithPhotosTopicsAndFirstMembers() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account founder = backend.addAccount("founder2@example.com", "open-water-1", "Founder", true);
        EvtadexBackend.Account buddy = backend.addAccount("firstmember@example.com", "open-water-2", "First Member", true);
        // The buddy link is what makes the second account appear in the editor's member picker.
        backend.community().makeBuddies(founder, buddy);
        AppStart.signIn("founder2@example.com", "open-water-1");
        // openCommunity returns the community fragment, whose activity is the main screen.
        CommunityFragment community = CommunityGroupsTest.openCommunity();
        MainActivityNew main = (MainActivityNew) community.getActivity();
        // The community opens on the businesses' tab, which has no create button.
        community.mMainTab.getTabAt(CommunityTabPagerAdapter.CommunityTab.YourGroup.getPosition()).select();
        AppStart.settle();
        main.findViewById(R.id.button_create_group).performClick();
        AppStart.settle();
        // The activity that the create button started from the main screen.
        Activity create = AppStart.next(main);
        assertTrue("reached " + create, create instanceof GroupCreateActivity);

        // The member picker shows inside the editor, so its views are found on the same activity.
        create.findViewById(R.id.fragment_group_create_add_members).performClick();
        AppStart.settle();
        View list = create.findViewById(R.id.fragment_group_add_member_list);
        assertTrue("the buddy is offered", AppStart.settleUntil(() -> AppStart.findViewWithText(list, "First Member") != null));
        View row = AppStart.findViewWithText(list, "First Member");
        // Climbs from the name's text view up to the row block, whose click selects the buddy.
        while (row.getId() != R.id.item_group_add_member_list_block) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Confirms the selected members and returns to the editor's form.
        create.findViewById(R.id.fragment_group_add_member).performClick();
        AppStart.settle();
        ((EditText) create.findViewById(R.id.fragment_group_create_name)).setText("Manta Spotters");
        ((EditText) create.findViewById(R.id.fragment_group_create_description)).setText("Mantas seen and where");
        create.findViewById(R.id.group_create_group_image).performClick();
        File image = photo("manta.jpg", Color.BLUE);
        // The photo goes through the crop step; the cover, below, is taken without cropping.
        pickPhoto(create, image, true);
        create.findViewById(R.id.group_create_background).performClick();
        File cover = photo("reef.jpg", Color.GREEN);
        pickPhoto(create, cover, false);
        create.findViewById(R.id.fragment_group_create_add_topic).performClick();
        AppStart.settle();
        RecyclerView topics = create.findViewById(R.id.fragment_group_create_topics_list);
        ((EditText) topics.getChildAt(topics.getChildCount() - 1).findViewById(R.id.fragment_group_create_list_child_text)).setText("Sightings");
        create.findViewById(R.id.fragment_group_create_start_group).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_item).performClick();

        // The group exists on the backend only once the create request has been handled.
        assertTrue("the group is made", AppStart.settleUntil(() -> backend.community().findGroupByName("Manta Spotters") != null));
        CommunityRoutes.Group group = backend.community().findGroupByName("Manta Spotters");
        assertEquals("Mantas seen and where", group.description);
        assertTrue(group.topicNames().contains("Sightings"));
        // invited is copied to a list so it can be compared with one holding only the buddy.
        assertEquals(List.of(buddy), List.copyOf(group.invited));
        StandInRoutes storage = backend.routes(StandInRoutes.class);
        // The cropped photo is saved again as a bitmap (the host decodes it as a placeholder of its own).
        assertTrue(group.image, group.image.startsWith(backend.getBaseUrl() + "storage/evtadex-dev-group-photo/"));
        byte[] stored = storage.objectAt(group.image).bytes;
        // Only that the stored bytes decode as a bitmap is checked, not that they equal the file.
        assertNotNull("a photo is stored", BitmapFactory.decodeByteArray(stored, 0, stored.length));
        // The uncropped cover is stored with exactly the bytes of the file that was picked.
        assertArrayEquals(Files.readAllBytes(cover.toPath()), storage.objectAt(group.background).bytes);
        // The editor closes itself once the group has been created.
        assertTrue(AppStart.settleUntil(create::isFinishing));
    }
}
