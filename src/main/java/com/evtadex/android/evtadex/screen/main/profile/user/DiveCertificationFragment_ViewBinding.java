/*
 * Connects DiveCertificationFragment's sixteen view fields and three click handlers to the
 * inflated layout, and undoes both in unbind. Lookups that also carry a click handler use
 * findRequiredView and then castView, keeping the raw View so its listener can be removed later.
 * The rest use findRequiredViewAsType. Both the certification image and the upload-photo container
 * call onClickSelectPicture, and the remove button calls onClickRemove.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.DBTextInputLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;

public class DiveCertificationFragment_ViewBinding implements Unbinder {
  private DiveCertificationFragment target;

  /**
   * These three hold the clickable views only so unbind can clear their listeners; they are set in
   * the constructor and nulled in unbind.
   */
  private View viewUploadCertification;

  private View viewUploadPhotoContainer;

  private View viewRemoveCertification;

  @UiThread
  public DiveCertificationFragment_ViewBinding(final DiveCertificationFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable lookup; each result is copied into its own field before the next
    // lookup overwrites it.
    View view;
    target.spinnerCertificationOrganization = Utils.findRequiredViewAsType(source, R.id.spinner_dive_certification, "field 'spinnerCertificationOrganization'", Spinner.class);
    target.certificationLevelContainer = Utils.findRequiredViewAsType(source, R.id.certification_type_container, "field 'certificationLevelContainer'", LinearLayout.class);
    target.certificationLevelHeader = Utils.findRequiredViewAsType(source, R.id.certification_type_header, "field 'certificationLevelHeader'", TextView.class);
    target.spinnerCertificationLevel = Utils.findRequiredViewAsType(source, R.id.spinner_certification_type, "field 'spinnerCertificationLevel'", Spinner.class);
    target.certificationLevelArrow = Utils.findRequiredViewAsType(source, R.id.certification_type_drop_down_arrow, "field 'certificationLevelArrow'", ImageView.class);
    target.editTextCertificationNoContainer = Utils.findRequiredViewAsType(source, R.id.edit_text_certification_no_container, "field 'editTextCertificationNoContainer'", DBTextInputLayout.class);
    target.editTextCertificationNo = Utils.findRequiredViewAsType(source, R.id.edit_text_certification_no, "field 'editTextCertificationNo'", TextInputEditText.class);
    target.linearLayoutCertificationPhotoContainer = Utils.findRequiredViewAsType(source, R.id.image_view_upload_certification_container, "field 'linearLayoutCertificationPhotoContainer'", LinearLayout.class);
    // The description names both the field and the handler, so a missing id reports both in the
    // error.
    view = Utils.findRequiredView(source, R.id.image_view_upload_certification, "field 'imageViewUploadCertification' and method 'onClickSelectPicture'");
    target.imageViewUploadCertification = Utils.castView(view, R.id.image_view_upload_certification, "field 'imageViewUploadCertification'", SimpleDraweeView.class);
    viewUploadCertification = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // reset on the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectPicture(v);
      }
    });
    // Looked up without a type check, so any view carrying this id is accepted.
    target.imageViewUploadCertificationBoarder = Utils.findRequiredView(source, R.id.image_view_upload_certification_boarder, "field 'imageViewUploadCertificationBoarder'");
    target.imageViewUploadCertificationDescription = Utils.findRequiredViewAsType(source, R.id.image_view_upload_certification_description, "field 'imageViewUploadCertificationDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dive_certification_upload_photo_container, "field 'linearLayoutUploadPhotoContainer' and method 'onClickSelectPicture'");
    target.linearLayoutUploadPhotoContainer = Utils.castView(view, R.id.dive_certification_upload_photo_container, "field 'linearLayoutUploadPhotoContainer'", LinearLayout.class);
    viewUploadPhotoContainer = view;
    // Same handler as the certification image, so tapping either starts picture selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectPicture(v);
      }
    });
    target.uploadPhotoHeader = Utils.findRequiredViewAsType(source, R.id.dive_certification_upload_photo_header, "field 'uploadPhotoHeader'", TextView.class);
    target.uploadPhotoDescription = Utils.findRequiredViewAsType(source, R.id.dive_certification_upload_photo_description, "field 'uploadPhotoDescription'", TextView.class);
    target.linearLayoutRemoveButtonContainer = Utils.findRequiredViewAsType(source, R.id.dive_certification_remove_button_container, "field 'linearLayoutRemoveButtonContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dive_certification_remove_button, "field 'buttonRemoveCertification' and method 'onClickRemove'");
    target.buttonRemoveCertification = Utils.castView(view, R.id.dive_certification_remove_button, "field 'buttonRemoveCertification'", Button.class);
    viewRemoveCertification = view;
    // The remove button gets its own debounced listener routed to onClickRemove.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemove(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveCertificationFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerCertificationOrganization = null;
    target.certificationLevelContainer = null;
    target.certificationLevelHeader = null;
    target.spinnerCertificationLevel = null;
    target.certificationLevelArrow = null;
    target.editTextCertificationNoContainer = null;
    target.editTextCertificationNo = null;
    target.linearLayoutCertificationPhotoContainer = null;
    target.imageViewUploadCertification = null;
    target.imageViewUploadCertificationBoarder = null;
    target.imageViewUploadCertificationDescription = null;
    target.linearLayoutUploadPhotoContainer = null;
    target.uploadPhotoHeader = null;
    target.uploadPhotoDescription = null;
    target.linearLayoutRemoveButtonContainer = null;
    target.buttonRemoveCertification = null;

    // The anonymous listeners capture the fragment, so clearing them stops the views from holding
    // on to it after unbind.
    viewUploadCertification.setOnClickListener(null);
    viewUploadCertification = null;
    viewUploadPhotoContainer.setOnClickListener(null);
    viewUploadPhotoContainer = null;
    viewRemoveCertification.setOnClickListener(null);
    viewRemoveCertification = null;
  }
}
