/*
 * Sorts users by the first character of their user names, putting names that start with an ASCII
 * letter before all others and users who are null or have no name last.
 */
package com.evtadex.android.evtadex.common.utility;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;

import java.util.Comparator;

public class UserNameComparator implements Comparator<User> {
    @Override
    public int compare(User user1, User user2) {
        // Both users are tested with isEmpty, so a null name and an empty name compare as equal.
        boolean bothUnnamed = (user1 == null || TextUtils.isEmpty(user1.getUserName())) && (user2 == null || TextUtils.isEmpty(user2.getUserName()));
        boolean firstUnnamed = user1 == null || TextUtils.isEmpty(user1.getUserName());
        boolean secondUnnamed = user2 == null || TextUtils.isEmpty(user2.getUserName());
        if(bothUnnamed) {
            return 0;
        } else if(firstUnnamed) {
            return 1;
        } else if(secondUnnamed) {
            return -1;
        } else {
            // Only the initials are compared, so "Anna" and "Amir" compare as equal and keep their
            // input order in a stable sort.
            String initial1 = user1.getUserName().substring(0, 1);
            String initial2 = user2.getUserName().substring(0, 1);
            return this.compareNames(initial1, initial2);
        }
    }

    private int compareNames(@NonNull String initial1, @NonNull String initial2) {
        char char1 = initial1.charAt(0);
        char char2 = initial2.charAt(0);
        // Example: 'b' against '3' is a mismatch and gives -1 because 'b' is an English letter;
        // 'b' against 'A' falls through to a case-insensitive compare and gives a positive result.
        return this.isLetterMismatch(char1, char2)?(this.isEnglishLetter(char1)?-1:1):initial1.compareToIgnoreCase(initial2);
    }

    private boolean isLetterMismatch(char c1, char c2) {
        return this.isEnglishLetter(c1) ^ this.isEnglishLetter(c2);
    }

    private boolean isEnglishLetter(char c) {
        return 'A' <= c && c <= 'Z' || 'a' <= c && c <= 'z';
    }
}
