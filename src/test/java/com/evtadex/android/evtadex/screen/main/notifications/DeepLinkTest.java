/*
 * Opens links the way the platform does and checks which screens the app starts for each. open
 * builds a browsable VIEW intent and asserts that the package manager resolves it to
 * DeeplinkDispatcherActivity. It then builds that activity with the intent, and startedBy
 * collects, in start order, the intents it launched before it finished. Shared links are read from
 * the share sheet that a screen opened through ShareUtils, moved onto the web host and then
 * launched or opened. The backend is started once for the class, and every test except the guest
 * one signs in the shared diver first, adding the account only on the first call.
 */
package com.evtadex.android.evtadex.screen.main.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.manager.DeepLinkRouter3;
import com.evtadex.android.evtadex.common.utility.ShareUtils;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.loading.LoadingActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.android.evtadex.screen.main.connect.SearchBuddyActivity;
import com.evtadex.android.evtadex.screen.main.connect.SearchTabFragment;
import com.evtadex.android.evtadex.screen.main.im.activity.ChatListActivity;
import com.evtadex.android.evtadex.screen.main.discover.adapter.DiscoverPagerAdapter;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.DivePackageProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
import com.evtadex.android.evtadex.screen.main.yourlogs.UserLogActivity;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.MessageBuilder;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Links into the app, opened as Android opens them: through the dispatcher activity of the
 * manifest, which hands app-scheme links to DeepLinkRouter2 and the web host's to DeepLinkRouter;
 * other sites open in the web page screen (DeepLinkRouter3), as does a chat notification's link; a guest
 * signs in first where a page needs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkTest {

    /**
     * Started once in startBackend and shared by every test; signIn and the shared-link test read
     * accounts from it.
     */
    private static EvtadexBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void webHostPathsOpenTheirScreens() {
        signIn();
        // The host is read from the app's resources, so the links below use the same web host the
        // app's resources name.
        String site = "https://" + RuntimeEnvironment.getApplication().getString(R.string.devWebHostUrl);

        // The last path segment becomes the DIVE_GROUP_ID extra, and a web group link opens the
        // group profile alone, with no main screen under it.
        List<Intent> group = open(site + "/community/group/g-42");
        assertScreens(group, GroupProfileActivity.class);
        assertEquals("g-42", group.get(0).getStringExtra("DIVE_GROUP_ID"));

        // A country link starts two screens: first the main screen, told to show the planet tab,
        // then the country profile with the code.
        List<Intent> country = open(site + "/planet/country/MV");
        assertScreens(country, MainActivityNew.class, CountryProfileActivity.class);
        assertEquals(MainTab.PLANET_EVTADEX.getPosition(), country.get(0).getIntExtra("gotoTargetTabFragmentPosition", -1));
        assertEquals("MV", country.get(1).getStringExtra("key.country.code"));

        // a post's id has 32 characters; another path of the site shows as its web page
        List<Intent> page = open(site + "/post/short");
        assertScreens(page, WebViewActivity.class);
        assertEquals(site + "/post/short", page.get(0).getStringExtra("WebViewUrlTag"));
    }

    @Test
    public void sharedLinksOfAPostABusinessAndAPackageOpenThem() {
        signIn();
        // The account that signIn above made owns the post, the business and the package.
        EvtadexBackend.Account diver = backend.findAccount("linked@example.com");
        JsonObject post = backend.routes(DiscoverRoutes.class).addPost(diver, "Linked reef report");
        ProfileRoutes profiles = ProfileRoutes.of(backend);
        String shop = profiles.addEntity(diver, "Linked Dive Shop", "diveshop", "TW");
        String trip = profiles.addService(shop, "Two-tank boat dive", "TWD", 3000, "package");
        // The main screen is the activity that asks for the share sheets below, so sharedLink
        // reads each chooser from it.
        Activity main = AppStart.launch();

        // Sharing opens a chooser whose text ends in the link; sharedLink reads the link and moves
        // it onto the web host before it is opened as a browser would.
        ShareUtils.shareContentByType(main, post.get("postId").getAsString(), "status");
        // Here the launched screen itself is checked, and then that the post's text shows once its
        // data has loaded.
        Activity shownPost = AppStart.launch(view(sharedLink(main)));
        assertTrue("reached " + shownPost, shownPost instanceof UserLogActivity);
        assertTrue("the post shows", AppStart.settleUntil(() ->
                AppStart.findViewWithText(shownPost.getWindow().getDecorView(), "Linked reef report") != null));

        ShareUtils.shareOrganization(main, shop, OrganizationType.fromServerKey("diveshop", false));
        Activity shownShop = AppStart.launch(view(sharedLink(main)));
        assertTrue("reached " + shownShop, shownShop instanceof OrganizationProfileActivity);
        assertTrue("the business shows", AppStart.settleUntil(() ->
                "Linked Dive Shop".contentEquals(((TextView) shownShop.findViewById(R.id.entity_profile_entity_name)).getText())));

        ShareUtils.sharePackage(main, shop, trip);
        // The package link is checked by its started intents instead: the business profile first,
        // then the package profile with the service id.
        List<Intent> shownTrip = open(sharedLink(main));
        assertScreens(shownTrip, OrganizationProfileActivity.class, DivePackageProfileActivity.class);
        assertEquals(trip, shownTrip.get(1).getStringExtra("key.service.id"));
    }

    @Test
    public void appSchemeSegmentsOpenTheirScreens() {
        signIn();
        // App-scheme links carry the target in the path: discover/trending picks the Discover tab
        // and its Trending page, passed as the tab's position and the enum constant's ordinal.
        List<Intent> trending = open("evtadex://links.example/discover/trending");
        assertScreens(trending, MainActivityNew.class);
        assertEquals(MainTab.DISCOVER.getPosition(), trending.get(0).getIntExtra("gotoTargetTabFragmentPosition", -1));
        assertEquals(DiscoverPagerAdapter.DiscoverTab.Trending.ordinal(), trending.get(0).getIntExtra("gotoTargetDiscoverFragmentPosition", -1));

        // Here the group id comes from the groupId query parameter, and the group profile is
        // stacked on the main screen, unlike with the web host's group link.
        List<Intent> group = open("evtadex://links.example/community/group?groupId=g-7");
        assertScreens(group, MainActivityNew.class, GroupProfileActivity.class);
        assertEquals("g-7", group.get(1).getStringExtra("DIVE_GROUP_ID"));

        List<Intent> facebook = open("evtadex://links.example/addbuddy/facebook");
        assertScreens(facebook, SearchBuddyActivity.class);
        assertEquals(SearchTabFragment.TAB_POSITION_FACEBOOK, facebook.get(0).getIntExtra("gotoTargetAddBuddyFragmentPosition", -1));
    }

    @Test
    public void otherSitesOpenAsAWebPage() {
        signIn();
        Activity main = AppStart.launch();
        // openLink is called on the router directly, not through the dispatcher; the URL of
        // another site reaches the web page screen unchanged.
        DeepLinkRouter3.getInstance().openLink(main, "https://news.example/dive-week");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/dive-week", page.getStringExtra("WebViewUrlTag"));
    }

    @Test
    public void aGuestSignsInFirstWhereThePageNeedsIt() {
        // Without a session, the notification link and the settings page send the guest to the
        // loading screen, while the Discover link and a group page open without signing in.
        AppStart.signOut();
        String site = "https://" + RuntimeEnvironment.getApplication().getString(R.string.devWebHostUrl);
        assertScreens(open("evtadex://links.example/notification"), LoadingActivity.class);
        assertScreens(open(site + "/user/settings/general"), LoadingActivity.class);
        assertScreens(open("evtadex://links.example/discover"), MainActivityNew.class);
        assertScreens(open(site + "/community/group/g-42"), GroupProfileActivity.class);
    }

    @Test
    public void aChatNotificationOpensItsLinkOrTheMenu() {
        signIn();
        // For a single message, the deeplink in its push payload decides the screen; here the im
        // link opens the chat list.
        IMMessage one = MessageBuilder.createTextMessage("buddy-1", SessionTypeEnum.P2P, "See you at the pier");
        one.setPushPayload(Map.of("deeplink", "evtadex://links.example/im"));
        assertScreens(openChatNotification(one), ChatListActivity.class);

        IMMessage other = MessageBuilder.createTextMessage("buddy-2", SessionTypeEnum.P2P, "Tanks are full");
        // With two messages, the second having no payload, the notification opens the main screen
        // on the menu tab.
        List<Intent> several = openChatNotification(one, other);
        assertScreens(several, MainActivityNew.class);
        assertEquals(MainTab.MENU.getPosition(), several.get(0).getIntExtra("gotoTargetTabFragmentPosition", -1));
    }

    /** Taps the IM cloud's notification of the messages: it opens its entrance, the dispatcher, with them. */
    private static List<Intent> openChatNotification(IMMessage... messages) {
        // The tapped messages travel as an ArrayList extra, which putExtra takes as a
        // Serializable.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), DeeplinkDispatcherActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new ArrayList<>(Arrays.asList(messages)));
        // setup drives the dispatcher through its lifecycle up to resume before the intents it
        // started are read.
        return startedBy(Robolectric.buildActivity(DeeplinkDispatcherActivity.class, tap).setup().get());
    }

    /**
     * Signs out first so no earlier test's session remains, and adds the shared account only when
     * the backend lacks it, since the backend lives for the whole class.
     */
    private static void signIn() {
        AppStart.signOut();
        if (backend.findAccount("linked@example.com") == null) {
            backend.addAccount("linked@example.com", "linked-diver-1", "Linked Diver", true);
        }
        AppStart.signIn("linked@example.com", "linked-diver-1");
    }

    /** The link that ends the text of the share sheet the screen opened last, on the web site (the app's web URL is the stand-in's here). */
    private static String sharedLink(Activity screen) {
        // The share helpers start a chooser wrapping another intent, whose EXTRA_TEXT is a message
        // that ends in the link.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The link is the text after the last space; if the text has no space, lastIndexOf returns
        // -1 and the whole text is parsed.
        Uri link = Uri.parse(shared.substring(shared.lastIndexOf(' ') + 1));
        // The scheme and authority are replaced while the path and query stay, so the link lands
        // on the web host read from the resources.
        return link.buildUpon().scheme("https")
                .encodedAuthority(RuntimeEnvironment.getApplication().getString(R.string.devWebHostUrl)).build().toString();
    }

    /** The link as a browser or another app hands it over. */
    private static Intent view(String link) {
        // CATEGORY_BROWSABLE is added as a browser adds it; the manifest's filter must accept it
        // for resolveActivity in open to find the dispatcher.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /** Opens the link as a browser or another app does; returns the screens started, in order. */
    private static List<Intent> open(String link) {
        Intent view = view(link);
        // Resolving through the package manager tests the manifest's intent filters too; a link
        // that no filter accepts gives a null handler and stops the test at getClassName.
        ComponentName handler = view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        assertEquals("the manifest's handler of " + link, DeeplinkDispatcherActivity.class.getName(), handler.getClassName());
        return startedBy(Robolectric.buildActivity(DeeplinkDispatcherActivity.class, view.setComponent(handler)).setup().get());
    }

    /** The screens the dispatcher started, in order; it closes. */
    private static List<Intent> startedBy(Activity dispatcher) {
        // Settled before reading so the screens the dispatcher started are recorded; the
        // dispatcher must also be finishing.
        AppStart.settle();
        assertTrue(dispatcher.isFinishing());
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes and returns the newest intent first, so inserting each at
        // the front restores start order; a country link thus yields the main screen, then the
        // country profile.
        for (Intent next = shadowOf(dispatcher).getNextStartedActivity(); next != null; next = shadowOf(dispatcher).getNextStartedActivity()) {
            started.add(0, next);
        }
        return started;
    }

    /**
     * Only the component class names are compared, in order; an intent with no component would
     * throw at getClassName, so each started screen must be named explicitly.
     */
    private static void assertScreens(List<Intent> started, Class<?>... screens) {
        List<String> expected = new ArrayList<>();
        for (Class<?> screen : screens) {
            expected.add(screen.getName());
        }
        List<String> actual = new ArrayList<>();
        for (Intent intent : started) {
            actual.add(intent.getComponent().getClassName());
        }
        assertEquals(expected, actual);
    }
}
