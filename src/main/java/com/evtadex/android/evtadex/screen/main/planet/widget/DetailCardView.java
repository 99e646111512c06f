/*
 * Binds one map item into a detail card in a RecyclerView list and picks what the card shows from
 * the item's runtime type. The constructor binds the views through ButterKnife and records the
 * category title's own line limit. bindItem fills the shared parts (click, cover, titles, flag,
 * rating) and then branches on Country, Region2, DiveSpot2, OrganizationProfile or ServiceData.
 * Place types get rows of non-zero counts built by createInfoRow and createDivider, while
 * organizations and services get price labels, a description and, for services, an organization
 * avatar. Because a holder is reused for other items, each branch sets the visibility of every
 * optional section instead of relying on what an earlier bind left.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.facebook.drawee.view.SimpleDraweeView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Holds one detail card; the view fields below are only filled once ButterKnife.bind has run in
 * the constructor, so nothing may touch them before that.
 */
public class DetailCardView extends RecyclerView.ViewHolder {
    @BindView(R.id.detail_card_view_cover_container)
    RelativeLayout coverContainer;
    @BindView(R.id.detail_card_view_cover)
    SimpleDraweeView cover;
    @BindView(R.id.simple_card_view_price_label_container)
    RelativeLayout priceLabelContainer;
    @BindView(R.id.simple_card_view_price_label)
    AppCompatTextView priceLabel;
    @BindView(R.id.detail_card_view_special_deal_container)
    LinearLayout specialDealContainer;
    @BindView(R.id.detail_card_view_special_price_label)
    AppCompatTextView specialDealPriceLabel;
    @BindView(R.id.detail_card_view_bookmark)
    AppCompatImageView bookMarkButton;
    @BindView(R.id.detail_card_view_org_icon)
    OrganizationAvatarIcon organizationAvatarIcon;
    @BindView(R.id.detail_card_view_category_title)
    AppCompatTextView categoryTitle;
    @BindView(R.id.detail_card_view_title_container)
    LinearLayout titleContainer;
    @BindView(R.id.detail_card_view_country_flag)
    SimpleDraweeView countryFlag;
    @BindView(R.id.detail_card_view_title)
    AppCompatTextView title;
    @BindView(R.id.detail_card_view_ori_price_container)
    RelativeLayout oriPriceContainer;
    @BindView(R.id.detail_card_view_ori_price_text)
    AppCompatTextView oriPrice;
    @BindView(R.id.detail_card_view_rating_container)
    LinearLayout ratingContainer;
    @BindView(R.id.detail_card_view_rating_bar)
    MaterialRatingBar ratingBar;
    @BindView(R.id.detail_card_view_rating_value)
    AppCompatTextView ratingValue;
    @BindView(R.id.detail_card_view_info_card_container)
    LinearLayout infoCardContainer;
    @BindView(R.id.detail_card_view_description)
    AppCompatTextView description;

    /**
     * Taken from the item view's context and used by createInfoRow and createDivider to build the
     * info rows on every bind.
     */
    private LayoutInflater inflater;
    /**
     * The category title's max lines as set in the layout, kept so each bind can undo the
     * ServiceData branch's two-line limit on a reused holder.
     */
    private int defaultCategoryTitleMaxLines;

    public DetailCardView(@NonNull View itemView) {
        super(itemView);

        // Must run before reading categoryTitle on the next line, since the field stays null until
        // bound.
        ButterKnife.bind(this, itemView);
        inflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultCategoryTitleMaxLines = categoryTitle.getMaxLines();
    }

    /**
     * Fills the card for mapItem and routes item clicks to listener; it is meant to be called
     * again each time the holder is reused, so every view it may change is set on every call.
     */
    public void bindItem(final MapItem mapItem, final ItemClickListener listener) {
        // A new listener is made on each bind and captures this mapItem, so a reused holder
        // reports the item it shows now; with a null listener a click does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(mapItem);
                }
            }
        });

        // The cover loads a thumbnail variant of the item's image, sized for the planet profile
        // card.
        String coverImageUrl = ImageUrls.appendThumbnailSuffix(mapItem.getImageUrl(), ImageUrls.ThumbnailSize.PlanetProfile);
        cover.setImageURI(coverImageUrl);

        categoryTitle.setText(mapItem.getSubtitle());
        categoryTitle.setMaxLines(defaultCategoryTitleMaxLines);
        // The item's own color applies to every type; the ServiceData branch later replaces it
        // with a fixed blue.
        categoryTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), mapItem.getColorRes()));
        title.setText(mapItem.getTitle());

        boolean isCountry = mapItem instanceof Country;

        // For countries a local icon resource wins over a flag URL: iconRes 5 shows the resource
        // as placeholder, iconRes 0 with a URL loads the URL, and iconRes 0 with an empty URL
        // hides the flag.
        if (isCountry) {
            if (mapItem.getIconRes() > 0) {
                countryFlag.getHierarchy().setPlaceholderImage(mapItem.getIconRes());
                countryFlag.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(mapItem.getFlagUrl())) {
                countryFlag.setVisibility(View.VISIBLE);
                countryFlag.setImageURI(mapItem.getFlagUrl());
            } else {
                countryFlag.setVisibility(View.GONE);
            }
        } else {
            countryFlag.setVisibility(View.GONE);
        }

        // Only spots show a rating, and both the bar and its text take getImageRatio();
        // String.valueOf prints it as a float, for example 4.0 becomes "4.0".
        if (mapItem.isSpot()) {
            ratingContainer.setVisibility(View.VISIBLE);
            ratingBar.setRating(mapItem.getImageRatio());
            ratingValue.setText(String.valueOf(mapItem.getImageRatio()));
        } else {
            ratingContainer.setVisibility(View.GONE);
        }

        // Rows are appended on every bind, so the container is emptied first; without this a
        // reused holder would stack rows from earlier items, even under types that hide the
        // container.
        infoCardContainer.removeAllViews();

        if (isCountry) {
            infoCardContainer.setVisibility(View.VISIBLE);
            Country country = (Country) mapItem;

            // Each count above zero adds a row followed by a divider, in this fixed order. A
            // country with 0 regions, 12 spots, 3 logs and no shops or services gets a spots row,
            // a divider, a logs row and a divider.
            if (country.getRegionsCount() > 0) {
                infoCardContainer.addView(createInfoRow(country.getRegionsCount(), R.string.lbl_common_dive_site_regions));
                infoCardContainer.addView(createDivider());
            }

            if (country.getSpotsCount() > 0) {
                infoCardContainer.addView(createInfoRow(country.getSpotsCount(), R.string.lbl_common_spots));
                infoCardContainer.addView(createDivider());
            }

            if (country.getLogsCount() > 0) {
                infoCardContainer.addView(createInfoRow(country.getLogsCount(), R.string.lbl_common_log));
                infoCardContainer.addView(createDivider());
            }

            if (country.getShopCount() > 0) {
                infoCardContainer.addView(createInfoRow(country.getShopCount(), R.string.lbl_common_businesses));
                infoCardContainer.addView(createDivider());
            }

            if (country.getServiceCount() > 0) {
                infoCardContainer.addView(createInfoRow(country.getServiceCount(), R.string.lbl_booking_dive_experiences));
                infoCardContainer.addView(createDivider());
            }

            priceLabelContainer.setVisibility(View.GONE);
            oriPriceContainer.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            organizationAvatarIcon.setVisibility(View.GONE);
            specialDealContainer.setVisibility(View.GONE);
        } else if (mapItem instanceof Region2) {
            infoCardContainer.setVisibility(View.VISIBLE);
            Region2 region2 = (Region2) mapItem;

            // Same pattern as for countries, without the regions row.
            if (region2.getSpotsCount() > 0) {
                infoCardContainer.addView(createInfoRow(region2.getSpotsCount(), R.string.lbl_common_spots));
                infoCardContainer.addView(createDivider());
            }

            if (region2.getLogsCount() > 0) {
                infoCardContainer.addView(createInfoRow(region2.getLogsCount(), R.string.lbl_common_log));
                infoCardContainer.addView(createDivider());
            }

            if (region2.getShopCount() > 0) {
                infoCardContainer.addView(createInfoRow(region2.getShopCount(), R.string.lbl_common_businesses));
                infoCardContainer.addView(createDivider());
            }

            if (region2.getServiceCount() > 0) {
                infoCardContainer.addView(createInfoRow(region2.getServiceCount(), R.string.lbl_booking_dive_experiences));
                infoCardContainer.addView(createDivider());
            }

            priceLabelContainer.setVisibility(View.GONE);
            oriPriceContainer.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            organizationAvatarIcon.setVisibility(View.GONE);
            specialDealContainer.setVisibility(View.GONE);
        } else if (mapItem instanceof DiveSpot2) {
            infoCardContainer.setVisibility(View.VISIBLE);
            DiveSpot2 diveSpot2 = (DiveSpot2) mapItem;

            // Dive spots read getLogCount and getDiveExperiencesCount rather than the getter names
            // used above.
            if (diveSpot2.getLogCount() > 0) {
                infoCardContainer.addView(createInfoRow(diveSpot2.getLogCount(), R.string.lbl_common_log));
                infoCardContainer.addView(createDivider());
            }

            if (diveSpot2.getShopCount() > 0) {
                infoCardContainer.addView(createInfoRow(diveSpot2.getShopCount(), R.string.lbl_common_businesses));
                infoCardContainer.addView(createDivider());
            }

            if (diveSpot2.getDiveExperiencesCount() > 0) {
                infoCardContainer.addView(createInfoRow(diveSpot2.getDiveExperiencesCount(), R.string.lbl_booking_dive_experiences));
                infoCardContainer.addView(createDivider());
            }

            priceLabelContainer.setVisibility(View.GONE);
            oriPriceContainer.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            organizationAvatarIcon.setVisibility(View.GONE);
            specialDealContainer.setVisibility(View.GONE);
        } else if (mapItem instanceof OrganizationProfile) {
            // Organizations show no count rows; their branch shows the description and, for some
            // types, a price instead.
            infoCardContainer.setVisibility(View.GONE);

            OrganizationProfile profile = (OrganizationProfile) mapItem;
            // Only shops, liveaboards and resorts get a price label, and then only
            // with a non-empty min price.
            if (profile.getType().isShopLiveaboardOrResort()) {
                String minPrice = profile.getMinPriceText();
                if (!TextUtils.isEmpty(minPrice)) {
                    priceLabel.setText(minPrice);
                    priceLabelContainer.setVisibility(View.VISIBLE);
                } else {
                    priceLabelContainer.setVisibility(View.GONE);
                }
            } else {
                priceLabelContainer.setVisibility(View.GONE);
            }

            oriPriceContainer.setVisibility(View.GONE);

            // Description is set here and in the ServiceData branch, and hidden for the three
            // place types.
            description.setText(mapItem.getDescription());
            description.setVisibility(View.VISIBLE);

            organizationAvatarIcon.setVisibility(View.GONE);
            specialDealContainer.setVisibility(View.GONE);
        } else if (mapItem instanceof ServiceData) {
            ServiceData serviceData = (ServiceData) mapItem;
            // Set only for ServiceData; every bind first restores the layout's own limit.
            categoryTitle.setMaxLines(2);
            categoryTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gradient_blue_right));

            // Current cheapest price as text; an empty result hides whichever label would show it.
            String currentPrice = serviceData.getCheapestItemPrice(false, false);
            // A promoted first item moves the current price into the special-deal box and hides
            // the regular price label, so only one of the two is ever visible for a service.
            if (serviceData.isFirstItemPromoted()) {
                if (!TextUtils.isEmpty(currentPrice)) {
                    specialDealPriceLabel.setText(currentPrice);
                    specialDealContainer.setVisibility(View.VISIBLE);
                } else {
                    specialDealContainer.setVisibility(View.GONE);
                }

                priceLabelContainer.setVisibility(View.GONE);

                // The call with true as first argument supplies the text for the struck-through
                // original-price label.
                String oriPriceStr = serviceData.getCheapestItemPrice(true, false);
                if (!TextUtils.isEmpty(oriPriceStr)) {
                    oriPrice.setText(oriPriceStr);
                    // The strike-through flag is OR-ed onto the existing paint flags and stays on
                    // the view; oriPriceContainer is only made visible from this path.
                    oriPrice.setPaintFlags(oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    oriPriceContainer.setVisibility(View.VISIBLE);
                } else {
                    oriPriceContainer.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(currentPrice)) {
                    priceLabel.setText(currentPrice);
                    priceLabelContainer.setVisibility(View.VISIBLE);
                } else {
                    priceLabelContainer.setVisibility(View.GONE);
                }

                oriPriceContainer.setVisibility(View.GONE);
                specialDealContainer.setVisibility(View.GONE);
            }

            // Services never show count rows, so the container cleared above stays hidden.
            infoCardContainer.setVisibility(View.GONE);

            description.setText(mapItem.getDescription());
            description.setVisibility(View.VISIBLE);

            // The avatar shows only when the service has an entity profile; tapping it opens that
            // profile's details with an empty Bundle.
            OrganizationProfile profile = serviceData.getEntityProfile();
            if (profile != null) {
                organizationAvatarIcon.setOrganizationProfile(profile);
                organizationAvatarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check guards the call on the item view's context at tap time, not at
                        // bind time.
                        if (itemView.getContext() != null) {
                            profile.openDetails(itemView.getContext(), new Bundle());
                        }
                    }
                });
                organizationAvatarIcon.setVisibility(View.VISIBLE);
            } else {
                organizationAvatarIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates one info row with no parent, writes the count formatted by FormatUtil.formatCount
     * and the label string, and returns it for the caller to add to infoCardContainer.
     */
    private View createInfoRow(int value, @StringRes int labelRes) {
        View view = inflater.inflate(R.layout.item_detail_info_card_view, null, false);

        TextView countView = view.findViewById(R.id.detail_info_card_view_count);
        countView.setText(FormatUtil.formatCount(value, false));

        TextView labelView = view.findViewById(R.id.detail_info_card_view_type);
        labelView.setText(labelRes);

        return view;
    }

    /**
     * Inflated against infoCardContainer so the divider gets that container's layout params, but
     * not attached; bindItem adds it right after each row.
     */
    private View createDivider() {
        return inflater.inflate(R.layout.item_vertical_divider, infoCardContainer, false);
    }

    /**
     * Callback for a tap on the whole card; it receives the item bound at the time of the tap.
     */
    public interface ItemClickListener {
        void onItemClick(MapItem mapItem);
    }
}
