/*
 * Holds the draft of one post being written or edited, shared through a holder instance. loadPost
 * resets the draft and fills it from an existing post; setters and resolveTag change it while the
 * user edits. hasContent and isContentValid apply the submit rules. buildRequestBody turns the
 * draft into a request body, first downgrading the type when its media or link is missing.
 * sendStartAnalytics records the start time that sendEndAnalytics uses for latency, and reset
 * returns every field to its default.
 */
package com.evtadex.android.evtadex.common.manager;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.utility.analytics.post.PostAction;

import android.text.Editable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService.BasePostRequestBody;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService.CompositePostRequestBody;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.adapter.MediaActionListener;
import com.evtadex.android.evtadex.common.widget.adapter.PhotoEditorFragment;
import com.evtadex.android.evtadex.common.widget.adapter.VideoTrimFragment;
import com.evtadex.android.evtadex.common.widget.hashtag.HashTagController;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import app.group.model.GroupTopic;
import app.discover.media.BaseMediaBean;
import app.media.PostBase;
import app.media.group.FeedPost;
import app.media.group.TitledPost;
import app.discover.posts.model.DiscoverItemType;
import app.discover.posts.model.MentionPatterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

public class PostEditManager implements HashTagController {

    private static final String TAG = "j";

    /**
     * helper public class to hold information for restore
     */
    public static class LinkInfo {
        /**
         * loadPost builds one from a post's og fields, falling back to the url for a missing
         * title, and buildRequestBody copies the four fields back onto the og setters.
         */
        public final String url;
        public final String title;
        public final String description;
        public final String imageUrl;

        public LinkInfo(String url, String title, String description, String imageUrl) {
            this.url = url;
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * progress flag for post editing
     */
    private boolean editing;

    /**
     * type of the post being edited
     */
    private DiscoverItemType postType;

    /**
     * Empty for a new post; analytics send 0 in its place.
     */
    private String postId;

    /**
     * Plain link used for the og url only while linkInfo is null.
     */
    private String url;
    /**
     * buildRequestBody sends it through MentionManager.toPlainText, and an empty result becomes
     * null content.
     */
    private Editable text;

    /**
     * Non-empty media makes content valid and keeps a photo or video type; loadPost replaces the
     * list with the one the post returns.
     */
    private List<BaseMediaBean> media;

    private LinkInfo linkInfo;

    /**
     * start time of the editing session, used to measure latency
     */
    private long startTime;

    /**
     * Counts as link content for validity; its server id becomes the check-in id.
     */
    private DiveSpot diveSpot;

    /**
     * When non-empty, a selected group is required before the post is valid.
     */
    private List<GroupTopic> groups;

    /**
     * When set, the body carries its group and topic ids, and privacy is forced to public.
     */
    private GroupTopic group;

    private List<MentionTarget> mentions;

    /**
     * resolveTag appends here and stops at 10 entries.
     */
    private List<String> tags;

    /**
     * Sent as the entity id when non-empty; loadPost leaves it null.
     */
    private String title;

    /**
     * 0 = private, 1 = buddies, 2 = public
     */
    private int privacy;

    /**
     * Created on the first getInstance. The constructor is public, but sendStartAnalytics and
     * sendEndAnalytics read type, id and group from this shared instance even when called on
     * another one.
     */
    private static class PostEditManagerHolder {
        public static final PostEditManager instance = new PostEditManager();
    }

    /**
     * Sets the same defaults as reset, with privacy 2 meaning public.
     */
    public PostEditManager() {

        editing = false;
        postId = "";
        group = null;
        text = Editable.Factory.getInstance().newEditable("");
        postType = DiscoverItemType.Unknown;
        url = "";
        tags = new ArrayList<>();
        linkInfo = null;
        media = new ArrayList<>();
        groups = new ArrayList<>();
        mentions = new ArrayList<>();
        title = null;
        privacy = 2;
    }

    public void setText(Editable text) {
        this.text = text;
    }

    public static PostEditManager getInstance() {
        return PostEditManagerHolder.instance;
    }

    /**
     * Basic rules for submitting the post
     * 1. Group required when groups are available.
     * 2. At least one of text, media, link or dive spot is required.
     */

    public boolean hasContent() {

        // Checks the stored text; isContentValid checks a caller's text instead.
        return hasValidContent(hasGroups(), group, text, media, linkInfo, url, diveSpot);
    }

    /**
     * The group rule comes first, then any content. With groups available and no group picked, the
     * result is false even with text; with no groups, empty text and no media, url or link, a dive
     * spot alone makes it true.
     */
    private static boolean hasValidContent(boolean hasGroups, GroupTopic group,
                                           Editable text, List<BaseMediaBean> media,
                                           LinkInfo linkInfo, String url, DiveSpot diveSpot) {
        boolean valid = false;

        if (hasGroups && (group == null)) {
            valid = false;
        } else {

            boolean textValid = !TextUtils.isEmpty(text);

            boolean mediaValid = (media != null && !media.isEmpty());
            boolean linkValid = (linkInfo != null || !TextUtils.isEmpty(url) || diveSpot != null);
            boolean otherValid = mediaValid || linkValid;
            valid = textValid || otherValid;
        }

        return valid;
    }

    /**
     * check if specify content should be allow to publish
     * 1. a group is selected when groups are available
     * 2. have text, media, link or dive spot
     * 
     * @param text
     * @return if content valid, return true
     */

    public boolean isContentValid(Editable text) {

        // Lets a caller test live text before setText stores it; the other parts still come from
        // the draft.
        return hasValidContent(hasGroups(), group, text, media, linkInfo, url, diveSpot);
    }

    public String getPostId() {
        return postId;
    }


    public List<GroupTopic> getGroups() {
        return groups;
    }

    public boolean hasGroups() {
        return (groups != null && !groups.isEmpty());
    }

    public void setGroups(List<GroupTopic> groups) {
        this.groups = groups;
        // Selects the first group only when none is chosen; null or empty input leaves the choice
        // alone, and no group analytics are sent from here.
        if (group == null && groups != null && !groups.isEmpty()) {
            group = groups.get(0);
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrivacy() {
        return privacy;
    }


    public GroupTopic getGroup() {
        return group;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DiscoverItemType getPostType() {
        return postType;
    }

    public void setPostType(DiscoverItemType postType) {
        this.postType = postType;
    }

    public Editable getText() {
        return text;
    }

    public List<BaseMediaBean> getMedia() {
        return media;
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public void setMentions(List<MentionTarget> mentions) {
        this.mentions = mentions;
    }

    /**
     * builds the request body from the current post data
     *
     * @return
     */

    public BasePostRequestBody buildRequestBody() {

        // sync data type from existing data
        updatePostType();
        // The type is corrected first, so the factory sees, for example, PostStatus for a photo
        // post without media; when the factory returns null, nothing is filled and null is
        // returned.
        BasePostRequestBody data = BasePostRequestBody.createForPostType(postType);

        if (data != null) {

            // attach composite data
            if (data instanceof CompositePostRequestBody) {
                // Only composite bodies take media, check-in and og fields.
                CompositePostRequestBody compositeData = (CompositePostRequestBody) data;

                // add media to composite
                compositeData.setMedias(media);
                // add dive spot to composite

                String checkInId = "";
                if (diveSpot != null) {
                    checkInId = diveSpot.getServerDiveSpotId();
                }
                // Sent as an empty string when no dive spot is set.
                compositeData.setCheckInSpotId(checkInId);

                // add link info, or the plain url when there is none
                if (linkInfo != null) {
                    compositeData.setOgUrl(linkInfo.url);
                    compositeData.setOgImageUrl(linkInfo.imageUrl);
                    compositeData.setOgTitle(linkInfo.title);
                    compositeData.setOgDescription(linkInfo.description);
                } else {
                    // With no linkInfo and an empty url, the og fields are left untouched.
                    if (url != null && !url.isEmpty()) {
                        compositeData.setOgUrl(url);
                        compositeData.setOgImageUrl(null);
                        compositeData.setOgTitle(null);
                        compositeData.setOgDescription(null);
                    }

                }
            }

            // Common part for all types

            // build EntryText for post
            String entryText = MentionManager.toPlainText(text);
            if (entryText.isEmpty()) {
                entryText = null;
            }
            data.setContent(entryText);

            data.setTags(tags);

            data.setMentions(buildMentionList());

            // Group posts are always public, whatever privacy holds.
            if (group != null) {
                data.setGroupId(group.getGroupId());
                data.setTopicId(group.getTopicId());
                data.setPrivacy("public".toLowerCase());
            } else {

                // 0 maps to private, 1 to buddies, and any other value, such as 2 or 5, to public.
                String privacyStr = "public";

                if (privacy == 0) {
                    privacyStr = "private";
                } else if (privacy == 1) {
                    privacyStr = "buddies";
                }

                data.setPrivacy(privacyStr.toLowerCase());

            }

            if (!TextUtils.isEmpty(title)) {
                data.setEntityId(title);
            }

        }

        AppLogger.logMessage(TAG, "submit data: " + data);

        return data;
    }

    /**
     * Photo or video without media, or a url type without linkInfo, falls back to PostStatus; for
     * example, PostUrl with only a plain url becomes PostStatus. Other types pass through.
     */
    private void updatePostType() {
        switch (postType) {
            case PostPhoto:
            case PostVideo:
                if (media == null || media.isEmpty()) {
                    postType = DiscoverItemType.PostStatus;
                }
                break;
            case PostUrl:
                if (linkInfo == null) {
                    postType = DiscoverItemType.PostStatus;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies each mention with copy(); a null list yields an empty list, so the body never gets
     * null.
     */
    private List<MentionTarget> buildMentionList() {

        List<MentionTarget> list = new ArrayList<>();

        if (mentions != null) {
            for (MentionTarget item : mentions) {
                list.add(item.copy());
            }
        }

        return list;
    }

    /**
     * Lists are recreated if null and then cleared in place, so a media or groups list assigned by
     * loadPost or setGroups is emptied too; mentions gets a new list instead, leaving the caller's
     * list as it was.
     */
    public void reset() {

        if (media == null) {
            media = new ArrayList<>();
        }
        media.clear();

        if (tags == null) {
            tags = new ArrayList<>();
        }
        tags.clear();

        if (groups == null) {
            groups = new ArrayList<>();
        }
        groups.clear();
        group = null;

        title = null;

        url = "";
        text = Editable.Factory.getInstance().newEditable("");

        linkInfo = null;
        postType = DiscoverItemType.Unknown;

        // reset to default
        privacy = 2;

        editing = false;
        postId = "";
        startTime = 0;

        diveSpot = null;
        mentions = new ArrayList<>();
    }

    public DiveSpot getDiveSpot() {
        return diveSpot;
    }

    public void setDiveSpot(DiveSpot diveSpot) {
        this.diveSpot = diveSpot;
    }

    /**
     * Resets first, so anything the post lacks keeps its default, and marks editing even when the
     * post is not a FeedPost.
     */
    public void loadPost(PostBase post) {

        reset();

        editing = true;

        if (post instanceof FeedPost) {

            FeedPost feedPost = (FeedPost) post;

            // Media, link and dive spot come only from TitledPost.
            if (post instanceof TitledPost) {
                TitledPost titledPost = (TitledPost) post;
                media = titledPost.getMedias();

                if (titledPost.getOgUrl() != null && !titledPost.getOgUrl().isEmpty()) {
                    url = titledPost.getOgUrl();
                    // This local title names the link only; the title field stays null from reset.
                    String title = titledPost.getOgTitle() != null ? titledPost.getOgTitle() : titledPost.getOgUrl();
                    linkInfo = new LinkInfo(titledPost.getOgUrl(), title, titledPost.getOgDescription(), titledPost.getOgImageUrl());
                }

                // A dive spot is rebuilt only when both the badge description and the check-in
                // spot exist; the badge description becomes its server id.
                if (titledPost.getBadgeDescription() != null && titledPost.getCheckInSpot() != null) {
                    DiveSpot diveSpot = titledPost.getCheckInSpot().toDiveSpot();
                    diveSpot.setServerDiveSpotId(titledPost.getBadgeDescription());
                    this.diveSpot = diveSpot;
                }

            }

            postId = feedPost.getPostId();
            text = feedPost.getFormattedContent();
            tags = feedPost.getTags();

            int privacy = 2;
            String privacyString = feedPost.getPrivacy();
            // getPrivacy must not return null, since a switch on a null String throws
            // NullPointerException; unknown strings keep 2, public.
            switch (privacyString) {
                case "buddies":
                    privacy = 1;
                    break;
                case "public":
                    privacy = 2;
                    break;
                case "private":
                    privacy = 0;
                    break;
            }

            this.privacy = privacy;
        }
    }

    /**
     * Does nothing for null arguments, uploaded items or items without a file entry. Photos open
     * the editor with the local Uri, videos open the trimmer with its path, and other types are
     * ignored; type matching ignores case.
     */
    public void addMediaPreview(MediaActionListener listener, BaseMediaBean item) {

        if (item == null || listener == null || item.isUploaded() || item.getFileEntry() == null) {
            return;
        }

        if ("Photo".equalsIgnoreCase(item.getType())) {
            listener.openFragment(PhotoEditorFragment.newInstance(item.getFileEntry().localMediaUri));
        } else if ("Video".equalsIgnoreCase(item.getType())) {
            listener.openFragment(VideoTrimFragment.newInstance(item.getFileEntry().localMediaUri.getPath()));
        }
    }

    public void sendStartAnalytics() {

        // Start time for the latency that sendEndAnalytics reports.
        startTime = System.currentTimeMillis();
        final String type = PostEditManager.getInstance().getPostType().getServerPostType();
        final String postId = PostEditManager.getInstance().getPostId();
        final GroupTopic group = PostEditManager.getInstance().getGroup();
        final String topicId = group != null ? group.getTopicId() : null;
        final String groupId = group != null ? group.getGroupId() : null;

        AppLogger.logMessage(TAG,
                "sendGAStartEventToCloud() - postType = "+ type + ", postId = " + postId + ", topicId = " + topicId + ", groupId = " + groupId);

        // With a group, the event carries group and topic ids under a separate event name.
        if (groupId != null) {
            HashMap<String, String> params = new HashMap<String, String>() {{
                put("postId", (TextUtils.isEmpty(postId) ? "0" : postId));
                put("type", (type == null ? "Unknown" : type));
                put("groupId", groupId);
                put("topicId", topicId);
            }};
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.startEditPostEvent, params);
        } else {
            HashMap<String, String> params = new HashMap<String, String>() {{
                put("postId", (TextUtils.isEmpty(postId) ? "0" : postId));
                put("type", (type == null ? "Unknown" : type));
            }};
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.startEditPostEventNoGroup, params);
        }
    }

    public void sendEndAnalytics(@NonNull PostAction status) {

        final String type = PostEditManager.getInstance().getPostType().getServerPostType();
        final String postId = PostEditManager.getInstance().getPostId();
        final GroupTopic group = PostEditManager.getInstance().getGroup();
        final String topicId = group != null ? group.getTopicId() : null;
        final String groupId = group != null ? group.getGroupId() : null;
        // Milliseconds since sendStartAnalytics, clamped to 0 if the clock went back. Without a
        // start call, startTime is 0, so latency is the whole current epoch time.
        long latency = System.currentTimeMillis() - startTime;
        if (latency < 0) latency = 0;
        final String latencyText = String.valueOf(latency);

        AppLogger.logMessage(TAG,
                "sendGAEndEventToCloud() - postType = "+ type + ", postId = " + postId + ", topicId = " + topicId + ", groupId = " + groupId + ", status = " + status + ", latency = " + latency);

        if (groupId != null) {
            HashMap<String, String> params = new HashMap<String, String>() {{
                put("postId", (TextUtils.isEmpty(postId) ? "0" : postId));
                put("type", (type == null ? "Unknown" : type));
                put("status", status.value);
                put("latency", latencyText);
                put("groupId", groupId);
                put("topicId", topicId);
            }};
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.endEditPostEvent, params);

        } else {
            HashMap<String, String> params = new HashMap<String, String>() {{
                put("postId", (TextUtils.isEmpty(postId) ? "0" : postId));
                put("type", (type == null ? "Unknown" : type));
                put("status", status.value);
                put("latency", latencyText);
            }};
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.endEditPostEventNoGroup, params);
        }


        // Cleared so a later end without a new start does not reuse this one.
        startTime = 0;
    }

    /**
     * Logs an analytics event on every call, even when the value is unchanged.
     */
    public void setPrivacy(int privacy) {
        this.privacy = privacy;
        sendPrivacyAnalytics(privacy);
    }

    private void sendPrivacyAnalytics(int privacy) {

        String setting = "public";
        // Any value other than 0, 1 or 2 is logged as public.
        switch (privacy) {
            case 2:
                setting = "public";
                break;
            case 1:
                setting = "buddies";
                break;
            case 0:
                setting = "private";
                break;
        }

        final String type = getPostType().getServerPostType();
        final String theSetting = setting;

        HashMap<String, String> params = new HashMap<String, String>() {{
            put("postId", (TextUtils.isEmpty(postId) ? "0" : postId));
            put("type", (type == null ? "Unknown" : type));
            put("setting", theSetting.toLowerCase());
        }};
        EvtadexApplication.getInstance().recordEvent(LegacyEvent.setPostPrivacyEvent, params);
    }

    /**
     * group must be non-null, because the analytics params call its getters.
     */
    public void setGroup(GroupTopic group) {
        this.group = group;
        sendGroupAnalytics(group);
    }

    private void sendGroupAnalytics(GroupTopic group) {
        final String type = getPostType().getServerPostType();

        EvtadexApplication.getInstance().recordEvent(LegacyEvent.posToGrouPage, new HashMap<String, String>() {{
            put("postId", (TextUtils.isEmpty(postId) ? "0" : postId));
            put("type", (type == null ? "Unknown" : type));
            put("groupId", String.valueOf(group.getGroupId()));
            put("topicId", String.valueOf(group.getTopicId()));

        }});
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    public void setTags(@NonNull List<String> tags) {
        // Copied, so later changes to the caller's list do not reach the draft.
        this.tags = new ArrayList<>(tags);
    }

    @Override
    public boolean isTagLimitReached() {
        // the tag count is capped in resolveTag instead
        return false;
    }

    /**
     * Returns null when the tag is null or empty, when 10 tags already exist, or when nothing is
     * left after trimming and removing every NON_WORD_PATTERN match. With 9 tags stored, a valid
     * tag is added, giving 10; the next call sees 11 > 10 and is refused. Duplicates are not
     * checked and are appended again.
     */
    @Override
    public String resolveTag(String tag) {

        String name = null;

        if (tag != null && !TextUtils.isEmpty(tag)) {

            if (tags.size() + 1 <= 10) {
                // trim for trailing spaces
                String cleanedTag = tag.trim();

                Matcher badTagMatcher = MentionPatterns.NON_WORD_PATTERN.matcher(cleanedTag);
                cleanedTag = badTagMatcher.replaceAll("");

                if (!TextUtils.isEmpty(cleanedTag)) {
                    name = cleanedTag;
                    tags.add(name);
                }
            }

        }

        return name;
    }
}
