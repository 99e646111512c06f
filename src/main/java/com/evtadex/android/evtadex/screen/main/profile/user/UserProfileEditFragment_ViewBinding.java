/*
 * Binds the views of the user profile edit layout onto a UserProfileEditFragment and wires its
 * click handlers, following Butter Knife's Unbinder contract. The constructor finds every view by
 * id under source, casts it to the field's type and assigns it straight to the fragment's fields.
 * Four views get debounced click listeners. The background image and its edit control both call
 * onClickBackgroundEdit, and the avatar and its edit control both call onClickAvatarEdit. Those
 * four views are also kept here so that unbind can detach their listeners after it nulls every
 * bound fragment field.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.DBTextInputLayout;
import com.evtadex.android.evtadex.common.widget.InstantAutoComplete;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;

public class UserProfileEditFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value is how unbind detects a
   * second call.
   */
  private UserProfileEditFragment target;

  private View backgroundView;

  private View avatarView;

  /**
   * The two edit controls have no fragment field, so these references are the only handle unbind
   * has to remove their listeners.
   */
  private View backgroundEditView;

  private View avatarEditView;

  /**
   * Must run on the main thread. Every lookup is required: a missing id or a view of another type
   * makes Butter Knife's Utils throw IllegalStateException with the quoted description, such as
   * field 'toolbar', so a layout change fails here at bind time.
   */
  @UiThread
  public UserProfileEditFragment_ViewBinding(final UserProfileEditFragment target, View source) {
    this.target = target;

    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_toolbar, "field 'toolbar'", Toolbar.class);
    // Reused for each view that needs both a field and a listener: it is cast for the field and
    // kept uncast for unbinding.
    View view;
    view = Utils.findRequiredView(source, R.id.user_profile_edit_background, "field 'profileBackground' and method 'onClickBackgroundEdit'");
    target.profileBackground = Utils.castView(view, R.id.user_profile_edit_background, "field 'profileBackground'", SimpleDraweeView.class);
    backgroundView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do not
    // call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBackgroundEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_edit_avatar, "field 'accountAvatarIcon' and method 'onClickAvatarEdit'");
    target.accountAvatarIcon = Utils.castView(view, R.id.user_profile_edit_avatar, "field 'accountAvatarIcon'", AccountAvatarIcon.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAvatarEdit();
      }
    });
    // findRequiredViewAsType looks up and casts in one step; views bound this way get no listener
    // and so are not kept for unbind.
    target.editTextLayoutUserName = Utils.findRequiredViewAsType(source, R.id.edit_text_layout_user_name, "field 'editTextLayoutUserName'", DBTextInputLayout.class);
    target.editTextUserName = Utils.findRequiredViewAsType(source, R.id.edit_text_user_name, "field 'editTextUserName'", TextInputEditText.class);
    target.editTextLayoutFirstName = Utils.findRequiredViewAsType(source, R.id.edit_text_layout_first_name, "field 'editTextLayoutFirstName'", DBTextInputLayout.class);
    target.editTextFirstName = Utils.findRequiredViewAsType(source, R.id.edit_text_first_name, "field 'editTextFirstName'", TextInputEditText.class);
    target.editTextLayoutLastName = Utils.findRequiredViewAsType(source, R.id.edit_text_layout_last_name, "field 'editTextLayoutLastName'", DBTextInputLayout.class);
    target.editTextLastName = Utils.findRequiredViewAsType(source, R.id.edittext_last_name, "field 'editTextLastName'", TextInputEditText.class);
    target.buttonTextInputLayoutBirthday = Utils.findRequiredViewAsType(source, R.id.linear_layout_birthday, "field 'buttonTextInputLayoutBirthday'", LinearLayout.class);
    target.buttonBirthday = Utils.findRequiredViewAsType(source, R.id.button_birthday, "field 'buttonBirthday'", AppCompatTextView.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'spinnerGender'", Spinner.class);
    target.autoCompleteViewRegion = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_region_auto_complete_text_view, "field 'autoCompleteViewRegion'", InstantAutoComplete.class);
    target.editTextLayoutShortBio = Utils.findRequiredViewAsType(source, R.id.edit_text_layout_short_bio, "field 'editTextLayoutShortBio'", DBTextInputLayout.class);
    target.editTextShortBio = Utils.findRequiredViewAsType(source, R.id.edit_text_short_bio, "field 'editTextShortBio'", EditText.class);
    target.linearLayoutDiveCertificationListContainer = Utils.findRequiredViewAsType(source, R.id.dive_certification_list_container, "field 'linearLayoutDiveCertificationListContainer'", LinearLayout.class);
    target.linearLayoutDiveCertificationAddAnother = Utils.findRequiredViewAsType(source, R.id.add_another_container, "field 'linearLayoutDiveCertificationAddAnother'", LinearLayout.class);
    target.linearlayoutDiveSpecialtiesContainer = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_dive_specialties_container, "field 'linearlayoutDiveSpecialtiesContainer'", LinearLayout.class);
    target.linearlayoutDiveSpecialtiesAddNewContainer = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_dive_specialties_add_new_container, "field 'linearlayoutDiveSpecialtiesAddNewContainer'", LinearLayout.class);
    target.autoCompleteViewAddDiveSpecialties = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_dive_specialties_add, "field 'autoCompleteViewAddDiveSpecialties'", InstantAutoComplete.class);
    target.autoCompleteViewAddDiveSpecialtiesArrowDown = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_dive_specialties_add_arrow_down, "field 'autoCompleteViewAddDiveSpecialtiesArrowDown'", ImageView.class);
    target.editTextLayoutTotalDives = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_text_layout_total_dive, "field 'editTextLayoutTotalDives'", DBTextInputLayout.class);
    target.editTextTotalDives = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_text_total_dive, "field 'editTextTotalDives'", EditText.class);
    target.editTextYearsOfTeaching = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_edit_text_years_of_teaching, "field 'editTextYearsOfTeaching'", EditText.class);
    target.buttonDone = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_done_button, "field 'buttonDone'", Button.class);
    // Looked up only to receive a listener, so its description names just the method; it shares
    // onClickBackgroundEdit with the background image.
    view = Utils.findRequiredView(source, R.id.user_profile_edit_background_edit, "method 'onClickBackgroundEdit'");
    backgroundEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBackgroundEdit();
      }
    });
    // The avatar edit control likewise shares onClickAvatarEdit with the avatar image.
    view = Utils.findRequiredView(source, R.id.user_profile_edit_avatar_edit, "method 'onClickAvatarEdit'");
    avatarEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAvatarEdit();
      }
    });
  }

  /**
   * Calling this twice throws IllegalStateException, because the first call leaves target null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserProfileEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails at the null check above.
    this.target = null;

    // Mirrors the constructor field by field; a field bound there but not nulled here would leave
    // the fragment holding a view from the old layout.
    target.collapsingToolbar = null;
    target.toolbar = null;
    target.profileBackground = null;
    target.accountAvatarIcon = null;
    target.editTextLayoutUserName = null;
    target.editTextUserName = null;
    target.editTextLayoutFirstName = null;
    target.editTextFirstName = null;
    target.editTextLayoutLastName = null;
    target.editTextLastName = null;
    target.buttonTextInputLayoutBirthday = null;
    target.buttonBirthday = null;
    target.spinnerGender = null;
    target.autoCompleteViewRegion = null;
    target.editTextLayoutShortBio = null;
    target.editTextShortBio = null;
    target.linearLayoutDiveCertificationListContainer = null;
    target.linearLayoutDiveCertificationAddAnother = null;
    target.linearlayoutDiveSpecialtiesContainer = null;
    target.linearlayoutDiveSpecialtiesAddNewContainer = null;
    target.autoCompleteViewAddDiveSpecialties = null;
    target.autoCompleteViewAddDiveSpecialtiesArrowDown = null;
    target.editTextLayoutTotalDives = null;
    target.editTextTotalDives = null;
    target.editTextYearsOfTeaching = null;
    target.buttonDone = null;

    // Listeners are removed before their references are dropped, because the anonymous listeners
    // capture target and would otherwise keep the fragment reachable from the views and able to
    // receive calls.
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    backgroundEditView.setOnClickListener(null);
    backgroundEditView = null;
    avatarEditView.setOnClickListener(null);
    avatarEditView = null;
  }
}
