/*
 * Maps a membership flag and a user id to a status code. When the flag is 1, it returns 1 if the
 * id matches the signed-in account's legacy id and 0 if it does not. Any other flag returns 2.
 */
package com.evtadex.android.evtadex.screen.main.community;

import com.evtadex.android.evtadex.common.manager.UserAccountManager;

public class StatusResolver {

  public static final String ZERO_VALUE = String.valueOf(0);

  public static int resolveStatus(int isAdmin, String userId) {
    final int ADMIN = 1;
    final int ACCEPTED = 0;
    final int JOIN = 2;

    switch (isAdmin) {
      case ADMIN:
        // userId must be non-null, since equals is called on it.
        if (userId.equals(UserAccountManager.getInstance().getLegacyUserId())) {
          return ADMIN;
        }
        return ACCEPTED;
      default:
        return JOIN;
    }
  }
}
