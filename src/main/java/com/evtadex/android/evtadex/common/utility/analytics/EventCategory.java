/*
 * Defines the eleven categories AnalyticsEvent2 files its events under; each holds the display
 * string that getCategory returns and getCategoryName passes on.
 */
package com.evtadex.android.evtadex.common.utility.analytics;

public enum EventCategory {
    Account ("Account"),
    Ads ("Ads"),
    FenveTix ("FenveTix"),
    Entity ("Entity"),
    Feed ("Feed"),
    Notification ("Notification"),
    Performance ("Performance"),
    Social ("Social"),
    Planet("Planet"),
    Entry("Entry"),
    Booking("Booking");

    String category = "";

    EventCategory(String pCategory){
        category = pCategory;
    }

    public String getCategory(){
        return category;
    }
}
