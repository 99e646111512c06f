/*
 * Builds the screen where a signed-in user adds, edits or removes one dive certification: an
 * organization spinner, a level spinner, an ID number field and a photo that is uploaded to S3.
 * onCreate looks up an existing certification by the dive id argument, and onCreateView binds the
 * views and installs placeholder spinners. onResume shows the saved photo and asks DiveCertCache
 * to refresh, and the cache answers through onData with a map from organization names to their
 * certifications. Selecting an organization cascades through loadLevelsForOrganization,
 * setupLevelSpinner and updateFormVisibility, and these share the selected indexes, the
 * organization name, the uploaded photo URL and the certification map. Saving calls the add or
 * update endpoint, removing calls the delete endpoint, and every exit path returns RESULT_OK with
 * the needBirthday flag.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.api.observer.StorageEndpoint;
import app.api.observer.BaseErrorSubscriber;
import app.datacenter.DataCenterListener;
import app.datacenter.DiveCertCache;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert.DiveCert;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert.DiveCertificationComparator;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserDiveCert;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.MediaCacheManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.AwsClients;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.ImagePickerUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.widget.DBTextInputLayout;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.GenderSpinnerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Acts as a DiveCertCache listener, so certification data arrives through onData. It registers in
 * onAttach and unregisters in onDetach, both under its simple class name, and
 * registerDiveCertListener passes that same key when it asks for a refresh.
 */
public class DiveCertificationFragment extends BaseFragment implements DataCenterListener<LinkedHashMap<String, ArrayList<DiveCert>>> {
    @BindView(R.id.spinner_dive_certification)
    protected Spinner spinnerCertificationOrganization;
    @BindView(R.id.spinner_certification_type)
    protected Spinner spinnerCertificationLevel;
    @BindView(R.id.certification_type_header)
    protected TextView certificationLevelHeader;
    @BindView(R.id.certification_type_container)
    protected LinearLayout certificationLevelContainer;
    @BindView(R.id.certification_type_drop_down_arrow)
    protected ImageView certificationLevelArrow;
    @BindView(R.id.edit_text_certification_no_container)
    protected DBTextInputLayout editTextCertificationNoContainer;
    @BindView(R.id.edit_text_certification_no)
    protected TextInputEditText editTextCertificationNo;
    @BindView(R.id.dive_certification_remove_button_container)
    protected LinearLayout linearLayoutRemoveButtonContainer;
    @BindView(R.id.dive_certification_upload_photo_header)
    protected TextView uploadPhotoHeader;
    @BindView(R.id.dive_certification_upload_photo_description)
    protected TextView uploadPhotoDescription;
    @BindView(R.id.image_view_upload_certification_boarder)
    protected View imageViewUploadCertificationBoarder;
    @BindView(R.id.image_view_upload_certification_description)
    protected TextView imageViewUploadCertificationDescription;

    /**
     * Assigned only by setupToolbar, and only when the host activity is a
     * DiveCertificationActivity that has a toolbar; otherwise it stays null, which is why
     * updateEditableState checks it.
     */
    protected MenuItem doneMenuItem;
    @BindView(R.id.dive_certification_upload_photo_container)
    protected LinearLayout linearLayoutUploadPhotoContainer;
    @BindView(R.id.image_view_upload_certification_container)
    protected LinearLayout linearLayoutCertificationPhotoContainer;
    @BindView(R.id.image_view_upload_certification)
    protected SimpleDraweeView imageViewUploadCertification;
    @BindView(R.id.dive_certification_remove_button)
    protected Button buttonRemoveCertification;

    /**
     * Text view inside the done action view, also set only by setupToolbar; updateFormVisibility
     * enables or disables it and expects it to be set by then.
     */
    protected TextView doneActionText;

    /**
     * Spinner positions of the current choices, with -1 meaning nothing has been picked yet. In
     * both adapters the last position holds the placeholder prompt string appended after the real
     * entries.
     */
    private int selectedOrganizationIndex = -1;
    private int selectedLevelIndex = -1;
    /**
     * Organization text used by onData to load levels in edit mode; it is seeded from the saved
     * certification in onResume and overwritten whenever the organization spinner changes.
     */
    private String selectedOrganizationName = "";

    /**
     * Becomes true when the chosen level matches a certification whose id starts with "SDI/TDI",
     * and it is returned to the caller in the result intent by finishWithResult.
     */
    private boolean needBirthday = false;

    /**
     * Empty means no photo. It is filled from the saved certification in
     * populateFromCertification, set to the bucket base URL plus the object key after an upload
     * completes, and cleared when the certification fields are hidden.
     */
    private String uploadedPhotoUrl = "";

    private TransferUtility transferUtility;

    /**
     * Dive id from the arguments, used to look up the saved certification and as the id sent to
     * the delete endpoint.
     */
    private String diveId;
    /**
     * Null means the screen is adding a new certification; non-null switches validation, change
     * detection and saving to edit mode.
     */
    private UserDiveCert userDiveCert;

    private ProgressDialog progressDialog;

    /**
     * Organization name to its certifications, replaced as a whole in onData. LinkedHashMap
     * iteration order sets the order of the organization spinner, and the map stays empty until
     * the first onData, so every lookup before then finds nothing.
     */
    private LinkedHashMap<String, ArrayList<DiveCert>> certificationsByOrganization = new LinkedHashMap<>();
    /**
     * Text colors resolved once, when the instance is created, from the application context;
     * enabled is used for the placeholder and headers, disabled for greyed-out controls.
     */
    @ColorInt
    private int enabledTextColor = DrawableUtils.getColor(EvtadexApplication.getInstance(), R.color.common_black_99);
    @ColorInt
    private int disabledTextColor = DrawableUtils.getColor(EvtadexApplication.getInstance(), R.color.common_black_e5);
    /**
     * Small triangle markers built in setupInputListeners: the blue one is inserted into the
     * upload prompt while it is enabled, and the red one into the photo container when the saved
     * certification was rejected.
     */
    protected View redMarkerView;
    protected View blueMarkerView;

    /**
     * Always reports RESULT_OK, even when the user leaves without saving, so the caller must rely
     * on the needBirthday extra and its own data rather than on the result code. It does nothing
     * if the fragment is already detached.
     */
    private void finishWithResult() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("KeyDiveCertificationNeedBirthday", needBirthday);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Safe to call from any request or upload callback, because it checks that the dialog exists
     * and is showing before dismissing it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Passing null leaves the organization spinner without an adapter until onData supplies names,
     * and it gives the level spinner the placeholder-only resource array. In edit mode the saved
     * ID and photo URL are then copied in, and the helper text is cleared because the field now
     * has content.
     */
    private void populateFromCertification() {
        setupOrganizationSpinner(null);
        setupLevelSpinner(null);

        if (userDiveCert != null) {
            editTextCertificationNo.setText(userDiveCert.getIssueNo());
            updateIdHelperText(false);
            uploadedPhotoUrl = userDiveCert.getIssueUrl();
        }
    }

    /**
     * The remove button is shown only for a signed-in user whose saved certification has a
     * non-empty issue status and is not active; new and active certifications cannot be removed
     * here.
     */
    private void updateRemoveButtonVisibility() {
        if (!UserAccountManager.getInstance().isLoggedIn() || userDiveCert == null || TextUtils.isEmpty(userDiveCert.getIssueStatus())) {
            linearLayoutRemoveButtonContainer.setVisibility(View.GONE);
        } else {
            if (!userDiveCert.isActive()) {
                linearLayoutRemoveButtonContainer.setVisibility(View.VISIBLE);
            } else {
                linearLayoutRemoveButtonContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An active certification locks every input and hides the done action; in add mode nothing
     * changes, because every control starts out enabled.
     */
    private void updateEditableState() {
        if (userDiveCert != null) {
            boolean enabled = !userDiveCert.isActive();
            spinnerCertificationOrganization.setEnabled(enabled);
            spinnerCertificationLevel.setEnabled(enabled);
            editTextCertificationNo.setEnabled(enabled);
            imageViewUploadCertification.setEnabled(enabled);
            linearLayoutUploadPhotoContainer.setEnabled(enabled);
            if(doneMenuItem != null) {
                doneMenuItem.setVisible(enabled);
            }
        }
    }

    /**
     * The IME done action is consumed so the field loses focus and the keyboard closes. When the
     * field loses focus, the intro helper text returns only if it was left empty.
     */
    private void setupInputListeners() {
        editTextCertificationNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editTextCertificationNo.clearFocus();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        editTextCertificationNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    updateIdHelperText(editTextCertificationNo.getText().length() <= 0);
                }
            }
        });

        // The markers need a context, so they are built here, during onCreateView, before onResume
        // or setUploadPhotoEnabled try to insert them into a layout.
        blueMarkerView = createMarkerView(getContext(), R.color.common_blue);
        redMarkerView = createMarkerView(getContext(), R.color.common_red);
    }

    /**
     * Reads the current spinner texts through the stored indexes. When both checks fail, only the
     * organization error is shown, because the level error sits in the else branch.
     */
    private boolean validateSelections() {
        GenderSpinnerAdapter organizationAdapter = (GenderSpinnerAdapter) spinnerCertificationOrganization.getAdapter();
        String organization = organizationAdapter.itemAt(selectedOrganizationIndex);

        GenderSpinnerAdapter levelAdapter = (GenderSpinnerAdapter) spinnerCertificationLevel.getAdapter();
        String certificationLevel = levelAdapter.itemAt(selectedLevelIndex);

        boolean organizationValid = isOrganizationSelected(organization);
        boolean levelValid = isCertificationLevelValid(organization, certificationLevel);

        if (!organizationValid) {
            showErrorMessage(R.string.lbl_common_error, R.string.msg_userprofile_warning_select_dive_organization);
        } else if (!levelValid) {
            showErrorMessage(R.string.lbl_common_error, R.string.lbl_edit_log_select_certification_level_empty_hint);
        }
        return organizationValid && levelValid;
    }

    /**
     * Compares the form with its starting point. In edit mode a field counts as changed only when
     * it is non-empty and differs ignoring case, so clearing a field or typing "a1" over a saved
     * "A1" is not a change. In add mode any real spinner choice, typed ID or uploaded photo
     * counts. The non-short-circuit | evaluates every operand, which gives the same result as ||
     * here because none of them has side effects.
     */
    private boolean hasUnsavedChanges() {
        GenderSpinnerAdapter organizationAdapter = (GenderSpinnerAdapter) spinnerCertificationOrganization.getAdapter();
        String organization = organizationAdapter.itemAt(selectedOrganizationIndex);

        GenderSpinnerAdapter levelAdapter = (GenderSpinnerAdapter) spinnerCertificationLevel.getAdapter();
        String certificationLevel = levelAdapter.itemAt(selectedLevelIndex);

        String certificationNo = editTextCertificationNo.getText().toString();

        boolean changed;

        if (userDiveCert != null) {
            changed = (!TextUtils.isEmpty(organization) && !organization.equalsIgnoreCase(userDiveCert.getOrganizationName()))
                    | (!TextUtils.isEmpty(certificationLevel) && !certificationLevel.equalsIgnoreCase(userDiveCert.getCertificationLevel()))
                    | (!TextUtils.isEmpty(certificationNo) && !certificationNo.equalsIgnoreCase(userDiveCert.getIssueNo()))
                    | (!TextUtils.isEmpty(uploadedPhotoUrl) && !uploadedPhotoUrl.equalsIgnoreCase(userDiveCert.getIssueUrl()));
        } else {
            changed = (!TextUtils.isEmpty(organization) && !organization.equals(getString(R.string.list_sign_up_dive_certification)))
                    | (!TextUtils.isEmpty(certificationLevel) && !certificationLevel.equals(getString(R.string.list_sign_up_certification_type)))
                    | !TextUtils.isEmpty(certificationNo)
                    | !TextUtils.isEmpty(uploadedPhotoUrl);
        }
        return changed;
    }

    /**
     * Triggers a cache refresh under the listener key registered in onAttach; the result comes
     * back later through onData, not as a return value.
     */
    private void registerDiveCertListener() {
        Bundle bundle = new Bundle();
        bundle.putString("dc.listener.key", DiveCertificationFragment.class.getSimpleName());
        DiveCertCache.getInstance().refresh(bundle);
    }

    /**
     * The picked file goes straight to uploadPhoto, which starts the S3 transfer.
     */
    private void openPicturePicker() {
        ImagePickerUtils.pickImage(this, new ImagePickerUtils.Callback() {
            @Override
            public void onImagePicked(File file) {
                uploadPhoto(file);
            }
        });
    }

    /**
     * Does nothing unless the host is a DiveCertificationActivity with a toolbar. The navigation
     * icon routes through confirmExit so that unsaved changes prompt first.
     */
    private void setupToolbar() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DiveCertificationActivity) {
            Toolbar toolbar = ((DiveCertificationActivity) activity).getToolbar();
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmExit();
                    }
                });

                doneMenuItem = toolbar.getMenu().findItem(R.id.done);
                doneMenuItem.setVisible(true);
                doneMenuItem.setActionView(R.layout.menu_icon_done);
                doneActionText = doneMenuItem.getActionView().findViewById(R.id.item_action_text_view);
                // Save flow: validate the spinners, finish at once if nothing changed, otherwise
                // resolve the matching certification and warn or submit depending on which
                // required fields are filled.
                doneMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!validateSelections()) {
                            return;
                        }
                        if (!hasUnsavedChanges()) {
                            finishWithResult();
                            return;
                        }

                        GenderSpinnerAdapter organizationAdapter = (GenderSpinnerAdapter) spinnerCertificationOrganization.getAdapter();
                        final String organization = organizationAdapter.itemAt(selectedOrganizationIndex);
                        GenderSpinnerAdapter levelAdapter = (GenderSpinnerAdapter) spinnerCertificationLevel.getAdapter();
                        String level = levelAdapter.itemAt(selectedLevelIndex);
                        // The placeholder level is turned into "" so that findCertification can
                        // still match an organization whose certification is a NONE-id entry,
                        // which matches whatever level is passed.
                        final String certificationLevel = level.equals(getString(R.string.list_sign_up_certification_type)) ? "" : level;

                        // May be null when the cache has not loaded or no level matches; in that
                        // case the whole save step below is skipped without any dialog.
                        final DiveCert cert = findCertification(organization, certificationLevel);

                        final boolean idProvided = isIdNumberProvided(cert);
                        final boolean photoProvided = isPhotoProvided(cert);

                        // Message choice: both provided asks to send for verification, neither
                        // provided offers to save a draft, ID only asks for the photo, and photo
                        // only asks for the ID. A field the certification does not require counts
                        // as provided.
                        int messageId = R.string.msg_userprofile_warning_sent_verify;
                        if ((!idProvided) && !photoProvided) {
                            messageId = R.string.msg_userprofile_warning_save_draft;
                        } else if (idProvided && !photoProvided) {
                            messageId = R.string.msg_userprofile_certification_photo_required;
                        } else if (!idProvided && photoProvided) {
                            messageId = R.string.msg_userprofile_certification_id_required;
                        }

                        if (cert != null) {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(messageId)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.btn_common_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When exactly one required item is missing,
                                            // confirming only closes the dialog; a request is sent
                                            // only when both are present or both are absent, the
                                            // latter being the draft case.
                                            if ((idProvided && !photoProvided) || (!idProvided && photoProvided)) {
                                                dialog.dismiss();
                                            } else {
                                                // The request carries the certification meta id, the
                                                // uploaded photo URL (possibly empty) and the typed
                                                // ID number.
                                                UserService apiService = ApiRequester.create(UserService.class);
                                                UserService.DiveCertRequestBody userDiveCertBody = new UserService.DiveCertRequestBody();
                                                userDiveCertBody.setCertificationMetaId(cert.getId());
                                                userDiveCertBody.setIssueUrl(uploadedPhotoUrl);
                                                userDiveCertBody.setIssueNo(editTextCertificationNo.getText().toString());
                                                // An existing certification is updated under its own
                                                // id; without one, a new certification is added.
                                                if (userDiveCert != null) {
                                                    userDiveCertBody.setId(userDiveCert.getId());
                                                    ApiRequester.request(apiService.updateDiveCert(userDiveCertBody))
                                                            .subscribe(new BaseErrorSubscriber<ApiResponse<UserDiveCert>>() {
                                                                @Override
                                                                public void onSubscribe(Disposable d) {
                                                                    super.onSubscribe(d);
                                                                    // The progress dialog opens when the request is
                                                                    // subscribed and is closed by both onSuccess and
                                                                    // onError.
                                                                    showProgressDialog(getString(R.string.lbl_common_requesting));
                                                                }

                                                                @Override
                                                                public void onSuccess(ApiResponse<UserDiveCert> response) {
                                                                    UserDiveCert userDiveCert = response.getResult();
                                                                    dismissProgressDialog();
                                                                    if (userDiveCert != null) {
                                                                        // The returned certification is filled with the
                                                                        // organization and level taken from the form before
                                                                        // it is stored in the account manager.
                                                                        userDiveCert.setOrganizationName(organization);
                                                                        userDiveCert.setCertificationLevel(certificationLevel);
                                                                        UserAccountManager.getInstance().replaceDiveCert(DiveCertificationFragment.this.userDiveCert.getId(), userDiveCert);
                                                                        finishWithResult();
                                                                    } else {
                                                                        // A response without a result keeps the user on the
                                                                        // screen with a generic error dialog.
                                                                        showErrorMessage(R.string.lbl_common_error, R.string.lbl_common_api_unknown_error);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(Throwable error) {
                                                                    // Runs the base error handling first, then closes
                                                                    // the progress dialog so the screen becomes usable
                                                                    // again.
                                                                    super.onError(error);
                                                                    dismissProgressDialog();
                                                                }
                                                            });
                                                } else {
                                                    ApiRequester.request(apiService.addDiveCert(userDiveCertBody))
                                                            .subscribe(new BaseErrorSubscriber<ApiResponse<UserDiveCert>>() {
                                                                @Override
                                                                public void onSubscribe(Disposable d) {
                                                                    super.onSubscribe(d);
                                                                    showProgressDialog(getString(R.string.lbl_common_requesting));
                                                                }

                                                                @Override
                                                                public void onSuccess(ApiResponse<UserDiveCert> response) {
                                                                    dismissProgressDialog();
                                                                    UserDiveCert userDiveCert = response.getResult();
                                                                    if (userDiveCert != null) {
                                                                        userDiveCert.setOrganizationName(organization);
                                                                        userDiveCert.setCertificationLevel(certificationLevel);
                                                                        // A newly added certification is appended to the
                                                                        // account's local list before the screen closes.
                                                                        UserAccountManager.getInstance().addDiveCert(userDiveCert);
                                                                        finishWithResult();
                                                                    } else {
                                                                        showErrorMessage(R.string.lbl_common_error, R.string.lbl_common_api_unknown_error);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(Throwable error) {
                                                                    super.onError(error);
                                                                    dismissProgressDialog();
                                                                }
                                                            });
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.btn_common_cancel, null)
                                    .show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Central refresh, run after every spinner change. It does nothing until both adapters exist.
     * With an organization chosen, it enables the done text and the level spinner; if the level is
     * also valid, it waits 500 ms and then shows or hides the photo and ID sections according to
     * what the matched certification requires. Without an organization, every section is disabled.
     */
    private void updateFormVisibility() {
        if (getContext() != null) {
            GenderSpinnerAdapter organizationAdapter = (GenderSpinnerAdapter) spinnerCertificationOrganization.getAdapter();
            GenderSpinnerAdapter levelAdapter = (GenderSpinnerAdapter) spinnerCertificationLevel.getAdapter();
            if (organizationAdapter != null && levelAdapter != null) {
                final String organization = organizationAdapter.itemAt(selectedOrganizationIndex);
                final String level = levelAdapter.itemAt(selectedLevelIndex);
                boolean hasOrganization = isOrganizationSelected(organization);
                if (hasOrganization) {
                    doneActionText.setEnabled(true);
                    setCertificationLevelEnabled(true);
                    if (isCertificationLevelValid(organization, level)) {
                        // The organization and level are captured when the runnable is posted, so
                        // the delayed check uses the values from this call even if the selection
                        // changes within the 500 ms.
                        linearLayoutUploadPhotoContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DiveCert certification = findCertification(organization, level);
                                if (certification != null) {
                                    if (certification.requiresIssueUrl()) {
                                        // && binds tighter than ||, so the image replaces the
                                        // upload prompt when either the saved certification has a
                                        // photo URL or a new photo has been uploaded.
                                        if (userDiveCert != null && !TextUtils.isEmpty(userDiveCert.getIssueUrl()) || !TextUtils.isEmpty(uploadedPhotoUrl)) {
                                            linearLayoutUploadPhotoContainer.setVisibility(View.GONE);
                                            imageViewUploadCertification.setVisibility(View.VISIBLE);
                                        } else {
                                            linearLayoutUploadPhotoContainer.setVisibility(View.VISIBLE);
                                        }
                                        setUploadPhotoEnabled(true);
                                    } else {
                                        linearLayoutUploadPhotoContainer.setVisibility(View.GONE);
                                    }
                                    if (certification.requiresIssueNo()) {
                                        editTextCertificationNoContainer.setVisibility(View.VISIBLE);
                                        setCertificationNoEnabled(true);
                                    } else {
                                        editTextCertificationNoContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    // When no certification matches, both inputs stay enabled and
                                    // their visibility is left unchanged.
                                    setUploadPhotoEnabled(true);
                                    setCertificationNoEnabled(true);
                                }
                            }
                        }, 500);
                    } else {
                        setCertificationNoEnabled(false);
                        setUploadPhotoEnabled(false);
                    }
                } else {
                    doneActionText.setEnabled(false);
                    setCertificationLevelEnabled(false);
                    setCertificationNoEnabled(false);
                    setUploadPhotoEnabled(false);
                }
            }
        }
    }

    /**
     * Creates the fragment without arguments, so unless the caller sets them, onCreate finds no
     * dive id and the screen opens in add mode.
     */
    public static DiveCertificationFragment newInstance() {
        return new DiveCertificationFragment();
    }

    /**
     * Asks for confirmation only when hasUnsavedChanges reports edits; both paths end in
     * finishWithResult, so leaving still returns RESULT_OK.
     */
    public void confirmExit() {
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.msg_userprofile_warning_change_unsave)
                    .setCancelable(false)
                    .setPositiveButton(R.string.btn_common_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWithResult();
                        }
                    })
                    .setNegativeButton(R.string.btn_common_cancel, null)
                    .show();
        } else {
            finishWithResult();
        }
    }

    /*
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * App Class Lifecycle Methods
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to ImagePickerUtils, the same helper whose pickImage call in
        // openPicturePicker supplied the callback that starts the upload.
        super.onActivityResult(requestCode, resultCode, data);
        ImagePickerUtils.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here, before the view exists, means the listener is present before onResume
        // requests the first refresh.
        DiveCertCache.getInstance().registerListener(DiveCertificationFragment.class.getSimpleName(), this);
    }

    /*
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Click Handler
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     */
    @OnClick(R.id.dive_certification_remove_button)
    public void onClickRemove(View view) {
        // Deletes the certification identified by diveId after confirmation. Only a result equal
        // to "success", ignoring case, counts as deleted; the local copy is then removed, whether
        // it was found is logged, and the screen closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.msg_userprofile_warning_remove_certification)
                .setPositiveButton(R.string.btn_common_remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserService apiService = ApiRequester.create(UserService.class);
                        ApiRequester.request(apiService.deleteDiveCert(diveId))
                                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        super.onSubscribe(d);
                                        showProgressDialog(getString(R.string.lbl_common_requesting));
                                    }

                                    @Override
                                    public void onSuccess(ApiResponse<String> response) {
                                        dismissProgressDialog();
                                        String result = response.getResult();
                                        if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                                            boolean isLocalDiveRemoved = UserAccountManager.getInstance().removeDiveCert(diveId);
                                            AppLogger.logValues(tag, "remove local dive certification success : ", isLocalDiveRemoved);
                                            finishWithResult();
                                        } else {
                                            showErrorMessage(R.string.lbl_common_error, R.string.lbl_common_api_unknown_error);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        super.onError(error);
                                        dismissProgressDialog();
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.btn_common_cancel, null);
        builder.show();
    }

    @OnClick({R.id.image_view_upload_certification, R.id.dive_certification_upload_photo_container})
    public void onClickSelectPicture(View view) {
        // An analytics event is recorded on each tap on the photo or the upload prompt, before the
        // picker opens.
        EvtadexApplication.getInstance().recordEvent(LegacyEvent.uploadCertEvent, null);
        openPicturePicker();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            diveId = arguments.getString("KeyDiveIdKey");
        }
        if (!TextUtils.isEmpty(diveId)) {
            userDiveCert = UserAccountManager.getInstance().findDiveCertById(diveId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views must be bound before any setup touches them, setupToolbar must
        // run before updateEditableState so that the done item exists, and the marker views are
        // created before onResume may insert the red one. Until onData arrives the organization
        // spinner has no adapter, so updateFormVisibility returns without changes here.
        View v = inflater.inflate(R.layout.fragment_dive_certification, container, false);
        ButterKnife.bind(this, v);
        setupToolbar();
        setupInputListeners();
        populateFromCertification();
        updateRemoveButtonVisibility();
        updateEditableState();
        updateFormVisibility();
        return v;
    }

    @Override
    public void onDetach() {
        // Must use the same key as onAttach so the cache drops this listener and sends no data to
        // a detached fragment.
        DiveCertCache.getInstance().removeListener(DiveCertificationFragment.class.getSimpleName(), this);
        super.onDetach();
    }

    @Override
    public String getTitle(Context context) {
        // The fragment supplies no title of its own; the screen's toolbar comes from the host
        // activity.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userDiveCert != null) {
            String issueUrl = userDiveCert.getIssueUrl();
            if (!TextUtils.isEmpty(issueUrl)) {
                File file = MediaCacheManager.getInstance().getCachedFile(issueUrl);
                if (file != null) {
                    showCertificationImage(file);
                } else {
                    // The download result is cast to File; showCertificationImage shows the
                    // bundled placeholder when it is null and does nothing if the fragment has
                    // been detached meanwhile.
                    MediaCacheManager.getInstance().downloadToCache(issueUrl, new ApiCallback() {
                        @Override
                        public void onResult(Object result) {
                            showCertificationImage((File) result);
                        }
                    });
                }
                if (userDiveCert.isRejected()) {
                    // The index check stops a second red marker from being inserted on later
                    // resumes; it goes at child index 1 with an 18 by 9 dp size, which matches the
                    // 2:1 triangle drawn by createMarkerView.
                    if (linearLayoutCertificationPhotoContainer.indexOfChild(redMarkerView) < 0) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DrawableUtils.dpToPx(getContext(), 18), (int) DrawableUtils.dpToPx(getContext(), 9));
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        linearLayoutCertificationPhotoContainer.addView(redMarkerView, 1, params);
                    }
                    imageViewUploadCertificationBoarder.setVisibility(View.VISIBLE);
                    imageViewUploadCertificationDescription.setText(userDiveCert.getRejectReason());
                    imageViewUploadCertificationDescription.setVisibility(View.VISIBLE);
                }
                // Whenever a saved photo URL exists, the upload prompt is hidden, rejected or not,
                // because the photo view takes its place.
                linearLayoutUploadPhotoContainer.setVisibility(View.GONE);
            } else {
                linearLayoutUploadPhotoContainer.setVisibility(View.VISIBLE);
            }
            // This seeds the organization name so that onData can load the saved cert's
            // levels.
            if (TextUtils.isEmpty(selectedOrganizationName)) {
                selectedOrganizationName = userDiveCert.getOrganizationName();
            }
        }
        // The cache refresh runs on every resume. Its result arrives through onData.
        registerDiveCertListener();
    }

    /**
     * A single dialog is reused for requests and uploads. It cannot be cancelled, so the user has
     * to wait for the callback that dismisses it.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void updateIdHelperText(boolean introduce) {
        // true shows the intro text that explains the ID field, and false clears the helper line.
        editTextCertificationNoContainer.setHelperText(introduce ? getString(R.string.msg_userprofile_certification_id_intro) : "");
    }

    /**
     * Visible mode shows the level and ID rows, and the photo area shows either the saved image or
     * the upload prompt. Hidden mode uses INVISIBLE so the layout keeps its space, and it also
     * clears the typed ID and the uploaded URL so that a NONE-type organization submits neither.
     */
    private void setCertificationFieldsVisible(boolean visible) {
        if (visible) {
            certificationLevelContainer.setVisibility(View.VISIBLE);
            editTextCertificationNoContainer.setVisibility(View.VISIBLE);
            if (userDiveCert != null) {
                if (!TextUtils.isEmpty(userDiveCert.getIssueUrl())) {
                    imageViewUploadCertification.setVisibility(View.VISIBLE);
                    linearLayoutUploadPhotoContainer.setVisibility(View.GONE);
                } else {
                    imageViewUploadCertification.setVisibility(View.GONE);
                    linearLayoutUploadPhotoContainer.setVisibility(View.VISIBLE);
                }
            } else {
                imageViewUploadCertification.setVisibility(View.GONE);
                linearLayoutUploadPhotoContainer.setVisibility(View.VISIBLE);
            }
        } else {
            certificationLevelContainer.setVisibility(View.INVISIBLE);
            editTextCertificationNoContainer.setVisibility(View.INVISIBLE);
            linearLayoutUploadPhotoContainer.setVisibility(View.INVISIBLE);
            imageViewUploadCertification.setVisibility(View.GONE);
            editTextCertificationNo.setText("");
            uploadedPhotoUrl = "";
        }
    }

    private boolean isOrganizationSelected(String organization) {
        // The placeholder prompt, which is the last organization entry, counts as no selection,
        // the same as null or empty.
        return !TextUtils.isEmpty(organization) && !organization.equals(getString(R.string.list_sign_up_dive_certification));
    }

    private void showErrorDialog(String title, String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The dialog cannot be cancelled, and its only button closes it without further
            // action.
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * null is invalid. The placeholder is looked up as "". If the organization's resolved code
     * starts with "NONE", any level, including the placeholder, is accepted; otherwise a real
     * level must be chosen. For example, when the first certification in the list is a NONE-id
     * with id "NONE..." and the placeholder is selected, the method returns true, while an empty
     * or other code with the placeholder returns false.
     */
    private boolean isCertificationLevelValid(String organization, String certificationLevel) {
        if (certificationLevel == null) {
            return false;
        }

        String level = certificationLevel.equals(getString(R.string.list_sign_up_certification_type)) ? "" : certificationLevel;
        String code = findCertificationCode(organization, level);
        boolean isTypeSelected = !certificationLevel.equals(getString(R.string.list_sign_up_certification_type));

        if (TextUtils.isEmpty(code) || !code.startsWith("NONE")) {
            return isTypeSelected;
        } else {
            return true;
        }
    }

    /**
     * A null array does nothing. The item listener reacts only to real position changes: it resets
     * the level index and loads levels unless the placeholder, which is last, was picked. The
     * setSelection calls below go through this listener when the spinner applies them, which is
     * how the cascade into level loading begins.
     */
    private void setupOrganizationSpinner(@Nullable final String[] organizations) {
        if (organizations != null) {
            spinnerCertificationOrganization.setAdapter(new GenderSpinnerAdapter(getActivity(),
                    R.layout.spinner_item, organizations));
            spinnerCertificationOrganization.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    boolean changed = (selectedOrganizationIndex != position);
                    if (changed) {
                        selectedOrganizationIndex = position;
                        GenderSpinnerAdapter organizationAdapter = (GenderSpinnerAdapter) spinnerCertificationOrganization.getAdapter();
                        selectedOrganizationName = organizationAdapter.itemAt(position);
                        selectedLevelIndex = -1;
                        // The placeholder is the last entry, so choosing it loads no levels and
                        // only refreshes the form state.
                        if (position != organizations.length - 1) {
                            loadLevelsForOrganization(organizations[selectedOrganizationIndex], true);
                        }
                        updateFormVisibility();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Initial selection: signed-out users get a position equal to the adapter count; in
            // edit mode the earlier choice is kept or the saved organization name is looked up;
            // otherwise the earlier choice is restored or the placeholder is selected.
            if (!UserAccountManager.getInstance().isLoggedIn()) {
                spinnerCertificationOrganization.setSelection(spinnerCertificationOrganization.getAdapter().getCount());
            } else if (userDiveCert != null && !TextUtils.isEmpty(userDiveCert.getOrganizationName())) {
                int index = selectedOrganizationIndex;
                if (index == -1) {
                    selectedOrganizationName = userDiveCert.getOrganizationName();
                    GenderSpinnerAdapter spinnerAdapter = (GenderSpinnerAdapter) spinnerCertificationOrganization.getAdapter();
                    index = spinnerAdapter.positionOf(selectedOrganizationName);
                }
                spinnerCertificationOrganization.setSelection(index);
            } else if (selectedOrganizationIndex != -1) {
                spinnerCertificationOrganization.setSelection(selectedOrganizationIndex);
            } else {
                spinnerCertificationOrganization.setSelection(organizations.length - 1);
            }
        }
    }

    /**
     * Disabled mode greys the header, hides the description without collapsing it and removes the
     * blue marker. Enabled mode inserts the marker at child index 1, and the index check ensures
     * it is added only once.
     */
    private void setUploadPhotoEnabled(boolean enabled) {
        linearLayoutUploadPhotoContainer.setEnabled(enabled);
        uploadPhotoDescription.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        if (enabled) {
            uploadPhotoHeader.setTextColor(enabledTextColor);
            if (linearLayoutUploadPhotoContainer.indexOfChild(blueMarkerView) < 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DrawableUtils.dpToPx(getContext(), 18), (int) DrawableUtils.dpToPx(getContext(), 9));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                linearLayoutUploadPhotoContainer.addView(blueMarkerView, 1, params);
            }
        } else {
            uploadPhotoHeader.setTextColor(disabledTextColor);
            linearLayoutUploadPhotoContainer.removeView(blueMarkerView);
        }
    }

    /**
     * The selected item's text color signals state: the placeholder, which is the last item, uses
     * the lighter enabled color, a real level uses common_black_33, and both turn to the disabled
     * color when the spinner is disabled. The arrow is hidden but keeps its space when the spinner
     * is disabled.
     */
    private void setCertificationLevelEnabled(boolean enabled) {
        certificationLevelContainer.setEnabled(enabled);
        spinnerCertificationLevel.setEnabled(enabled);
        View selectedView = spinnerCertificationLevel.getSelectedView();
        if (selectedView != null && selectedView instanceof AppCompatTextView) {
            AppCompatTextView text = (AppCompatTextView) selectedView;
            GenderSpinnerAdapter levelAdapter = (GenderSpinnerAdapter) spinnerCertificationLevel.getAdapter();
            if (levelAdapter.isLastItem(selectedLevelIndex)) {
                text.setTextColor(enabled ? enabledTextColor : disabledTextColor);
            } else {
                text.setTextColor(enabled ? ContextCompat.getColor(getContext(), R.color.common_black_33) : disabledTextColor);
            }
        }
        certificationLevelHeader.setEnabled(enabled);
        certificationLevelArrow.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    private void setCertificationNoEnabled(boolean enabled) {
        editTextCertificationNoContainer.setEnabled(enabled);
        // In edit mode the helper text depends only on whether the field is empty; in add mode it
        // follows the enabled flag.
        if (userDiveCert != null) {
            updateIdHelperText(editTextCertificationNo.getText().length() <= 0);
        } else {
            updateIdHelperText(enabled);
        }
    }


    /**
     * The real level list is used only for signed-in users. noLevelSelected is read from the
     * adapter that is about to be replaced, so it reflects the previous choice. In edit mode, an
     * unset choice is resolved to the saved level's position.
     */
    private void setupLevelSpinner(@Nullable String[] certificationLevels) {
        if (certificationLevels != null && UserAccountManager.getInstance().isLoggedIn()) {
            boolean noLevelSelected = (selectedLevelIndex == -1 || selectedLevelIndex == spinnerCertificationLevel.getAdapter().getCount());
            spinnerCertificationLevel.setAdapter(new GenderSpinnerAdapter(getActivity(),
                    R.layout.spinner_item, certificationLevels));
            if (userDiveCert != null && !TextUtils.isEmpty(userDiveCert.getCertificationLevel())) {
                if (noLevelSelected) {
                    String level = userDiveCert.getCertificationLevel();
                    GenderSpinnerAdapter levelAdapter = (GenderSpinnerAdapter) spinnerCertificationLevel.getAdapter();
                    selectedLevelIndex = levelAdapter.positionOf(level);
                }
                spinnerCertificationLevel.setSelection(selectedLevelIndex);
            } else if (!noLevelSelected) {
                spinnerCertificationLevel.setSelection(selectedLevelIndex);
            } else {
                spinnerCertificationLevel.setSelection(certificationLevels.length - 1);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Signed-out users and null input get the placeholder-only resource array, with
                // its last entry selected.
                String[] levels = getResources().getStringArray(R.array.empty_certification_array);
                spinnerCertificationLevel.setAdapter(new GenderSpinnerAdapter(activity,
                        R.layout.spinner_item, levels));
                spinnerCertificationLevel.setSelection(levels.length - 1);
            }
        }
        // The listener is replaced on every call. It always records the position and refreshes the
        // form, but it recomputes needBirthday only when the position actually changed.
        spinnerCertificationLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean changed = (selectedLevelIndex != position);
                selectedLevelIndex = position;
                if (changed && certificationsByOrganization != null) {
                    GenderSpinnerAdapter organizationAdapter = (GenderSpinnerAdapter) spinnerCertificationOrganization.getAdapter();
                    if (organizationAdapter != null) {
                        // This local shadows the field of the same name and holds the organization
                        // spinner's current text, not the value seeded in onResume.
                        String selectedOrganizationName = organizationAdapter.itemAt(selectedOrganizationIndex);
                        if (!TextUtils.isEmpty(selectedOrganizationName)) {
                            GenderSpinnerAdapter levelAdapter = (GenderSpinnerAdapter) spinnerCertificationLevel.getAdapter();
                            String certificationLevel = levelAdapter.itemAt(selectedLevelIndex);
                            if (!TextUtils.isEmpty(certificationLevel)) {
                                ArrayList<DiveCert> certifications = certificationsByOrganization.get(selectedOrganizationName);
                                if (certifications != null) {
                                    for (DiveCert cert : certifications) {
                                        // The first certification whose level matches exactly sets
                                        // needBirthday; if none matches, the earlier value stays.
                                        if (certificationLevel.equals(cert.getCertificationLevel())) {
                                            needBirthday = cert.getId().startsWith("SDI/TDI");
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                updateFormVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * null means no certification matched, so it returns false. A certification that does not need
     * a photo counts as provided; otherwise an uploaded URL is required, for example "" gives
     * false and any uploaded URL gives true.
     */
    private boolean isPhotoProvided(DiveCert cert) {
        if (cert != null) {
            if (cert.requiresIssueUrl()) {
                return !TextUtils.isEmpty(uploadedPhotoUrl);
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the id of the first certification that is a NONE-id or whose trimmed level equals
     * the given level ignoring case, so the list order matters; loadLevelsForOrganization sorts
     * that list in place. It returns "" when the organization is empty, unknown or unmatched.
     */
    private String findCertificationCode(String selectedOrganizationName, String certificationLevel) {
        if (!TextUtils.isEmpty(selectedOrganizationName)) {
            ArrayList<DiveCert> certifications = certificationsByOrganization.get(selectedOrganizationName);
            if (certifications != null) {
                for (DiveCert cert : certifications) {
                    if (cert.isNoneId()) {
                        return cert.getId();
                    } else if (certificationLevel.equalsIgnoreCase(cert.getCertificationLevel().trim())) {
                        return cert.getId();
                    }
                }
            }
        }
        return "";
    }


    /**
     * Sorts the organization's stored list in place with DiveCertificationComparator, which also
     * changes the order later lookups walk. An unknown organization yields only the placeholder
     * entry. The flag lets onData rebuild levels without hiding or clearing the inputs.
     */
    private void loadLevelsForOrganization(String organization, boolean setCertificationInputVisibility) {
        if (!TextUtils.isEmpty(organization)) {
            ArrayList<DiveCert> certifications = certificationsByOrganization.get(organization);
            if (certifications == null) {
                certifications = new ArrayList<>();
            }

            Collections.sort(certifications, new DiveCertificationComparator());
            if (setCertificationInputVisibility) {
                // The first certification after sorting decides whether the organization is a NONE
                // type, which hides the level, ID and photo inputs and clears their values.
                String certificationLevel = certifications.isEmpty() ? "" : certifications.get(0).getCertificationLevel();
                String code = findCertificationCode(organization, certificationLevel);
                if (!TextUtils.isEmpty(code) && code.startsWith("NONE")) {
                    setCertificationFieldsVisible(false);
                } else {
                    setCertificationFieldsVisible(true);
                }
            }

            ArrayList<String> levels = new ArrayList<>();
            for (DiveCert cert : certifications) {
                levels.add(cert.getCertificationLevel());
            }
            // The array is one slot longer than the list so the placeholder can sit last; for
            // three levels, toArray fills indexes 0 to 2 and index 3 receives the prompt.
            String[] certificationArray = levels.toArray(new String[levels.size() + 1]);
            certificationArray[levels.size()] = getString(R.string.list_sign_up_certification_type);
            setupLevelSpinner(certificationArray);
            updateFormVisibility();
        }
    }


    /**
     * Ignored once the fragment is detached, since downloads and uploads can finish late; a null
     * file shows the bundled upload placeholder drawable instead.
     */
    private void showCertificationImage(File file) {
        if (isAdded()) {
            if (file != null) {
                imageViewUploadCertification.setVisibility(View.VISIBLE);
                imageViewUploadCertification.setImageURI(Uri.fromFile(file));
            } else {
                imageViewUploadCertification.setVisibility(View.VISIBLE);
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.uploadcertification).build();
                imageViewUploadCertification.setImageURI(imageRequest.getSourceUri());
            }
        }
    }

    /**
     * Mirrors isPhotoProvided: null gives false, a certification that does not need an ID counts
     * as provided, and otherwise the typed text must be non-empty.
     */
    private boolean isIdNumberProvided(DiveCert cert) {
        if (cert != null) {
            if (cert.requiresIssueNo()) {
                String idNumber = editTextCertificationNo.getText().toString();
                return !TextUtils.isEmpty(idNumber);
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Uses the same matching rule as findCertificationCode, with a NONE-id entry matching any
     * level, but returns the certification itself, or null when nothing matches or the cache has
     * not loaded.
     */
    private DiveCert findCertification(String organizationName, String certificationLevel) {
        if (!TextUtils.isEmpty(organizationName)) {
            ArrayList<DiveCert> certifications = certificationsByOrganization.get(organizationName);// Data Center
            if (certifications != null) {
                for (DiveCert cert : certifications) {
                    if (cert.isNoneId() || certificationLevel.equalsIgnoreCase(cert.getCertificationLevel().trim())) {
                        return cert;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Needs network access, otherwise it only shows an error. The file is uploaded publicly
     * readable to the profile certification bucket under a key from AwsClients.buildObjectKey, and
     * the URL is stored only when the transfer reports COMPLETED.
     */
    public void uploadPhoto(final File file) {
        if (NetworkUtils.isNetworkAvailable()) {
            showProgressDialog(getString(R.string.lbl_common_uploading_pictures));
            transferUtility = AwsClients.getTransferUtility(getContext());
            final String objectKey = AwsClients.buildObjectKey();
            TransferObserver observer = transferUtility.upload(
                    StorageEndpoint.ProfileCertBucket.resolve(),
                    objectKey,
                    file,
                    CannedAccessControlList.PublicRead
            );
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                }

                @Override
                public void onStateChanged(int id, TransferState transferState) {
                    // Any state other than IN_PROGRESS closes the progress dialog, but only
                    // COMPLETED stores the public URL (base URL plus object key), shows the local
                    // file and hides the upload prompt.
                    if (!transferState.equals(TransferState.IN_PROGRESS)) {
                        if (transferState.equals(TransferState.COMPLETED)) {
                            Toast.makeText(getContext(), getString(R.string.lbl_sign_up_certification_uploaded), Toast.LENGTH_LONG).show();
                            uploadedPhotoUrl = StorageEndpoint.ProfileCertS3Url.resolve() + objectKey;
                            showCertificationImage(file);
                            linearLayoutUploadPhotoContainer.setVisibility(View.GONE);
                        }
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onError(int id, Exception e) {
                    dismissProgressDialog();
                    // The error dialog needs an attached fragment for its strings and activity, so
                    // it is skipped after detachment.
                    if (isAdded()) {
                        showErrorMessage(R.string.lbl_common_error, R.string.lbl_common_api_unknown_error);
                    }
                }
            });
        } else {
            showErrorMessage(R.string.lbl_common_error, R.string.lbl_common_check_internet_connection_msg);
        }
    }

    /**
     * Resolves both string resources and shows them in a non-cancellable dialog.
     */
    private void showErrorMessage(@StringRes int title, @StringRes int message) {
        showErrorDialog(getString(title), getString(message));
    }

    @Override
    public void onData(LinkedHashMap<String, ArrayList<DiveCert>> result) {
        certificationsByOrganization = result;
        Set<String> organizationNames = result.keySet();
        if (!organizationNames.isEmpty()) {
            // Same sizing technique as the level array: the organization names fill the array
            // first, then the placeholder prompt goes in the extra last slot.
            String[] organizationArray = organizationNames.toArray(new String[organizationNames.size() + 1]);
            organizationArray[organizationNames.size()] = getString(R.string.list_sign_up_dive_certification);
            setupOrganizationSpinner(organizationArray);
            if (userDiveCert != null) {
                loadLevelsForOrganization(selectedOrganizationName, false);
            }
        }
    }

    private View createMarkerView(final Context context, @ColorRes final int colorResId) {
        // Plain view that fills a triangle in the given color; its size comes from the layout
        // params used when it is inserted.
        return new View(context) {
            private Paint paint = new Paint();

            {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(DrawableUtils.getColor(context, colorResId));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                // Triangle pointing up, spanning the full width of the view
                int pivot = getWidth() / 2;
                Path path = new Path();
                path.moveTo(0f, getHeight());
                path.lineTo(pivot, 0f);
                path.lineTo(getWidth(), getHeight());
                path.lineTo(0f, getHeight());
                canvas.drawPath(path, paint);
            }
        };
    }
}
