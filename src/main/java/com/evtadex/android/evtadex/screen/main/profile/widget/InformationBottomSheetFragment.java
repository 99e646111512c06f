/*
 * Bottom sheet that shows a full text behind a "read more": an organization's about text (type 0)
 * or an album's description (type 1). Title, description, type and the id of the organization or
 * album come from the fragment's arguments. Either close view dismisses the sheet.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.main.TrackedBottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;

public class InformationBottomSheetFragment extends TrackedBottomSheetDialogFragment {

  protected NestedScrollView scrollView;
  protected TextView textViewTitle;
  protected TextView textViewDescription;

  // internal states
  /**
   * 0 for an organization's about text, 1 for an album description.
   */
  private int type;
  private String id;
  private String title;
  private String description;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle bundle = getArguments();
    if (bundle != null) {
      type = bundle.getInt("key.type", 0);
      id = bundle.getString("key.id", "");
      title = bundle.getString("key.title", "");
      description = bundle.getString("key.description", "");
    }
  }

  protected void onClickClose(View view) {
    dismiss();
  }

  /**
   * tracking
   */

  @Override protected AnalyticsEvent2 getAnalyticsEvent() {
    return type == 1 ? AnalyticsEvent2.visitGalleryReadMoreEvent : AnalyticsEvent2.visitAboutUsReadMoreEvent;
  }

  @Override public String getScreenName() {
    return type == 1 ? "visitGalleryReadMorePage" : "visitAboutUsReadMorePage";
  }

  @Override public HashMap<String, String> getAnalyticsParams() {
    return new HashMap<String, String>() {{
      put(type == 1 ? "albumId" : "entityId", id);
    }};
  }

  /**
   * lifecycles
   */

  @Override
  public void setupDialog(final Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    final View contentView = View.inflate(getContext(), R.layout.organization_information_full_content, null);
    ButterKnife.bind(this, contentView);
    textViewTitle.setText(title);
    textViewDescription.setText(description);
    dialog.setContentView(contentView);
    // The content's parent is laid out by the sheet's CoordinatorLayout, whose params carry the
    // bottom sheet behavior.
    final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
    CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
    if (behavior instanceof BottomSheetBehavior) {
      ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
    }
  }
}
