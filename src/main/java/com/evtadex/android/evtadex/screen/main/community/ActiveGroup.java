package com.evtadex.android.evtadex.screen.main.community;

/**
 * The group whose members are being picked, for the analytics of the member picker. Null while a
 * new group is being created, as it has no id yet.
 */
public class ActiveGroup {
    public static String groupId;
}
