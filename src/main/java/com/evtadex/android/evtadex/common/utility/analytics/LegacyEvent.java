package com.evtadex.android.evtadex.common.utility.analytics;

import java.util.Collections;
import java.util.HashSet;

/**
 * Older event set with no category; each constant lists the attribute keys its event may carry,
 * and events with no arguments carry no attributes.
 */
public enum LegacyEvent {
    // User
    UserReadFenveTix("logDiveId"),
    UserSlideMedia("logDiveId", "mediaId"),
    UserEnterGallery("logDiveId", "mediaId", "mediaSequence"),
    UserClickLogBadge("logDiveId", "mediaId", "mediaSequence"),

    openTermCondEvent("target"),
    closeTermCondEvent("target", "type"),
    disLogPage("postId", "type"),
    guestLimitPage(),
    guestSignUpEvent(),
    guestLogInEvent(),
    guestNotNowEvent(),
    inviteRateEvent("type"),
    rejeFeedbackEvent("type"),


    // Auth
    forgotPasswdEvent(),


    // Create Comment
    submitComntEvent("postId"),

    // Like Post / Comment
    likeEvent("postId", "type", "target"),

    // Slide Photo
    slidePhotoEvent("postId", "type", "mediaId"),

    // View Post Page
    viewPostPag("postId", "mediaId", "mediaSequence"),

    // Delete Post
    delPostEvent("postId", "type"),

    // Write Post Page
    postPhotoEvent(),
    postVideoEvent(),
    postURLEvent(),
    postStatusEvent(),
    postLogEvent(),

    // Add Post Media
    addPostMediaEvent("postId", "type"),

    // Edit Post Media
    addPostURLEvent("postId", "type"),

    // Edit Post Addressed Tag
    addPostTagEvent("postId", "type"),

    // Set Post Privacy
    setPostPrivacyEvent("postId", "type", "setting"),

    // Submit Post
    submitPostEvent("postId", "type"),

    // Back to Post Page
    backPostPage("postId", "type"),

    // Submit Log
    submitLogEvent("logDiveId", "type"),

    // Add Log Media
    addLogMediaEvent("logDiveId"),

    // Unfollow User
    unFollowUserEvent("target"),

    // Follow User
    followUserEvent("target"),

    adDiveSpecEvent(),

    // Upload Certification
    uploadCertEvent(),

    // Save User Profile
    saveUserProfiEvent(),

    shotFAQEvent(),

    // View Certification Page
    certiLogPage("logDiveId"),

    // Approve Log
    approLogEvent("logDiveId"),

    // Reject Log
    rejeLogEvent("logDiveId"),

    // Submit Recommendation
    SubmitRecoLogEvent(),

    // Change Password
    changePasswdEvent(),

    // Add Group Topic
    addGroupTopicEvent("groupId"),

    // Add Group Member
    addGrouMemEvent("groupId"),

    // Post to Group Page
    posToGrouPage("postId", "type", "groupId", "topicId"),

    // End Create Group Page
    endCreateGrouPage(),

    // Ready Create Group
    readyCreateGrouEvent(),

    // Back Group Page
    backGrouPage("groupId"),

    // Search Group
    searchGrouEvent("target"),

    // Sync Fail
    syncFailEvent("target"),

    // Api Perform
    apiPerformEvent("target", "network", "time", "type"),

    filterEvent("groupId", "target", "type");

    private HashSet<String> attributeList;

    /**
     * Keys go into a set, so a repeated key is stored once and the order given here is not kept.
     */
    LegacyEvent(String... keys) {
        attributeList = new HashSet<>();
        Collections.addAll(attributeList, keys);
    }

    /**
     * The null check only guards against an unset field; the constructor always fills it, so this
     * returns the same shared set on every call and changes to it affect every user of this
     * constant.
     */
    public HashSet<String> getAttributeList() {
        if (attributeList == null)
            attributeList = new HashSet<>();

        return attributeList;
    }
}
