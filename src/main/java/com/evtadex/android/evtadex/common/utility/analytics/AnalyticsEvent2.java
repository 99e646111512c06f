/*
 * Lists every analytics event the app can report: each constant pairs an EventCategory with an
 * action string that names the event and a set of allowed attribute keys. The enum constructor
 * builds each constant once and copies its trailing keys into a HashSet, so key order is not kept
 * and repeated keys collapse. Callers read the action, the category name and the key set through
 * the three getters. Some constants reuse another constant's action text and differ only in their
 * keys, so one reported event name can take two shapes.
 */
package com.evtadex.android.evtadex.common.utility.analytics;

import java.util.Collections;
import java.util.HashSet;

/**
 * Most constant names match their action strings, but not all. The NoGroup and Plain variants
 * reuse a sibling's action, so code that keys on getAction cannot tell them apart, while code that
 * keys on the constant can.
 */
public enum AnalyticsEvent2 {
    // --------------- Settings (Account) --------------------
    editProfileEvent(EventCategory.Account, "editProfileEvent"),
    /**
     * Only the strings after the action become attribute keys. emailVerifyEvent allows exactly one
     * key, type, while editProfileEvent above passes none and gets an empty set.
     */
    emailVerifyEvent(EventCategory.Account, "emailVerifyEvent", "type"),

    signupEmailEvent(EventCategory.Account, "signupEmailEvent"),
    signupFBEvent(EventCategory.Account, "signupFBEvent"),
    viewProfileEvent(EventCategory.Account, "viewProfileEvent"),

    loginEmailEvent(EventCategory.Account, "loginEmailEvent"),
    loginFBEvent(EventCategory.Account, "loginFBEvent"),

    /**
     * The open and close events share the same single key, type, so a close can carry the same
     * kind of value as the matching open.
     */
    openEvtadexEvent(EventCategory.Account, "openEvtadexEvent", "type"),
    closeEvtadexEvent(EventCategory.Account, "closeEvtadexEvent", "type"),

    appLogoutPage(EventCategory.Account, "appLogoutPage"),


    // --------------- Ads --------------------
    viewTrendingSlideAdsEvent(EventCategory.Ads, "viewTrendingSlideAdsEvent", "target", "page"),
    /**
     * Three keys (target, type, status) go into an unordered set, so nothing downstream can rely
     * on the order they are written in here.
     */
    clickTrendSlideEvent(EventCategory.Ads, "clickTrendSlideEvent", "target", "type", "status"),
    clickSuggestGroupEvent(EventCategory.Ads, "clickSuggestGroupEvent", "target"),

    // --------------- Dive Log --------------------
    visitSelectDeviceEvent(EventCategory.FenveTix, "visitSelectDeviceEvent"),

    /**
     * Start events declare target and type, and the matching End event adds status, so a start
     * with two keys pairs with an end that has three.
     */
    pairConnectStartEvent(EventCategory.FenveTix, "pairConnectStartEvent", "target", "type"),
    /**
     * The end event carries the same two keys as pairConnectStartEvent plus status; values for
     * both events can be built from one source and then extended.
     */
    pairConnectEndEvent(EventCategory.FenveTix, "pairConnectEndEvent", "target", "type", "status"),

    importLogStartEvent(EventCategory.FenveTix, "importLogStartEvent", "target", "type"),
    importLogEndEvent(EventCategory.FenveTix, "importLogEndEvent", "target", "type", "status"),

    fwUpgradeStartEvent(EventCategory.FenveTix, "fwUpgradeStartEvent", "target", "type"),
    fwUpgradeEndEvent(EventCategory.FenveTix, "fwUpgradeEndEvent", "target", "type", "status"),

    /**
     * editLogStartEvent's three keys (logDiveId, type, source) are a subset of editLogEndEvent's
     * five, which add leave and time.
     */
    editLogStartEvent(EventCategory.FenveTix, "editLogStartEvent", "logDiveId", "type", "source"),
    editLogEndEvent(EventCategory.FenveTix, "editLogEndEvent", "logDiveId", "type", "source", "leave", "time"),

    visitLogStoryEvent(EventCategory.FenveTix, "visitLogStoryEvent", "logDiveId"), //Dive Story
    visitLogStoryLongEvent(EventCategory.FenveTix, "visitLogStoryLongEvent", "logDiveId"), //Profile Navigation

    mapDiveSpotSearchEvent(EventCategory.FenveTix, "mapDiveSpotSearchEvent", "type", "status", "diveSpotId", "target"), // type = free/manual
    selectDiveSpotEvent(EventCategory.FenveTix, "selectDiveSpotEvent", "type", "leave", "duration"), //Select Dive Spot
    visitSelectDiveSpotEvent(EventCategory.FenveTix, "visitSelectDiveSpotEvent"), //Visit Select Dive Spot Page

    collapseLogStoryEvent(EventCategory.FenveTix, "collapseLogStoryEvent", "logDiveId"),
    endReviewListEvent(EventCategory.FenveTix, "endReviewListEvent", "type", "identifier", "duration"),
    sortReviewEvent(EventCategory.FenveTix, "sortReviewEvent", "method"),
    impresssionOfSeeingAddFirstReviewHintEvent(EventCategory.FenveTix, "impresssionOfSeeingAddFirstReviewHintEvent"),

    updateReviewEvent(EventCategory.FenveTix, "updateReviewEvent"),
    manuallyAddGPSEvent(EventCategory.FenveTix, "manuallyAddGPSEvent"),
    viewDeviceEvent(EventCategory.FenveTix, "viewDeviceEvent", "target"),

    /**
     * Declares three keys (target, version, mode); the odd name is kept exactly as written in both
     * the constant and its action.
     */
    updateSYBEVEXSettingsEvent(EventCategory.FenveTix, "updateSYBEVEXSettingsEvent", "target", "version", "mode"),
    // --------------- Entity --------------------
    visitEntityListEvent(EventCategory.Entity, "visitEntityListEvent"),

    visitEntityNewsEvent(EventCategory.Entity, "visitEntityNewsEvent"),
    visitEntityAboutEvent(EventCategory.Entity, "visitEntityAboutEvent"),
    visitEntityGalleryEvent(EventCategory.Entity, "visitEntityGalleryEvent"),
    visitEntityServiceEvent(EventCategory.Entity, "visitEntityServiceEvent"),
    visitEntityTeamEvent(EventCategory.Entity, "visitEntityTeamEvent"),

    visitServiceSingleEvent(EventCategory.Entity, "visitServiceSingleEvent"),

    visitAboutUsReadMoreEvent(EventCategory.Entity, "visitAboutUsReadMoreEvent"),
    visitGalleryReadMoreEvent(EventCategory.Entity,"visitGalleryReadMoreEvent"),
    visitGalleryEvent(EventCategory.Entity, "visitGalleryEvent", "entityId", "albumId"),


    // --------------- Feed --------------------
    visitLivePostEvent(EventCategory.Feed, "visitLivePostEvent", "postId", "type"), //Enter Post Page
    visitTrendingPostEvent(EventCategory.Feed, "visitTrendingPostEvent", "postId", "type"), //Enter Post Page
    visitFollowingPostEvent(EventCategory.Feed, "visitFollowingPostEvent", "postId", "type"), //Enter Post Page

    visitMediaDetailEvent(EventCategory.Feed, "visitMediaDetailEvent", "mediaId"), //Click Media Image (detail view)

    visitSinglePostEvent(EventCategory.Feed, "visitSinglePostEvent", "postId", "groupId", "type"), //Enter Post Page - feed
    /**
     * Shares the action visitSinglePostEvent with the constant above. Only the key set differs:
     * postId and type here, against postId, groupId and type there. A consumer that sees only the
     * logged name sees one event.
     */
    visitSinglePostEventNoGroup(EventCategory.Feed, "visitSinglePostEvent", "postId", "type"), //Enter Post Page - profile
    leaveSinglePostEvent(EventCategory.Feed, "leaveSinglePostEvent", "postId", "groupId", "type"),  //Leave Post Page - feed
    /**
     * Same pairing as the visit variants: the action is leaveSinglePostEvent in both constants,
     * and this one simply has no groupId key.
     */
    leaveSinglePostEventNoGroup(EventCategory.Feed, "leaveSinglePostEvent", "postId", "type"),  //Leave Post Page - profile

    searchTagEvent(EventCategory.Feed, "searchTagEvent", "target"),

    visitGroupEvent(EventCategory.Feed, "visitGroupEvent"), //Enter Group Page
    visitGroupPostEvent(EventCategory.Feed, "visitGroupPostEvent", "postId", "groupId", "topicId"), //Click Posts
    leaveArticleMoreEvent(EventCategory.Feed, "leaveArticleMoreEvent", "postId"), // Leave Click more
    visitArticleMoreEvent(EventCategory.Feed, "visitArticleMoreEvent", "postId"), // Click more

    visitUserTimelinesEvent(EventCategory.Feed, "visitUserTimelinesEvent", "postId", "type"),

    // --------------- Notification --------------------
    userNotificationEvent(EventCategory.Notification, "userNotificationEvent"),
    notificationStatusEvent(EventCategory.Notification, "notificationStatusEvent", "target", "type", "status"),
    clickNotificationEvent(EventCategory.Notification, "clickNotificationEvent", "target", "type", "status", "name"),

    // --------------- Performance --------------------
    menuEvent(EventCategory.Performance, "menuEvent"),
    feedbackEvent(EventCategory.Performance, "feedbackEvent"),

    exceedVideoLimitEvent(EventCategory.Performance, "exceedVideoLimitEvent", "duration"),
    reportAbuseEvent(EventCategory.Performance, "reportAbuseEvent"),

    /**
     * Carries ten keys, the most of any constant in this enum. Because the keys are held in a
     * HashSet, a membership check costs the same whichever key is tested.
     */
    userUploadMediaEvent(EventCategory.Performance, "userUploadMediaEvent", "version", "storage", "name", "curFileSize", "totFileSize", "status", "type", "network", "country", "time"),

    // --------------- Social --------------------
    addEvtadexBuddyEvent(EventCategory.Social, "addEvtadexBuddyEvent"),
    addFacebookBuddyEvent(EventCategory.Social, "addFacebookBuddyEvent"),
    addEmailBuddyEvent(EventCategory.Social, "addEmailBuddyEvent"),

    userProfileEvent(EventCategory.Social, "userProfileEvent", "target"),
    sharePostEvent(EventCategory.Social, "sharePostEvent", "postId", "type", "target"),
    buddyListEvent(EventCategory.Social, "buddyListEvent"),

    searchBuddyEvent(EventCategory.Social, "searchBuddyEvent", "target"),
    startEditPostEvent(EventCategory.Social, "startEditPostEvent", "postId", "groupId", "topicId", "type"),
    /**
     * Reuses the action startEditPostEvent from the line above but drops both groupId and topicId,
     * leaving postId and type.
     */
    startEditPostEventNoGroup(EventCategory.Social, "startEditPostEvent", "postId", "type"),
    /**
     * Six keys; the NoGroup variant below keeps postId, type, status and latency and omits groupId
     * and topicId.
     */
    endEditPostEvent(EventCategory.Social, "endEditPostEvent", "postId", "groupId", "topicId", "type", "status", "latency"),
    /**
     * Shares the action endEditPostEvent with endEditPostEvent; choosing this constant is the only
     * way to declare the shape without group fields.
     */
    endEditPostEventNoGroup(EventCategory.Social, "endEditPostEvent", "postId", "type", "status", "latency"),

    fListNewBuddiesEvent(EventCategory.Social, "fListNewBuddiesEvent"),
    dAddBuddyEvent(EventCategory.Social, "dAddBuddyEvent", "target"),
    fAddBuddyEvent(EventCategory.Social, "fAddBuddyEvent", "target"),
    visitAllUserSpecEvent(EventCategory.Social, "visitAllUserSpecEvent", "target"),
    visitShortBioEvent(EventCategory.Social, "visitShortBioEvent", "target"),
    visitUserBuddyListEvent(EventCategory.Social, "visitUserBuddyListEvent", "target"),

    // -------------- Planet --------------------
    viewPlanetLandRecommendCountryEvent(EventCategory.Planet, "viewPlanetLandRecommendCountryEvent", "target"), //countryId
    clickPlanetLandRecommendCountryEvent(EventCategory.Planet, "clickPlanetLandRecommendCountryEvent", "target"), //countryId
    clickPlanetSearchEvent(EventCategory.Planet, "clickPlanetSearchEvent", "type", "source", "target", "keyword"), //spot, region, country, businessId
    viewPlanetLandRecommendRegionEvent(EventCategory.Planet, "viewPlanetLandRecommendRegionEvent", "target"), //regionId
    clickPlanetLandRecommendRegionEvent(EventCategory.Planet, "clickPlanetLandRecommendRegionEvent", "target"), //regionId
    viewPlanetLandRecommendSpotEvent(EventCategory.Planet, "viewPlanetLandRecommendSpotEvent", "target"), //diveSpotId
    clickPlanetLandRecommendSpotEvent(EventCategory.Planet, "clickPlanetLandRecommendSpotEvent", "target"), //diveSpotId
    viewPlanetWorldRecommendCountryEvent(EventCategory.Planet, "viewPlanetWorldRecommendCountryEvent", "target"), //countryId
    clickPlanetWorldRecommendCountryEvent(EventCategory.Planet, "clickPlanetWorldRecommendCountryEvent", "target"), //countryId
    clickPlanetCountryListEvent(EventCategory.Planet, "clickPlanetCountryListEvent", "target"), //countryId
    clickPlanetRegionListEvent(EventCategory.Planet, "clickPlanetRegionListEvent", "target"), //regionId
    clickPlanetSpotListEvent(EventCategory.Planet, "clickPlanetSpotListEvent", "target"), //diveSpotId
    clickPlanetBusinessListEvent(EventCategory.Planet, "clickPlanetBusinessListEvent", "target"), //bizId

    /**
     * Plain variant with an empty key set that shares the action viewPlanetRegionListEvent with
     * the next constant, which allows target.
     */
    viewPlanetRegionListPlainEvent(EventCategory.Planet, "viewPlanetRegionListEvent"), //plain (no source and target)
    viewPlanetRegionListEvent(EventCategory.Planet, "viewPlanetRegionListEvent", "target"), //regionId of the chosen region
    /**
     * Same pattern as the region list: identical action to viewPlanetSpotListEvent, with no keys
     * instead of target.
     */
    viewPlanetSpotListPlainEvent(EventCategory.Planet, "viewPlanetSpotListEvent"), //plain (no source and target)
    viewPlanetSpotListEvent(EventCategory.Planet, "viewPlanetSpotListEvent", "target"), //diveSpotId of the chosen spot

    viewPlanetMediaListEvent(EventCategory.Planet, "viewPlanetMediaListEvent", "source", "target"), //list of media payload
    viewPlanetLogListEvent(EventCategory.Planet, "viewPlanetLogListEvent", "source", "target"), //list of FenveTix payload

    /**
     * Empty-key twin of viewPlanetCountryListEvent on the following line, with the same action
     * text.
     */
    viewPlanetCountryListPlainEvent(EventCategory.Planet, "viewPlanetCountryListEvent"), //plain (no source and target)
    viewPlanetCountryListEvent(EventCategory.Planet, "viewPlanetCountryListEvent", "target"),
    /**
     * MapBounds in this package holds the same northEast and southWest pair, which Gson serializes
     * as ne and sw.
     */
    clickPlanetMapViewEvent(EventCategory.Planet, "clickPlanetMapViewEvent", "boundary", "target"), //{northEast: GpsLocation, southWest:GpsLocation), ids = Array(spotid, bizId, regionid, countryid)

    viewPlanetCountryProfileEvent(EventCategory.Planet, "viewPlanetCountryProfileEvent", "target"), //countryId
    viewPlanetRegionProfileEvent(EventCategory.Planet, "viewPlanetRegionProfileEvent", "target"), //regionId
    viewPlanetSpotProfileEvent(EventCategory.Planet, "viewPlanetSpotProfileEvent", "target"), //diveSpotId

    sharePlanetProfileEvent(EventCategory.Planet, "sharePlanetProfileEvent", "source", "target"), //source (log, diveMedia), target (profile))

    viewPlanetFeaturedEvent(EventCategory.Planet, "viewPlanetFeaturedEvent", "source", "target"), //source (entryCode, screen), target (payload) --> for the featured
    clickPlanetFeaturedEvent(EventCategory.Planet, "clickPlanetFeaturedEvent", "source", "target"), //source (featured, buddy, home) target (payload) --> for the featured

    viewPlanetNearByEvent(EventCategory.Planet, "viewPlanetNearByEvent", "source", "target"), //source (entryCode, screen), target (payload)  --> for nearby
    clickPlanetNearByEvent(EventCategory.Planet, "clickPlanetNearByEvent", "source", "target"), //source (featured, buddy, home) target (payload)--> for nearby

    clickPlanetBusinessEvent(EventCategory.Planet, "clickPlanetBusinessEvent", "source", "target"), //source (featured, buddy, home, nearby) target (payload)--> for nearby

    viewPlanetMediaEvent(EventCategory.Planet, "viewPlanetMediaEvent", "source", "target"), //source (featured, buddy, home) target (payload) ---> for buddy's list
    clickPlanetMediaEvent(EventCategory.Planet, "clickPlanetMediaEvent", "source", "target"), //source (featured, buddy, home) target (payload) ---> for buddy's list

    viewPlanetFenveTixEvent(EventCategory.Planet, "viewPlanetFenveTixEvent", "target"), //target (payload) ---> for buddy's list
    clickPlanetFenveTixEvent(EventCategory.Planet, "clickPlanetFenveTixEvent", "target"), //target (payload) ---> for buddy's list

    popPlanetHomeEvent(EventCategory.Planet, "popPlanetHomeEvent"),

    setPlanetHomeEvent(EventCategory.Planet, "setPlanetHomeEvent", "type"),// type = addAsFavorite, makeAsHome

    // ------------- Entity ----------------------
    clickEntityFilter(EventCategory.Entity, "clickEntityFilter", "type"),

    // --------------- Light Box -------------------
    // -- all the enter light box is same (source = homeScreenId = featured, buddy, home, nearby, recentlyViewed | snapId
    // -- source = same as homeScreenId (snapId)

    clickMediaLightBoxProfile(EventCategory.Planet, "clickMediaLightBoxProfile", "source", "target"), //source (homeScreenId) target (payloadId)
    /**
     * Uses EventCategory.Planet even though it sits under the light box heading, so
     * getCategoryName returns "Planet" for it.
     */
    clickMediaLightBoxLog(EventCategory.Planet, "clickMediaLightBoxLog", "source", "target"), //source (homeScreenId) target (payloadId)

    // --------------- On The Map -------------------
    viewWeatherDetails(EventCategory.Planet, "viewWeatherDetails"),

    // --------------- Entrance  -------------------
    actOnSwipe(EventCategory.Entry, "actOnSwipe", "slide", "action type"),

    // --------------- Tooltip ---------------
    clickNewFeatureAction(EventCategory.Performance, "clickNewFeatureAction", "button action"),
    clickDismiss(EventCategory.Performance, "clickDismiss"),

    // -------------- Booking (IM) --------------
    clickImInsertType(EventCategory.Booking, "clickImInsertType", "type"),
    clickBizMessage(EventCategory.Booking, "clickBizMessage", "target"),

    // -------------- Booking (General) --------------
    clickSeePackageDate(EventCategory.Booking, "clickSeePackageDate", "source"), // source = link, video
    clickDivePackage(EventCategory.Booking, "clickDivePackage", "source"), // source = link, video
    clickDivePackageSpot(EventCategory.Booking, "clickDivePackageSpot"),

    clickProposeBooking(EventCategory.Booking, "clickProposeBooking", "type"), // type = new, repeat

    // -------------- Booking (New Service & Booking) --------------
    clickBookingConfirm(EventCategory.Booking, "clickBookingConfirm", "type"), // type = 2 guest, 1 guest, 0 guest

    /**
     * Placed under the booking heading but filed under EventCategory.Entity, so getCategoryName
     * returns "Entity" rather than "Booking".
     */
    viewServiceSinglePage(EventCategory.Entity, "viewServiceSinglePage", "type"), // type = reservation, reservation_payment, reservation_proof_payment, inquiry

    /**
     * Also in the booking block with EventCategory.Entity; the existing comment gives its type
     * values.
     */
    viewEntityServicePage(EventCategory.Entity, "viewEntityServicePage", "type"), // type = reservation, reservation_payment, reservation_proof_payment, inquiry
    /**
     * The key is target, and it carries either a region id or a country id, as the trailing
     * comment states.
     */
    clickBizSeeAllPackages(EventCategory.Booking, "clickBizSeeAllPackages", "target"), // target == regionId/countryId

    // Land Recommendation
    viewPlanetLandRecommendBiz(EventCategory.Planet, "viewPlanetLandRecommendBiz", "target"), //businessSoldItemId
    /**
     * Unlike its view counterpart above, this action ends in Event; each action string is
     * independent of its neighbours and must be matched exactly.
     */
    clickPlanetLandRecommendBizEvent(EventCategory.Planet, "clickPlanetLandRecommendBizEvent", "target"), //businessSoldItemId

    viewPlanetLandRecommendPackage(EventCategory.Planet, "viewPlanetLandRecommendPackage", "target"), //packageId
    clickPlanetLandRecommendPackage(EventCategory.Planet, "clickPlanetLandRecommendPackage", "target"), //packageId

    clickPlanetFocusAd(EventCategory.Planet, "clickPlanetFocusAd", "target"), //target = content

    /**
     * Declares no keys, so its attribute set is empty.
     */
    clickPackageEvtadexDeal(EventCategory.Booking, "clickPackageEvtadexDeal"), // evtadex deal package choice

    /**
     * The only key is source; the category is Entity.
     */
    viewBusiness(EventCategory.Entity, "viewBusiness", "source"),

    /**
     * This is the final constant and has no trailing comma. A constant appended after it needs a
     * comma here, and the lone semicolon must stay after the last constant to close the list
     * before the fields.
     */
    viewPlanetMapViewPage(EventCategory.Planet, "viewPlanetMapViewPage", "target")

    ;

    /**
     * Every constant above passes a non-null EventCategory, so getCategoryName's empty-string
     * fallback is not reached by any of them.
     */
    private EventCategory category;
    /**
     * This is the event name reported for the constant, which can differ from name(). For
     * visitSinglePostEventNoGroup it is "visitSinglePostEvent".
     */
    private String action;
    /**
     * A HashSet, so contains checks are fast, iteration order is unspecified and duplicates are
     * impossible.
     */
    private HashSet<String> attributeList;

    /**
     * The varargs parameter turns a constant with no keys into an empty array, and
     * Collections.addAll then leaves the set empty. Passing "a", "a" yields a one-element set.
     */
    AnalyticsEvent2(EventCategory pCategory, String pAction, String... pKeys) {
        category = pCategory;
        action = pAction;

        attributeList = new HashSet<>();
        Collections.addAll(attributeList, pKeys);
    }

    /**
     * Returns the stored action, not the constant's name.
     */
    public String getAction() { return  action; }

    /**
     * Returns the enum's own set rather than a copy. Because enum constants live for the whole
     * process, any add or remove by a caller changes the allowed keys for every later use of that
     * constant.
     */
    public HashSet<String> getAttributeList() {
        // The constructor always assigns a new set, so this lazy creation is a fallback that the
        // constants declared here never reach.
        if (attributeList == null)
            attributeList = new HashSet<>();

        return attributeList;
    }

    /**
     * Delegates to EventCategory.getCategory, so Planet yields "Planet". A null category yields ""
     * instead of throwing.
     */
    public String getCategoryName() {
        if(category != null) return category.getCategory();
        return "";
    }
}
