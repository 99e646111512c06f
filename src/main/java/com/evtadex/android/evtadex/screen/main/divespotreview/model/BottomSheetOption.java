/*
 * Describes one choice in a bottom sheet as an id, a title string and an icon drawable. It also
 * supplies three ready-made option sets: sorting, editing or deleting a review, and reporting a
 * review. Each set is built on first request and kept in a static list, so every later caller
 * receives the same list object. sortKeyFor turns a sort option id into a short key string.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetOption {
  public static final int OPT_SORT_MOST_HELPFUL = 873100;
  public static final int OPT_SORT_MOST_RECENT = 873101;
  public static final int OPT_SORT_HIGHEST_RATING = 873102;
  public static final int OPT_SORT_LOWEST_RATING = 873103;

  public static final int OPT_REVIEW_EDIT = 873201;
  public static final int OPT_REVIEW_DELETE = 873202;

  public static final int OPT_REVIEW_REPORT = 873301;

  /**
   * These lists are shared by all callers. The factory methods fill them only while they are
   * empty.
   */
  private static List<BottomSheetOption> sortOptions = new ArrayList<>();
  private static List<BottomSheetOption> reviewOptions = new ArrayList<>();
  private static List<BottomSheetOption> reportOptions = new ArrayList<>();
  @StringRes private int titleRes;
  @DrawableRes private int iconRes;
  private int optionId;

  public BottomSheetOption(int optionId, @StringRes int titleRes, @DrawableRes int iconRes) {
    this.optionId = optionId;
    this.titleRes = titleRes;
    this.iconRes = iconRes;
  }

  public static List<BottomSheetOption> reviewOptions() {
    // The isEmpty check means the list is built once. Later calls return the same list, so any
    // change a caller makes to it is seen by every other caller.
    if (reviewOptions.isEmpty()) {
      reviewOptions.add(new BottomSheetOption(OPT_REVIEW_EDIT, R.string.btn_review_edit_review,
          R.drawable.btn_edit));
      reviewOptions.add(new BottomSheetOption(OPT_REVIEW_DELETE, R.string.btn_review_delete_review,
          R.drawable.btn_delete_forever));
      // The cancel id is 873103 + 100 = 873203, one above OPT_REVIEW_DELETE, so it matches none of
      // the named constants.
      reviewOptions.add(
          new BottomSheetOption(OPT_SORT_LOWEST_RATING + 100, R.string.btn_common_cancel,
              R.drawable.btn_close));
    }
    return reviewOptions;
  }

  public static List<BottomSheetOption> reportOptions() {
    if (reportOptions.isEmpty()) {
      reportOptions.add(new BottomSheetOption(OPT_REVIEW_REPORT, R.string.btn_review_report_review,
          R.drawable.btn_report_abuse));
      reportOptions.add(
          new BottomSheetOption(873302, R.string.btn_common_cancel,
              R.drawable.btn_close));
    }
    return reportOptions;
  }

  public static List<BottomSheetOption> sortOptions() {
    if (sortOptions.isEmpty()) {
      // All four sort options share one selector drawable, so they differ only by title and id.
      sortOptions.add(new BottomSheetOption(OPT_SORT_MOST_HELPFUL, R.string.list_sort_most_helpful,
          R.drawable.selector_ic_select_radio_check));
      sortOptions.add(new BottomSheetOption(OPT_SORT_MOST_RECENT, R.string.list_sort_most_recent,
          R.drawable.selector_ic_select_radio_check));
      sortOptions.add(
          new BottomSheetOption(OPT_SORT_HIGHEST_RATING, R.string.list_sort_highest_rating,
              R.drawable.selector_ic_select_radio_check));
      sortOptions.add(
          new BottomSheetOption(OPT_SORT_LOWEST_RATING, R.string.list_sort_lowest_rating,
              R.drawable.selector_ic_select_radio_check));
    }
    return sortOptions;
  }

  /**
   * Only the four sort ids map to keys. Any other id, including the cancel ids, yields an empty
   * string; for example, sortKeyFor(873203) returns "".
   */
  public static String sortKeyFor(int id) {
    if (id == OPT_SORT_MOST_HELPFUL) {
      return "helpful";
    } else if (id == OPT_SORT_MOST_RECENT) {
      return "recent";
    } else if (id == OPT_SORT_HIGHEST_RATING) {
      return "highest";
    } else if (id == OPT_SORT_LOWEST_RATING) {
      return "lowest";
    } else {
      return "";
    }
  }

  @DrawableRes public int getIconRes() {
    return this.iconRes;
  }

  @StringRes public int getTitleRes() {
    return this.titleRes;
  }

  public int getId() {
    return this.optionId;
  }
}
