/*
 * Information tab of an organization profile: location (a map that opens the full map), address,
 * phones, business hours, service months, languages, payment methods, pick-up, internet,
 * certifications, nearby city, parking, showers, dive entries, highlights, the about text (its
 * full text in a bottom sheet) and the about images. The profile comes from the parent
 * OrganizationProfileFragment when the view is created, or later through setProfile; the
 * highlights, about text and images are loaded from the entity's information on each view
 * creation. A row whose value is empty is hidden.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.InformationData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.Services;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.ReadMoreView;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.profile.adapter.AboutImageAdapter;
import com.evtadex.android.evtadex.screen.main.profile.widget.InformationBottomSheetFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class InformationFragment extends BaseFragment {

    protected LinearLayout staticMapContainer;
    protected SimpleDraweeView staticMap;
    protected LinearLayout addressContainer;
    protected TextView address;
    protected LinearLayout phoneContainer;
    protected TextView phone;
    protected LinearLayout businessHoursContainer;
    protected TextView businessHours;
    protected LinearLayout yearRoundContainer;
    protected TextView yearRoundText;
    protected LinearLayout languageContainer;
    protected TextView language;
    protected LinearLayout paymentMethodContainer;
    protected TextView paymentMethod;
    protected LinearLayout pickUpContainer;
    protected TextView pickUpText;
    protected LinearLayout wifiContainer;
    protected TextView wifiTextView;
    protected LinearLayout certificationContainer;
    protected TextView certificationTextView;
    protected LinearLayout closeToCityContainer;
    protected TextView closeToCityTextView;
    protected LinearLayout parkingContainer;
    protected TextView parkingTextView;
    protected LinearLayout showerContainer;
    protected TextView showerTextView;
    protected LinearLayout diveEntryContainer;
    protected TextView diveEntryTextView;
    protected RelativeLayout highlightContainer;
    protected TextView highlight;
    protected ReadMoreView readMoreView;
    protected LinearLayout aboutImageContainer;
    protected RecyclerView aboutImageRecycler;

    private String entityId;
    private OrganizationProfile profile;
    private AboutImageAdapter aboutImageAdapter;

    /**
     * The id is stored in the field directly, without an arguments Bundle.
     */
    public static InformationFragment newInstance(String id) {
        InformationFragment fragment = new InformationFragment();
        fragment.entityId = id;
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return EvtadexApplication.getInstance().getString(R.string.lbl_community_org_profile_tab_information);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_information, container, false);
        ButterKnife.bind(this, view);

        Fragment fragment = getParentFragment();
        if (fragment instanceof OrganizationProfileFragment) {
            OrganizationProfile parentProfile = ((OrganizationProfileFragment) fragment).getOrganizationProfile();
            if (parentProfile != null) {
                profile = parentProfile;
            }
        }

        aboutImageAdapter = new AboutImageAdapter();
        aboutImageRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        aboutImageRecycler.setAdapter(aboutImageAdapter);

        highlightContainer.setVisibility(View.GONE);
        readMoreView.setVisibility(View.GONE);
        aboutImageContainer.setVisibility(View.GONE);
        bindProfile();

        if (!TextUtils.isEmpty(entityId)) {
            loadInformation();
        }
        return view;
    }

    /**
     * A null profile is ignored.
     */
    public void setProfile(OrganizationProfile profile) {
        if (profile != null) {
            this.profile = profile;
            bindProfile();
        }
    }

    /**
     * Opens the full map through the parent profile screen, which holds the id and location.
     */
    protected void onClickStaticMap() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof OrganizationProfileFragment) {
            ((OrganizationProfileFragment) fragment).openMap();
        }
    }

    private void bindProfile() {
        // Views exist only between onCreateView and onDestroyView.
        if (profile == null || address == null) {
            return;
        }
        staticMapContainer.setVisibility(profile.getGpsLocation() != null ? View.VISIBLE : View.GONE);
        showRow(addressContainer, address, profile.getAddressLine1());
        showRow(phoneContainer, phone, profile.getPhoneText());
        showRow(businessHoursContainer, businessHours, profile.getBusinessHoursText());
        showRow(yearRoundContainer, yearRoundText, profile.isServiceMonthAvailable() ? profile.getServiceMonthText() : null);
        showRow(languageContainer, language, profile.getLanguagesText());
        showRow(paymentMethodContainer, paymentMethod, profile.getPaymentMethodsText());
        List<String> licenses = profile.getLicense();
        showRow(certificationContainer, certificationTextView, licenses != null ? TextUtils.join(", ", licenses) : null);
        showRow(closeToCityContainer, closeToCityTextView, profile.getCloseToCity());

        Services services = profile.getServices();
        showRow(pickUpContainer, pickUpText, services != null && services.getPickUp() != null ? services.getPickUp().getDescription() : null);
        showRow(wifiContainer, wifiTextView, services != null && services.getInternet() != null ? services.getInternet().getFeaturesText() : null);
        showRow(parkingContainer, parkingTextView, services != null ? services.getParkingText() : null);
        showRow(showerContainer, showerTextView, services != null && services.getShower() != null ? services.getShower().getFeaturesText() : null);
        showRow(diveEntryContainer, diveEntryTextView, services != null && services.getEntry() != null ? services.getEntry().getFeaturesText() : null);
    }

    private void showRow(View container, TextView textView, @Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            container.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            container.setVisibility(View.VISIBLE);
        }
    }

    private void loadInformation() {
        ApiRequester.request(ApiRequester.create(OrganizationService.class).getEntityInformation(entityId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<InformationData>>() {
                    @Override
                    public void onSuccess(ApiResponse<InformationData> response) {
                        if (isAdded() && address != null && response.getResult() != null) {
                            bindInformation(response.getResult());
                        }
                    }
                });
    }

    private void bindInformation(final InformationData information) {
        String highlightsText = information.getHighlightsText();
        if (information.isHighlightsDisplayed() && !TextUtils.isEmpty(highlightsText)) {
            highlight.setText(highlightsText);
            highlightContainer.setVisibility(View.VISIBLE);
        } else {
            highlightContainer.setVisibility(View.GONE);
        }

        if (information.isAboutDisplayed() && !TextUtils.isEmpty(information.getAbout())) {
            readMoreView.setText(information.getAbout());
            readMoreView.setOnClickReadMoreButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InformationBottomSheetFragment bottomSheetFragment = new InformationBottomSheetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("key.type", 0);
                    bundle.putString("key.id", entityId);
                    bundle.putString("key.title", getString(R.string.lbl_orgnization_profile_about));
                    bundle.putString("key.description", information.getAbout());
                    bottomSheetFragment.setArguments(bundle);
                    bottomSheetFragment.show(getChildFragmentManager(), bottomSheetFragment.getTag());
                }
            });
            readMoreView.setVisibility(View.VISIBLE);
        } else {
            readMoreView.setVisibility(View.GONE);
        }

        List<InformationData.AboutImage> aboutImages = information.getAboutImages();
        if (aboutImages != null && !aboutImages.isEmpty()) {
            aboutImageAdapter.setAboutImages(aboutImages);
            aboutImageContainer.setVisibility(View.VISIBLE);
        } else {
            aboutImageContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return "visitEntityAboutPage";
    }

    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.visitEntityAboutEvent;
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        return new HashMap<String, String>() {{
            put("entityId", entityId);
        }};
    }
}
