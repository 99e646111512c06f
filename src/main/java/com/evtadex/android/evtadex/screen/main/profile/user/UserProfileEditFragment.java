/*
 * Edits the signed-in user's profile. Fields are filled from UserAccountManager when the view is
 * built, and images picked through ImagePickerUtils are shown in place. The Done button validates
 * input, uploads any picked avatar and cover images to S3, then sends one profile update request.
 * Each upload's TransferListener records its state in the shared PhotoUploadState, and
 * saveProfileIfUploadsDone submits only once every image that got a key has reached COMPLETED.
 * Dive specialties are tracked as 1-based indexes into a string array, and certification rows are
 * rebuilt on every resume.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.model.profile.UserProfile;
import app.datacenter.DiveCertCache;
import app.api.observer.BaseErrorSubscriber;
import app.api.observer.StorageEndpoint;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert.DiveCert;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserDiveCert;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.AwsClients;
import com.evtadex.android.evtadex.common.utility.BitmapUtils;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.ImagePickerUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.utility.options.CountryRegion;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.DBTextInputLayout;
import com.evtadex.android.evtadex.common.widget.InstantAutoComplete;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.GenderSpinnerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as its own click listener for the birthday button, the Done button and the
 * add-certification row; onClick dispatches on the clicked view's id.
 */
public class UserProfileEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * ButterKnife fills these view fields in onCreateView, so they stay null until then;
     * setupViews and the refresh methods rely on that binding having happened first.
     */
    @BindView(R.id.user_profile_edit_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.user_profile_edit_collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.user_profile_edit_avatar)
    protected AccountAvatarIcon accountAvatarIcon;
    @BindView(R.id.user_profile_edit_background)
    protected SimpleDraweeView profileBackground;

    @BindView(R.id.edit_text_layout_user_name)
    protected DBTextInputLayout editTextLayoutUserName;
    @BindView(R.id.edit_text_user_name)
    protected TextInputEditText editTextUserName;
    @BindView(R.id.edit_text_layout_first_name)
    protected DBTextInputLayout editTextLayoutFirstName;
    @BindView(R.id.edit_text_first_name)
    protected TextInputEditText editTextFirstName;
    @BindView(R.id.edit_text_layout_last_name)
    protected DBTextInputLayout editTextLayoutLastName;
    @BindView(R.id.edittext_last_name)
    protected TextInputEditText editTextLastName;
    @BindView(R.id.spinner_gender)
    protected Spinner spinnerGender;
    @BindView(R.id.linear_layout_birthday)
    protected LinearLayout buttonTextInputLayoutBirthday;
    /**
     * Shows the chosen birthday as month/day/year text; clicks reach onClick, which opens the date
     * picker.
     */
    @BindView(R.id.button_birthday)
    protected AppCompatTextView buttonBirthday;
    @BindView(R.id.user_profile_edit_text_layout_total_dive)
    protected DBTextInputLayout editTextLayoutTotalDives;
    @BindView(R.id.user_profile_edit_text_total_dive)
    protected EditText editTextTotalDives;
    @BindView(R.id.edit_text_layout_short_bio)
    protected DBTextInputLayout editTextLayoutShortBio;
    @BindView(R.id.edit_text_short_bio)
    protected EditText editTextShortBio;
    @BindView(R.id.user_profile_edit_region_auto_complete_text_view)
    protected InstantAutoComplete autoCompleteViewRegion;
    /**
     * Hidden by addDiveSpecialty after each pick and shown again by the specialties add button;
     * its drop-down lists every specialty name.
     */
    @BindView(R.id.user_profile_edit_dive_specialties_add)
    protected InstantAutoComplete autoCompleteViewAddDiveSpecialties;
    @BindView(R.id.user_profile_edit_dive_specialties_add_arrow_down)
    protected ImageView autoCompleteViewAddDiveSpecialtiesArrowDown;
    @BindView(R.id.user_profile_edit_done_button)
    protected Button buttonDone;

    /**
     * Holds one row per chosen specialty; addDiveSpecialty inserts each row before the container's
     * last two children so those two stay at the end.
     */
    @BindView(R.id.user_profile_edit_dive_specialties_container)
    protected LinearLayout linearlayoutDiveSpecialtiesContainer;
    @BindView(R.id.user_profile_edit_dive_specialties_add_new_container)
    protected LinearLayout linearlayoutDiveSpecialtiesAddNewContainer;
    /**
     * Certification rows are inserted before this container's last child, which
     * refreshDiveCertifications keeps when it clears the list.
     */
    @BindView(R.id.dive_certification_list_container)
    protected LinearLayout linearLayoutDiveCertificationListContainer;
    @BindView(R.id.add_another_container)
    protected LinearLayout linearLayoutDiveCertificationAddAnother;
    @BindView(R.id.user_profile_edit_edit_text_years_of_teaching)
    protected EditText editTextYearsOfTeaching;

    /**
     * Defaults used when the stored birthday cannot be parsed; birthMonth is 1-based (1 to 12) and
     * is converted to the picker's 0-based month in showBirthdayPicker.
     */
    private int birthYear = 1970, birthMonth = 1, birthDay = 1;
    /**
     * Reassigned from ImagePickerUtils by refreshAvatar and refreshProfileBackground, which hold
     * the picked files between calls.
     */
    private File avatarFile, backgroundFile;
    /**
     * Set to the default background in onResume when the user has no background URL; submitProfile
     * sends it when no new cover photo was uploaded.
     */
    private String backgroundUrl;

    /**
     * Specialty id N refers to element N - 1 of this list, so the order of the string array
     * defines the ids sent to the server.
     */
    private List<String> diveSpecialtyNames;

    private String[] genderOptions;
    /**
     * Indexed by spinner position: submitProfile sends the element at the selected position, so
     * the gender string array must line up with these four entries in order.
     */
    private List<String> genderValues;
    /**
     * Null when the country code or typed name matches no region; submitProfile then sends an
     * empty region code.
     */
    private CountryRegion selectedRegion;
    private List<UserDiveCert> diveCertifications;
    /**
     * Holds the most recent popup so the popup's close control can dismiss it; each status-icon
     * tap replaces it.
     */
    private PopupWindow certificationPopup;
    private LayoutInflater layoutInflater;
    /**
     * Shared between the two upload listeners and saveProfileIfUploadsDone, which reads it to
     * decide when both transfers are finished.
     */
    private PhotoUploadState uploadState = new PhotoUploadState();

    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.lbl_edit_user_profile);
    }

    @Override
    public String getPageName() {
        return "editProfilePage";
    }

    /**
     * An empty key means no upload was started for that image; a key together with a COMPLETED
     * state means that upload is finished.
     */
    private class PhotoUploadState {
        String profilePhotoKey;
        String coverPhotoKey;
        TransferState profilePhotoState;
        TransferState coverPhotoState;
    }

    /**
     * Reassigned by each upload method from AwsClients before starting a transfer.
     */
    private TransferUtility transferUtility;
    /**
     * Replaced by each showProgress call; dismissProgress closes whichever dialog this field holds
     * when it is showing.
     */
    private ProgressDialog progressDialog;
    private UserAccountManager userManager = UserAccountManager.getInstance();

    /**
     * One map per specialty name under the key "specialty", in the same order as
     * diveSpecialtyNames, as the SimpleAdapter in setupDiveSpecialties requires.
     */
    private List<HashMap<String, String>> specialtyItems = new ArrayList<>();
    /**
     * 1-based specialty ids currently shown as rows; the set keeps each id once, and the
     * item-click handler checks it before adding a row.
     */
    private HashSet<Integer> selectedSpecialtyIds = new HashSet<>();

    public static UserProfileEditFragment newInstance() {
        return new UserProfileEditFragment();
    }

    /**
     * Event Handling
     **/
    @OnClick({R.id.user_profile_edit_avatar, R.id.user_profile_edit_avatar_edit_icon})
    protected void onClickAvatarEdit() {
        // The picked file is stored in ImagePickerUtils, not only in the field, because
        // refreshAvatar reloads avatarFile from ImagePickerUtils and would otherwise show nothing
        // new.
        ImagePickerUtils.pickImage(this, new ImagePickerUtils.Callback() {
            @Override
            public void onImagePicked(File avatarFile) {
                UserProfileEditFragment.this.avatarFile = avatarFile;
                if (UserProfileEditFragment.this.avatarFile != null) {
                    // Saving here is what makes getAvatarFile return this file later, both for the
                    // refresh below and for uploadUserInfo.
                    ImagePickerUtils.saveAvatarFile(UserProfileEditFragment.this.avatarFile);
                }
                refreshAvatar();
            }
        }, true);
    }

    @OnClick({R.id.user_profile_edit_background, R.id.user_profile_edit_backgound_edit_icon})
    protected void onClickBackgroundEdit() {
        ImagePickerUtils.pickImage(this, new ImagePickerUtils.Callback() {
            @Override
            public void onImagePicked(File backgroundFile) {
                // Same flow as the avatar: the file is stored in ImagePickerUtils so
                // refreshProfileBackground and uploadUserInfo can read it back.
                UserProfileEditFragment.this.backgroundFile = backgroundFile;
                if (UserProfileEditFragment.this.backgroundFile != null) {
                    ImagePickerUtils.saveBackgroundFile(UserProfileEditFragment.this.backgroundFile);
                }
                refreshProfileBackground();
            }
        });
    }

    /**
     * Lifecycle support
     **/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arrays.asList gives a fixed-size list; its order is the id mapping used by
        // addDiveSpecialty and the item-click handler.
        diveSpecialtyNames = Arrays.asList(getResources().getStringArray(R.array.user_profile_dive_specialty));
        for (String name : diveSpecialtyNames) {
            HashMap<String, String> item = new HashMap<>();
            item.put("specialty", name);

            specialtyItems.add(item);
        }

        genderOptions = getResources().getStringArray(R.array.fragment_personal_info_gender_array);
        genderValues = Arrays.asList("Male", "Female", "Other", "Gender");
        // Kept for inflating certification and specialty rows after the view exists.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        getResources().getStringArray(R.array.dive_certification_array);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_profile_edit, container, false);
        // Binding must come before setupViews, which reads the bound views.
        ButterKnife.bind(this, rootView);

        setupViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears the picked files so a later edit session does not show or upload images from this
        // one, since uploadUserInfo reads them from ImagePickerUtils.
        ImagePickerUtils.clearAvatarFile();
        ImagePickerUtils.clearBackgroundFile();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled certification screen or image pick does
        // nothing here.
        if (resultCode == Activity.RESULT_OK) {
            // 9487 is the request code used for the dive certification screen
            if (requestCode == 9487) {
                // Prompts for a birthday only when the certification screen asks for one and the
                // fragment is still attached; confirming opens the date picker, Later just closes.
                if (data.getBooleanExtra("KeyDiveCertificationNeedBirthday", false) && getContext() != null && isAdded()) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.msg_profile_dive_certification_sdi_birthday_warning)
                            .setCancelable(false)
                            .setNegativeButton(R.string.btn_common_later, null)
                            .setPositiveButton(R.string.btn_common_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showBirthdayPicker();
                                }
                            })
                            .show();
                }
            } else {
                // Every other request code goes to ImagePickerUtils, which handles the image
                // picker's results.
                ImagePickerUtils.handleActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Server images are set first so that the refresh calls below can replace them with
        // locally picked files.
        accountAvatarIcon.setDUser(userManager.getRawUserProfile());

        // Uses the server background URL when present; otherwise uses backgroundUrl, filling it
        // with the default the first time.
        if (!TextUtils.isEmpty(userManager.getUserBackgroundUrl())) {
            profileBackground.setImageURI(userManager.getUserBackgroundUrl());
        } else {
            if (TextUtils.isEmpty(backgroundUrl)) {
                backgroundUrl = BitmapUtils.getDefaultBackgroundUrl();
            }
            profileBackground.setImageURI(backgroundUrl);
        }

        // Runs after the URL images so a picked local file, when it exists on disk, overrides the
        // remote image.
        refreshAvatar();
        refreshProfileBackground();
        // Rebuilt on each resume so changes made in DiveCertificationActivity appear on return.
        refreshDiveCertifications();

        EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.editProfileEvent);
    }

    /**
     * Internal
     */

    private void showProgress(String message) {
        // Not cancelable, so the user cannot dismiss it while uploads and the request are running;
        // the completion paths close it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Safe to call when no dialog was ever shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Does nothing when the fragment has no activity; the confirm button only closes the dialog.
     */
    private void showErrorDialog(String errorMessage) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.lbl_common_error))
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    /**
     * A null or empty id opens the screen for a new certification; otherwise the id goes under
     * "KeyDiveIdKey", and the result returns to onActivityResult with the same request code.
     */
    private void openDiveCertification(String userDiveCertificationId) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, DiveCertificationActivity.class);

            if (!TextUtils.isEmpty(userDiveCertificationId)) {
                intent.putExtra("KeyDiveIdKey", userDiveCertificationId);
            }

            startActivityForResult(intent, 9487);
        }
    }

    /**
     * Configures the toolbar, gender spinner, region and specialty inputs, then fills fields from
     * the stored profile when the user is logged in.
     */
    private void setupViews() {
        toolbar.setNavigationIcon(R.drawable.btn_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        toolbar.setTitle(R.string.lbl_edit_user_profile);

        collapsingToolbar.setTitle(getString(R.string.lbl_edit_user_profile));

        spinnerGender.setAdapter(new GenderSpinnerAdapter(getActivity(), R.layout.spinner_item, genderOptions));
        // Selects the last option as the default; it is replaced below only when the stored gender
        // matches a known value.
        spinnerGender.setSelection(genderOptions.length - 1);

        ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.user_profile_region));
        String countryCode;

        autoCompleteViewRegion.setAdapter(regionAdapter);
        // Finds the region by scanning the region map for a case-insensitive name match; when
        // nothing matches, selectedRegion keeps its earlier value.
        autoCompleteViewRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = (String) parent.getItemAtPosition(position);

                for (String value: CountryRegion.getRegionMap().keySet()) {
                    CountryRegion region = CountryRegion.getRegionMap().get(value);
                    if (region.getRegionName().equalsIgnoreCase(name)) {
                        selectedRegion = region;
                        break;
                    }
                }

                autoCompleteViewRegion.setText(name);

                hideKeyboard(autoCompleteViewRegion);

                autoCompleteViewRegion.clearFocus();
            }
        });

        // Valid only when the text equals a region name exactly, case included; fixText returns an
        // empty string, so invalid text is cleared when validation runs.
        autoCompleteViewRegion.setValidator(new AutoCompleteTextView.Validator() {
            @Override
            public boolean isValid(CharSequence charSequence) {
                for (String value: CountryRegion.getRegionMap().keySet()) {
                    if (CountryRegion.getRegionMap().get(value).getRegionName().equals(String.valueOf(charSequence))) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public CharSequence fixText(CharSequence charSequence) {
                return "";
            }
        });
        // Validation runs when the field loses focus, which is when invalid text gets cleared.
        autoCompleteViewRegion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view.getId() == R.id.user_profile_edit_region_auto_complete_text_view && hasFocus == false) {
                    ((InstantAutoComplete) view).performValidation();
                }
            }
        });

        // Prefers the user's mail address country and falls back to the app's country code; a code
        // missing from the region map leaves the field empty and selectedRegion null.
        countryCode = userManager.getMailAddressCountry();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = AppBundleManager.getInstance().getCountryCode();
        }

        if (!TextUtils.isEmpty(countryCode)) {
            selectedRegion = CountryRegion.getRegionMap().get(countryCode);
            if (selectedRegion != null) {
                autoCompleteViewRegion.setText(selectedRegion.getRegionName());
            }
        }

        setupDiveSpecialties();

        buttonBirthday.setOnClickListener(this);
        buttonDone.setOnClickListener(this);

        // Fields are filled from the stored profile only for a logged-in user; otherwise they keep
        // their layout defaults.
        if (userManager.isLoggedIn()) {
            editTextUserName.setText(userManager.getUserName());
            editTextFirstName.setText(userManager.getFirstName());
            editTextLastName.setText(userManager.getLastName());
            String gender = userManager.getGender();
            // An unknown gender gives -1 from indexOf, which keeps the default last option selected.
            int nSelPosition = genderValues.indexOf(gender);
            if (nSelPosition >= 0) {
                spinnerGender.setSelection(nSelPosition);
            }
            // All three parts are parsed before any field is assigned, so if one part fails (for
            // example an empty day) all three keep their earlier values, such as 1970/1/1.
            try {
                int month = Integer.parseInt(userManager.getBirthdayMonth());
                int day = Integer.parseInt(userManager.getBirthdayDay());
                int year = Integer.parseInt(userManager.getBirthdayYear());

                birthYear = year;
                birthMonth = month;
                birthDay = day;
            } catch (NumberFormatException ignored) {
            }
            // Written as month/day/year, for example 3/14/1985.
            buttonBirthday.setText(String.format("%s/%s/%s", birthMonth, birthDay, birthYear));

            editTextShortBio.setText(userManager.getShortBio());
            // Restricts typing to digits, which matches the digits-only check in validateInput.
            editTextTotalDives.setKeyListener(new DigitsKeyListener());
            editTextTotalDives.setText(String.valueOf(userManager.getTotalDives()));
        }

        editTextShortBio.setVisibility(View.VISIBLE);
        buttonDone.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the previously built rows, then inflates one row per stored certification with a
     * header, organization text, status icon and click handlers.
     */
    private void refreshDiveCertifications() {
        diveCertifications = UserAccountManager.getInstance().getDiveCerts();

        // Keeps only the last child; with 4 children, removeViews(0, 3) removes indexes 0 to 2.
        if (linearLayoutDiveCertificationListContainer != null && linearLayoutDiveCertificationListContainer.getChildCount() > 1) {
            linearLayoutDiveCertificationListContainer.removeViews(0, linearLayoutDiveCertificationListContainer.getChildCount() - 1);
        }
        if (diveCertifications != null && diveCertifications.size() > 0) {
            for (UserDiveCert cert : diveCertifications) {
                View view = layoutInflater.inflate(R.layout.dive_certification_item, null, false);
                TextView textView;
                final UserDiveCert diveCert = cert;
                final DiveCert certDefinition;
                String text;

                textView = (TextView) view.findViewById(R.id.dive_certification_header_with_no);
                text = getString(R.string.list_sign_up_dive_certification);
                // The header gets the issue number appended when present, for example "<label>
                // #A123".
                if (!TextUtils.isEmpty(diveCert.getIssueNo())) {
                    text += " #" + diveCert.getIssueNo();
                }
                textView.setText(text);

                textView = (TextView) view.findViewById(R.id.dive_certification_text);
                // Shows the organization, followed by " | level" when a certification level is
                // set.
                text = diveCert.getOrganizationName();
                if (!TextUtils.isEmpty(diveCert.getCertificationLevel())) {
                    text += " | " + diveCert.getCertificationLevel();
                }
                textView.setText(text);

                SimpleDraweeView status = (SimpleDraweeView) view.findViewById(R.id.dive_certification_status_icon);
                // Status icon order: a "none" certification hides the icon, active shows the
                // verified icon, rejected shows the not-verified icon, and any other state shows
                // the issue image only when it has a URL.
                if (diveCert.isCertificationNone()) {
                    status.setVisibility(View.INVISIBLE);
                } else if (diveCert.isActive()) {
                    int padding =  (int) DrawableUtils.dpToPx(getActivity(), 9.0f);
                    status.setPadding(padding, padding, padding, padding);
                    status.getHierarchy().setPlaceholderImage(R.drawable.ic_profile_verified_sm);
                } else if (diveCert.isRejected()) {
                    int padding =  (int) DrawableUtils.dpToPx(getActivity(), 9.0f);
                    status.setPadding(padding, padding, padding, padding);
                    status.getHierarchy().setPlaceholderImage(R.drawable.ic_profile_not_verified_sm);
                } else {
                    if (!TextUtils.isEmpty(diveCert.getIssueUrl())) {
                        int padding =  (int) DrawableUtils.dpToPx(getActivity(), 9.0f);
                        status.setPadding(padding, padding, padding, padding);
                        status.setImageURI(diveCert.getIssueUrl());
                    }
                }

                // May be null; the status icon's click handler then returns without showing a
                // popup.
                certDefinition = DiveCertCache.getInstance().findCert(diveCert.getCertificationMetaId());

                status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null || certDefinition == null) {
                            return;
                        }
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater.inflate(R.layout.popup_tip, null);
                        TextView popupText = (TextView) popupView.findViewById(R.id.tip);
                        // The tip text follows the certification state; a certification waiting
                        // for verification is split by whether its required details are present.
                        if (diveCert.isActive()) {
                            popupText.setText(R.string.msg_userprofile_warning_approved_user);
                        } else if (diveCert.isRejected()) {
                            popupText.setText(R.string.msg_userprofile_certification_rejected);
                        } else if (diveCert.isWaitingVerify()){
                            boolean hasIssueUrl, hasIssueNo;
                            // Each flag is true when the field is not required or is filled; for
                            // example, if an issue number is required but empty, hasIssueNo is
                            // false and the incomplete-info message is shown.
                            hasIssueUrl = !certDefinition.requiresIssueUrl() || (certDefinition.requiresIssueUrl() && !TextUtils.isEmpty(diveCert.getIssueUrl()));
                            hasIssueNo = !certDefinition.requiresIssueNo() || (certDefinition.requiresIssueNo() && !TextUtils.isEmpty(diveCert.getIssueNo()));
                            if (hasIssueUrl && hasIssueNo) {
                                popupText.setText(R.string.msg_userprofile_cetification_verifying);
                            } else {
                                popupText.setText(R.string.msg_userprofile_certification_incomplete_info);
                            }
                        } else {
                            popupText.setText(R.string.lbl_userprofile_reqular_questionmark_not_verified_description);
                        }
                        popupView.findViewById(R.id.tip_secondary).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (certificationPopup != null && certificationPopup.isShowing()) {
                                    certificationPopup.dismiss();
                                }
                            }
                        });
                        // A new popup is built on every tap and anchored below the icon; the field
                        // is updated so the close control dismisses this one.
                        certificationPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        certificationPopup.setOutsideTouchable(true);
                        certificationPopup.showAsDropDown(v);
                    }
                });
                // Tapping the row opens the certification screen for editing this entry by its id.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDiveCertification(diveCert.getId());
                    }
                });
                // Inserted before the last child so the kept child stays at the end of the list.
                linearLayoutDiveCertificationListContainer.addView(view, linearLayoutDiveCertificationListContainer.getChildCount() - 1);
            }
            ((TextView) linearLayoutDiveCertificationAddAnother.findViewById(R.id.add_another_text)).setText(R.string.lbl_user_profile_add_another);
        } else {
            ((TextView) linearLayoutDiveCertificationAddAnother.findViewById(R.id.add_another_text)).setText(R.string.list_sign_up_dive_certification);
        }
        // The add row routes to onClick, which opens the certification screen with no id.
        linearLayoutDiveCertificationAddAnother.setOnClickListener(this);
    }

    private void refreshProfileBackground() {
        // Replaces the background only when a picked file exists on disk; otherwise the URL image
        // from onResume stays.
        backgroundFile = ImagePickerUtils.getBackgroundFile();
        if (backgroundFile != null && backgroundFile.exists()) {
            profileBackground.setImageURI(Uri.fromFile(backgroundFile));
        }
    }

    private void refreshAvatar() {
        // Replaces the avatar image only when a picked file exists on disk.
        avatarFile = ImagePickerUtils.getAvatarFile();
        if (avatarFile != null && avatarFile.exists()) {
            accountAvatarIcon.getUserIconImageView().setImageURI(Uri.fromFile(avatarFile));
        }
    }

    private void showBirthdayPicker() {
        // The picker uses 0-based months: picking March gives monthOfYear 2, stored as birthMonth
        // 3; the initial month is converted back by subtracting 1.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                birthYear = year;
                birthMonth = monthOfYear + 1;
                birthDay = dayOfMonth;
                buttonBirthday.setText(String.format("%s/%s/%s", birthMonth, dayOfMonth, year));
            }
        }, birthYear, birthMonth - 1, birthDay);

        // Caps the selectable date at the current day.
        datePickerDialog.setMaxDate(Calendar.getInstance());
        // This picker is shown through the activity's framework fragment manager, not a support
        // fragment manager.
        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Shows progress first; every exit path either dismisses it or leaves it to the upload or
     * request callbacks.
     */
    private void uploadUserInfo() {
        File avatarFile;
        File coverPhotoFile;

        showProgress(getString(R.string.lbl_uploading_user_info));

        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorDialog(getString(R.string.lbl_common_check_internet_connection_msg));
            dismissProgress();
            return;
        }

        avatarFile = ImagePickerUtils.getAvatarFile();
        coverPhotoFile = ImagePickerUtils.getBackgroundFile();

        // Without picked images the profile is sent at once with empty keys, which submitProfile
        // treats as no new photo.
        if (avatarFile == null && coverPhotoFile == null) {
            // update user profile directly
            submitProfile("", "");
        } else {
            // Each started upload stores its key in uploadState; its completion callback calls
            // saveProfileIfUploadsDone, which submits once both sides are done.
            if (avatarFile != null) {
                uploadAvatar(avatarFile);
            }

            if (coverPhotoFile != null) {
                uploadCoverPhoto(coverPhotoFile);
            }
        }
    }

    /**
     * A side counts as finished when it has no key or its state is COMPLETED; with only an avatar
     * picked, the cover side is done at once and the submit happens when the avatar completes.
     */
    private void saveProfileIfUploadsDone() {
        boolean isFinishedUploadingCoverPhotos = false;
        boolean isFinishedUploadingProfilePhotos = false;

        if (TextUtils.isEmpty(uploadState.coverPhotoKey) || !TextUtils.isEmpty(uploadState.coverPhotoKey) && uploadState.coverPhotoState == TransferState.COMPLETED) {
            isFinishedUploadingCoverPhotos = true;
        }
        if (TextUtils.isEmpty(uploadState.profilePhotoKey) || !TextUtils.isEmpty(uploadState.profilePhotoKey) && uploadState.profilePhotoState == TransferState.COMPLETED) {
            isFinishedUploadingProfilePhotos = true;
        }

        if (isFinishedUploadingCoverPhotos && isFinishedUploadingProfilePhotos) {
            submitProfile(uploadState.profilePhotoKey, uploadState.coverPhotoKey);
        }
    }

    /**
     * Builds the update body from the form and sends it; the photo arguments are object keys,
     * which are prefixed with the storage URL before they are sent.
     */
    private void submitProfile(String profilePhotoUrl, String coverPhotoUrl) {
        AppLogger.logMessage(tag, " editUserProfile");

        AccountAvatarIcon.AvatarBadge badge = AccountAvatarIcon.getBadgeOf(userManager.getRawUserProfile());
        String firstName = editTextFirstName.getText().toString();
        String lastName = editTextLastName.getText().toString();
        String totalDivesString = editTextTotalDives.getText().toString();
        String yearsOfTeachingString = editTextYearsOfTeaching.getText().toString();

        UserService.UserProfileRequestBody body = new UserService.UserProfileRequestBody();
        body.setUserName(editTextUserName.getText().toString().trim());
        body.setFirstName(editTextFirstName.getText().toString().trim());
        body.setLastName(editTextLastName.getText().toString().trim());
        // Sends the gender value at the spinner's position, so the default last position sends
        // "Gender".
        body.setGender(genderValues.get(spinnerGender.getSelectedItemPosition()));
        // Sent as separate year, month and day strings, with the month 1-based.
        body.setBirthday(String.valueOf(birthYear),String.valueOf(birthMonth),String.valueOf(birthDay));
        body.setShortBio(editTextShortBio.getText().toString());
        if (!TextUtils.isEmpty(profilePhotoUrl)) {
            body.setUserImageUrl(StorageEndpoint.ProfilePhotoS3Url.resolve() + profilePhotoUrl);
        }
        // A newly uploaded cover photo takes precedence; otherwise backgroundUrl is sent when set.
        if (!TextUtils.isEmpty(coverPhotoUrl)) {
            body.setBackgroundUrl(StorageEndpoint.ProfileCoverPhotoS3Url.resolve() + coverPhotoUrl);
        } else if (!TextUtils.isEmpty(backgroundUrl)) {
            body.setBackgroundUrl(backgroundUrl);
        }


        if (selectedSpecialtyIds != null) {
            body.setDiveSpecialties(selectedSpecialtyIds);
        }
        // Total dives are sent only when they parse as an int; text like "99999999999" overflows
        // int, throws, and is left out.
        if (!TextUtils.isEmpty(totalDivesString)) {
            try {
                int totalDives = Integer.parseInt(totalDivesString);
                body.setTotalDives(totalDives);
            } catch (NumberFormatException e) {
            }
        }

        // Sends the selected region's code, or an empty code when none is selected.
        body.setMailAddress(selectedRegion != null ? selectedRegion.getRegionCode() : "", null, null);

        // Years of teaching are sent only for users whose badge is AMBASSADOR, and only when the
        // text parses.
        if (badge == AccountAvatarIcon.AvatarBadge.AMBASSADOR) {
            if (!TextUtils.isEmpty(yearsOfTeachingString)) {
                try {
                    int yearsOfTeaching = Integer.parseInt(yearsOfTeachingString);
                    body.setYearOfTeaching(yearsOfTeaching);
                } catch (NumberFormatException e) {
                }
            }
        }

        ApiRequester.request(
                ApiRequester.create(UserService.class)
                        .updateProfile(body))
                .subscribe(new BaseErrorSubscriber<ApiResponse<UserProfile>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Calls the base subscriber's error handling before showing the error and
                        // leaving the screen.
                        super.onError(e);
                        showErrorAndGoBack();
                    }

                    @Override
                    public void onSuccess(ApiResponse<UserProfile> userProfileApiResponse) {
                        UserProfile userProfile = userProfileApiResponse.getResult();
                        // A response without a profile is handled like an error; otherwise the
                        // returned profile is saved before leaving.
                        if (userProfile != null) {
                            userManager.saveDuserProfile(userProfile, false, true);
                            dismissProgressAndGoBack();
                        } else {
                            showErrorAndGoBack();
                        }
                    }
                });
    }

    /**
     * Closes the progress dialog and goes back only while the fragment still has an activity.
     */
    private void dismissProgressAndGoBack() {
        dismissProgress();
        FragmentActivity fa = getActivity();
        if (fa != null) {
            fa.onBackPressed();
        }}

    /**
     * Shows the generic error dialog, then closes progress and goes back.
     */
    private void showErrorAndGoBack() {
        showErrorDialog(getString(R.string.lbl_common_error));
        dismissProgressAndGoBack();
    }

    /**
     * Sets up the specialty drop-down, restores the stored specialties as rows and wires the add
     * button that reveals the input.
     */
    private void setupDiveSpecialties() {
        // Binds the "specialty" value of each map to the row's text view.
        SimpleAdapter listAdapter = new SimpleAdapter(getActivity(), specialtyItems, R.layout.spinner_layout, new String[] { "specialty" }, new int[] { R.id.textViewSpinner });
        autoCompleteViewAddDiveSpecialties.setAdapter(listAdapter);
        autoCompleteViewAddDiveSpecialties.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EvtadexApplication.getInstance().recordEvent(LegacyEvent.adDiveSpecEvent,null);

                String selectedSpecialty = ((HashMap<String, String>)parent.getItemAtPosition(position)).get("specialty");
                // The id is the list index plus one; picking the third name gives id 3.
                int selectedSpecialtyId = diveSpecialtyNames.indexOf(selectedSpecialty) + 1;
                if (!selectedSpecialtyIds.contains(selectedSpecialtyId)) {
                    addDiveSpecialty(selectedSpecialtyId);
                }

                hideKeyboard(autoCompleteViewAddDiveSpecialties);
                autoCompleteViewAddDiveSpecialties.clearFocus();
            }
        });
        autoCompleteViewAddDiveSpecialties.setValidator(new AutoCompleteTextView.Validator() {
            @Override
            public boolean isValid(CharSequence charSequence) {
                // Valid only for an exact specialty name; fixText returns empty, so other text is
                // cleared when validation runs on focus loss.
                return diveSpecialtyNames.contains(String.valueOf(charSequence));
            }

            @Override
            public CharSequence fixText(CharSequence charSequence) {
                return "";
            }
        });
        autoCompleteViewAddDiveSpecialties.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view.getId() == R.id.user_profile_edit_dive_specialties_add && hasFocus == false) {
                    ((InstantAutoComplete) view).performValidation();
                }
            }
        });
        autoCompleteViewAddDiveSpecialties.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                autoCompleteViewAddDiveSpecialties.dismissDropDown();
            }
        });
        // The arrow and the field both open the full list without typing.
        autoCompleteViewAddDiveSpecialtiesArrowDown.setOnClickListener(specialtyDropdownClickListener);
        autoCompleteViewAddDiveSpecialties.setOnClickListener(specialtyDropdownClickListener);

        // Stored ids are strings; any that do not parse as integers are skipped.
        if (userManager.getDiveSpecialties() != null) {
            for (String specialtyId: userManager.getDiveSpecialties()) {
                try {
                    int id = Integer.parseInt(specialtyId);
                    addDiveSpecialty(id);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // The add button is found inside the specialties container, so that layout must contain an
        // add_another_container view.
        LinearLayout addButtonContainer = (LinearLayout) linearlayoutDiveSpecialtiesContainer.findViewById(R.id.add_another_container);
        ((TextView) addButtonContainer.findViewById(R.id.add_another_text)).setText(R.string.lbl_user_profile_dive_specialties);
        addButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals the input and its row, which addDiveSpecialty hides again after a pick.
                autoCompleteViewAddDiveSpecialties.setVisibility(View.VISIBLE);
                linearlayoutDiveSpecialtiesAddNewContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Inflates a row for the id, records the id, then resets and hides the input before inserting
     * the row.
     */
    private void addDiveSpecialty(int specialtyId) {
        try {
            final View specialtyView = layoutInflater.inflate(R.layout.dive_specialty_item, null, false);

            selectedSpecialtyIds.add(specialtyId);
            ((TextView) specialtyView.findViewById(R.id.dive_specialty_text)).setText(diveSpecialtyNames.get(specialtyId - 1));
            specialtyView.findViewById(R.id.dive_specialty_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the boxed Integer id, so the lookup matches the Integer stored
                    // in selectedSpecialtyIds.
                    selectedSpecialtyIds.remove(specialtyView.getTag());
                    linearlayoutDiveSpecialtiesContainer.removeView(specialtyView);
                }
            });
            specialtyView.setTag(specialtyId);

            autoCompleteViewAddDiveSpecialties.setText("");

            autoCompleteViewAddDiveSpecialties.setHint(R.string.lbl_user_profile_dive_specialties_add);
            autoCompleteViewAddDiveSpecialties.setVisibility(View.GONE);
            linearlayoutDiveSpecialtiesAddNewContainer.setVisibility(View.GONE);
            // Inserted before the last two children so those stay at the end of the container.
            linearlayoutDiveSpecialtiesContainer.addView(specialtyView,  linearlayoutDiveSpecialtiesContainer.getChildCount() - 2);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the avatar under a new object key with public-read access; the listener ignores
     * IN_PROGRESS, records COMPLETED and checks whether to submit, and on FAILED shows an error
     * and closes progress.
     */
    private void uploadAvatar(File file) {
        String key;
        TransferObserver observer;

        key = AwsClients.buildObjectKey();
        transferUtility = AwsClients.getTransferUtility(getContext());
        observer = transferUtility.upload(StorageEndpoint.ProfilePhotoBucket.resolve(), key, file, CannedAccessControlList.PublicRead);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (!state.equals(TransferState.IN_PROGRESS)) {
                    if (state.equals(TransferState.COMPLETED)) {
                        uploadState.profilePhotoState = state;
                        saveProfileIfUploadsDone();
                    }
                    if (state.equals(TransferState.FAILED)) {
                        showErrorDialog(getString(R.string.lbl_common_error));
                        dismissProgress();
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {}

            @Override
            public void onError(int id, Exception ex) {
                showErrorDialog(getString(R.string.lbl_common_error));
            }
        });

        // The key and the current state are recorded after the listener is attached;
        // saveProfileIfUploadsDone needs a non-empty key here to wait for this upload.
        this.uploadState.profilePhotoKey = key;
        this.uploadState.profilePhotoState = observer.getState();
    }

    /**
     * Same flow as uploadAvatar, but it uses the cover-photo bucket and the cover fields of
     * uploadState.
     */
    private void uploadCoverPhoto(File file) {
        String key;
        TransferObserver observer;

        key = AwsClients.buildObjectKey();
        transferUtility = AwsClients.getTransferUtility(getContext());
        observer = transferUtility.upload(StorageEndpoint.ProfileCoverPhotoBucket.resolve(), key, file, CannedAccessControlList.PublicRead);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (!state.equals(TransferState.IN_PROGRESS)) {
                    if (state.equals(TransferState.COMPLETED)) {
                        uploadState.coverPhotoState = state;
                        saveProfileIfUploadsDone();
                    }
                    if (state.equals(TransferState.FAILED)) {
                        showErrorDialog(getString(R.string.lbl_common_error));
                        dismissProgress();
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {}

            @Override
            public void onError(int id, Exception ex) {
                showErrorDialog(getString(R.string.lbl_common_error));
            }
        });

        this.uploadState.coverPhotoKey = key;
        this.uploadState.coverPhotoState = observer.getState();
    }

    /**
     * Does nothing when the fragment has no activity or the field is null.
     */
    private void hideKeyboard(EditText editText) {
        FragmentActivity fa;
        InputMethodManager imm;
        fa = getActivity();
        if (fa != null && editText != null) {
            imm = (InputMethodManager) fa.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Listener
     */

    private View.OnClickListener specialtyDropdownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            autoCompleteViewAddDiveSpecialties.showDropDown();
        }
    };

    @Override
    public void onClick(View v) {
        // The birthday button opens the picker; the add row opens a blank certification screen;
        // Done saves only after validation passes.
        switch (v.getId()) {
            case R.id.add_another_container:
                openDiveCertification(null);
                break;
            case R.id.button_birthday:
                showBirthdayPicker();
                break;
            case R.id.user_profile_edit_done_button:
                if (validateInput()) {
                    EvtadexApplication.getInstance().recordEvent(LegacyEvent.saveUserProfiEvent,null);
                    uploadUserInfo();
                }
                break;
        }
    }

    /**
     * Input
     **/

    private boolean validateInput() {
        // Returns true only when the device is online, the user name has at least two characters,
        // and total dives and years of teaching pass their checks; it shows field errors along the
        // way.
        AccountAvatarIcon.AvatarBadge badge = AccountAvatarIcon.getBadgeOf(userManager.getRawUserProfile());
        boolean isConnected = NetworkUtils.isNetworkAvailable();
        boolean isValidUserName = false, isValidTotalDives  = false, isValidBirthday = false;
        boolean isValid = false;
        boolean isValidYearOfTeaching = true;

        // A one-character name such as "A" fails and gets the minimum-length error.
        if (!TextUtils.isEmpty(editTextUserName.getText().toString()) && editTextUserName.getText().toString().length() >= 2) {
            isValidUserName = true;
        }
        // A birthday that fails this check does not block saving; it is reset to 1970/1/1 below.
        if (birthYear == 0 || birthMonth == -1 || birthDay == 0) {
            isValidBirthday = false;
        } else {
            isValidBirthday = true;
        }
        // Empty text or digits only; the empty case leaves total dives out of the request.
        if (TextUtils.isEmpty(editTextTotalDives.getText().toString()) || TextUtils.isDigitsOnly(editTextTotalDives.getText().toString())) {
            isValidTotalDives = true;
        }
        if (badge == AccountAvatarIcon.AvatarBadge.AMBASSADOR) {
            // Checked only for AMBASSADOR badges; TextUtils.isDigitsOnly returns true for empty
            // text, so an empty field passes.
            if (!TextUtils.isDigitsOnly(editTextYearsOfTeaching.getText().toString())) {
                isValidYearOfTeaching = false;
            }
        }

        // When offline, only the connection error is shown and no field errors are set.
        if (!isConnected) {
            showErrorDialog(getString(R.string.lbl_common_check_internet_connection_msg));
        } else {
            if (!isValidBirthday) {
                birthYear = 1970;
                birthMonth = 1;
                birthDay = 1;
            }
            if (!isValidUserName) {
                editTextLayoutUserName.setError(getString(R.string.lbl_menu_app_setting_warning_length, getResources().getInteger(R.integer.user_name_min_length)));
            }
            if (!isValidTotalDives) {
                editTextLayoutTotalDives.setError(getString(R.string.lbl_user_profile_total_dives_warning));
            }
            if (!isValidYearOfTeaching) {
                editTextYearsOfTeaching.setError(getString(R.string.lbl_user_profile_total_dives_warning));
            }
        }

        // The birthday result does not count here, because an invalid birthday was already
        // replaced with defaults.
        if (isConnected && isValidUserName && isValidTotalDives && isValidYearOfTeaching) {
            isValid = true;
        }
        return isValid;
    }
}
