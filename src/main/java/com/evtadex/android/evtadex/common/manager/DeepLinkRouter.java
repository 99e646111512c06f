/*
 * Turns an incoming deep-link Uri into one or more activity launches. The URL path is matched
 * against a fixed set of prefixes, and ids are pulled out of its segments by extractPathId. Each
 * match adds intents to a list, which is then started in a single startActivities call, so every
 * intent in the list becomes a layer of the back stack with the last one on top. A logged-out user
 * opening a settings link is sent to the loading screen instead. Any path that is not recognised,
 * or that lacks a valid id, falls back to showing the whole URL in the in-app web view.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.api.observer.StorageEndpoint;
import com.evtadex.android.evtadex.screen.loading.LoadingActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.android.evtadex.screen.main.discover.adapter.DiscoverPagerAdapter;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.DiveSpotProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.RegionProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.adapter.ProfileTabAdapter;
import com.evtadex.android.evtadex.screen.main.profile.organization.DivePackageProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.settings.SettingsActivity;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
import com.evtadex.android.evtadex.screen.main.yourlogs.UserLogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Deep link manager for connect deep link url to the application
 */
public class DeepLinkRouter {
    /**
     * Lazily created single shared router. It holds no state of its own.
     */
    private static DeepLinkRouter instance;

    private DeepLinkRouter() {
        // Do nothing
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static DeepLinkRouter getInstance() {
        if (null == instance) {
            instance = new DeepLinkRouter();
        }

        return instance;
    }

    public void openUri(Context context, Uri data) {
        // isSettingsUrl also returns true for a null Uri, so a logged-out user with no link data
        // lands on LoadingActivity. The clear-top and new-task flags replace whatever tasks and
        // screens were already open.
        if (!UserAccountManager.getInstance().isLoggedIn() && isSettingsUrl(data)) {
            Intent intent = new Intent(context, LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Collects the screens to open. The order of this list is the back-stack order, and
            // the last intent added is the one the user sees.
            List<Intent> intents = new ArrayList<>();

            if (null == data) {
                return;
            }

            // getPath gives the decoded path without scheme or host, so matching below works on
            // paths such as "/org/<id>/news".
            String path = data.getPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }

            // Set by any branch that cannot build a native screen. When true, the whole URL is
            // opened in WebViewActivity instead.
            boolean isLaunchDefaultWebView = false;
            Intent intent;
            String id;
            // Prefixes are tested in this order, and the first match wins. "/community/group/"
            // therefore never reaches the "/user/" or "/org/" checks.
            if (path.startsWith("/post/")) {
                id = extractPathId(data, "post");
                if (TextUtils.isEmpty(id)) {
                    isLaunchDefaultWebView = true;
                } else {
                    intent = new Intent(context, UserLogActivity.class);
                    intent.putExtra("postId", id);
                    intents.add(intent);
                }
            } else if (path.startsWith("/discover/")) {
                // Discover links always open the main screen on the Discover tab. The sub-tab
                // extra is only added when a known keyword appears in the path. Otherwise the
                // activity keeps its own default sub-tab.
                intent = new Intent(context, MainActivityNew.class);
                intent.putExtra("gotoTargetTabFragmentPosition", MainTab.DISCOVER.getPosition());
                if (path.contains("/trending")) {
                    intent.putExtra("gotoTargetDiscoverFragmentPosition", DiscoverPagerAdapter.DiscoverTab.Trending.ordinal());
                } else if (path.contains("/following")) {
                    intent.putExtra("gotoTargetDiscoverFragmentPosition", DiscoverPagerAdapter.DiscoverTab.Following.ordinal());
                } else if (path.contains("/live")) {
                    intent.putExtra("gotoTargetDiscoverFragmentPosition", DiscoverPagerAdapter.DiscoverTab.Live.ordinal());
                } else if (path.contains("/deepblulogs")) {
                    intent.putExtra("gotoTargetDiscoverFragmentPosition", DiscoverPagerAdapter.DiscoverTab.DiveLogs.ordinal());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents.add(intent);
            } else if (path.startsWith("/community/group/")) {
                id = extractPathId(data, "group");
                if (TextUtils.isEmpty(id)) {
                    isLaunchDefaultWebView = true;
                } else {
                    intent = new Intent(context, GroupProfileActivity.class);
                    intent.putExtra("DIVE_GROUP_ID", id);
                    intents.add(intent);
                }
            } else if (path.startsWith("/user/")) {
                // For "/user/settings/general", the segment after "user" is "settings". That is
                // not 24 characters long, so the id comes back empty and the settings check below
                // is reached.
                id = extractPathId(data, "user");
                if (TextUtils.isEmpty(id)) {
                    if (path.contains("/user/settings/general")) {
                        intents.add(new Intent(context, SettingsActivity.class));
                    } else {
                        isLaunchDefaultWebView = true;
                    }
                } else {
                    intent = new Intent(context, UserProfileActivity.class);
                    // When the id matches the configured official-user value, no KeyUserId extra
                    // is set and the profile screen is opened without it.
                    if (!StorageEndpoint.EvtadexOfficialUser.resolve().equalsIgnoreCase(id)) {
                        intent.putExtra("KeyUserId", id);
                    }
                    intents.add(intent);
                }
            } else if (path.startsWith("/org/")) {
                id = extractPathId(data, "org");
                if (TextUtils.isEmpty(id)) {
                    isLaunchDefaultWebView = true;
                } else {
                    intent = new Intent(context, OrganizationProfileActivity.class);
                    intent.putExtra("key.organization.id", id);
                    // The first matching keyword picks the organisation tab. A path such as
                    // "/org/<id>/news" selects the News tab. With no keyword, no tab extra is put.
                    if (path.contains("/news")) {
                        intent.putExtra("extra.key.target.entity.profile.fragment.position", ProfileTabAdapter.TabType.News.ordinal());
                    } else if (path.contains("/information")) {
                        intent.putExtra("extra.key.target.entity.profile.fragment.position", ProfileTabAdapter.TabType.Information.ordinal());
                    } else if (path.contains("/album")) {
                        intent.putExtra("extra.key.target.entity.profile.fragment.position", ProfileTabAdapter.TabType.Album.ordinal());
                    } else if (path.contains("/services")) {
                        intent.putExtra("extra.key.target.entity.profile.fragment.position", ProfileTabAdapter.TabType.Service.ordinal());
                    } else if (path.contains("/team")) {
                        intent.putExtra("extra.key.target.entity.profile.fragment.position", ProfileTabAdapter.TabType.Team.ordinal());
                    }

                    intents.add(intent);
                }

                // A path such as "/org/<32-char id>/package/<32-char id>" adds the package screen
                // after the organisation screen. Back from the package then returns to the
                // organisation. Both ids must pass the 32-character check, or no package screen is
                // added.
                if (path.contains("/package/")) {
                    String packageId = extractPathId(data, "package");
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(packageId)) {
                        intent = new Intent(context, DivePackageProfileActivity.class);
                        intent.putExtra("key.entity.id", id);
                        intent.putExtra("key.service.id", packageId);
                        intents.add(intent);
                    }

                }
            } else if (path.startsWith("/planet")) {
                // Planet links always put the main screen on the Planet tab first. A country,
                // region or dive-spot screen may be stacked above it.
                intent = new Intent(context, MainActivityNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("gotoTargetTabFragmentPosition", MainTab.PLANET_EVTADEX.getPosition());
                intents.add(intent);

                if (path.contains("/country")) {
                    // No length check is done here. If nothing follows "country", the profile is
                    // still opened with an empty code.
                    id = extractPathId(data, "country");
                    intent = new Intent(context, CountryProfileActivity.class);
                    intent.putExtra("key.country.code", id);
                    intents.add(intent);
                } else if (path.contains("/region")) {
                    id = extractPathId(data, "region");
                    intent = new Intent(context, RegionProfileActivity.class);
                    intent.putExtra("key.region.id", id);
                    intents.add(intent);
                } else if (path.contains("/divespot")) {
                    id = extractPathId(data, "divespot");
                    intent = new Intent(context, DiveSpotProfileActivity.class);
                    intent.putExtra("key.spot.id", id);
                    intents.add(intent);
                }
            } else {
                isLaunchDefaultWebView = true;
            }

            // The web-view fallback is appended last, so it sits on top of any intents already
            // gathered.
            if (isLaunchDefaultWebView) {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("WebViewUrlTag", data.toString());
                intents.add(intent);
            }

            // Nothing is launched when no branch added an intent.
            if (!intents.isEmpty()) {
                context.startActivities(intents.toArray(new Intent[intents.size()]));
            }
        }
    }

    /**
     * A null Uri counts as a settings URL. Otherwise the whole URL is lowercased, so the check
     * ignores case in scheme, host and path.
     */
    private boolean isSettingsUrl(Uri data) {
        if (null == data) {
            return true;
        }

        String url = data.toString().toLowerCase();
        return url.contains("/user/settings/general");
    }

    /**
     * Returns the first non-empty path segment after the segment equal (ignoring case) to type,
     * after a per-type format check. It returns an empty string when type is absent, nothing
     * follows it, or the check fails. For "/post/abc", "abc" is not 32 characters long, so the
     * result is "".
     */
    private String extractPathId(Uri data, String type) {
        String result = "";

        List<String> segments = data.getPathSegments();
        boolean isFound = false;
        // Empty segments are skipped both before and after the type segment is found.
        for (String segment : segments) {
            if (TextUtils.isEmpty(segment)) {
                continue;
            } else if (isFound) {
                switch (type) {
                    case "package":
                    case "org":
                    case "post":
                        // The package, org and post ids are accepted only when exactly 32
                        // characters long. Anything else leaves the result empty.
                        if (TextUtils.isEmpty(segment) || segment.length() != 32) {
                            break;
                        }
                        //noinspection ReassignedVariable
                        result = segment;
                        break;
                    case "user":
                        // User ids must be exactly 24 characters long.
                        if (TextUtils.isEmpty(segment) || segment.length() != 24) {
                            break;
                        }
                        result = segment;
                        break;
                    case "country":
                        result = segment;
                        break;
                    case "region":
                    case "divespot":
                        // Regions and dive spots take the last segment of the whole path, not the
                        // one right after the type. For "/planet/region/eu/123" the result is
                        // "123".
                        result = segments.get(segments.size() - 1);
                        break;
                    case "group":
                        result = segment;
                        break;
                    default:
                        result = segment;
                        break;
                }
                // Only the single segment after the match is examined. If it fails its check,
                // later segments are never tried.
                break;
            } else if (segment.equalsIgnoreCase(type)) {
                isFound = true;
            }
        }

        return result;
    }
}
