/*
 * A RecyclerView view holder that renders one MapItem as a card. bind picks the cover image
 * source, shows a flag only for Country items and a rating only for spots, then chooses among
 * three layouts: ServiceData cards with prices and an organization avatar, Country cards in
 * cover-title mode, and all other items in info mode with a description and, for some organization
 * profiles, a minimum price. Because holders are reused for different items, the branches set
 * visibility and the strike-through flag explicitly instead of relying on layout defaults.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.facebook.drawee.view.SimpleDraweeView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class SimpleCardView extends RecyclerView.ViewHolder {

    /**
     * Receives the MapItem that was bound when its card is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(MapItem card);
    }

    @BindView(R.id.simple_card_view_cover)
    SimpleDraweeView cover;

    @BindView(R.id.simple_card_view_info_container)
    View infoContainer;

    @BindView(R.id.simple_card_view_cover_container)
    RelativeLayout coverContainer;

    @BindView(R.id.simple_card_view_category_title)
    AppCompatTextView categoryTitle;

    @BindView(R.id.simple_card_view_title_container)
    LinearLayout titleContainer;

    @BindView(R.id.simple_card_view_title)
    AppCompatTextView title;

    @BindView(R.id.simple_card_view_country_flag)
    SimpleDraweeView countryFlag;

    @BindView(R.id.simple_card_view_description)
    AppCompatTextView description;

    @BindView(R.id.simple_card_view_rating_container)
    LinearLayout ratingContainer;

    @BindView(R.id.simple_card_view_rating_bar)
    MaterialRatingBar ratingBar;

    @BindView(R.id.simple_card_view_review_count)
    AppCompatTextView reviewCount;

    @BindView(R.id.simple_card_view_special_deal_container)
    LinearLayout specialDealContainer;

    @BindView(R.id.simple_card_view_special_price_label)
    AppCompatTextView specialDealPriceLabel;

    @BindView(R.id.simple_card_view_price_label_container)
    RelativeLayout priceLabelContainer;

    @BindView(R.id.simple_card_view_price_label)
    AppCompatTextView priceLabel;

    @BindView(R.id.simple_card_view_bookmark)
    AppCompatImageView bookMarkButton;

    @BindView(R.id.simple_card_view_org_icon)
    OrganizationAvatarIcon organizationAvatarIcon;

    @BindView(R.id.simple_card_view_cover_title)
    AppCompatTextView coverTitle;

    public SimpleCardView(View view) {
        super(view);
        // Binds the annotated fields from the item view; they are null until this runs.
        ButterKnife.bind(this, view);
    }

    public void bind(final MapItem item, final OnItemClickListener listener) {
        // With a null listener, this call installs no click handler.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
        String coverUrl;
        // An item with no image URL but a positive badge resource gets a URI with scheme res and
        // the resource id as its path. Otherwise the PlanetCard thumbnail suffix is added to the
        // image URL, even when that URL is empty.
        if (TextUtils.isEmpty(item.getImageUrl()) && item.getBadgeRes() > 0) {
            coverUrl = new Uri.Builder().scheme("res")
                    .path(String.valueOf(item.getBadgeRes())).build().toString();
        } else {
            coverUrl = ImageUrls.appendThumbnailSuffix(item.getImageUrl(),
                    ImageUrls.ThumbnailSize.PlanetCard);
        }
        cover.setImageURI(coverUrl);
        categoryTitle.setText(item.getSubtitle());
        // getColorRes must be a valid color resource id, because ContextCompat.getColor throws
        // Resources.NotFoundException for an unknown id.
        categoryTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), item.getColorRes()));
        title.setText(item.getTitle());
        boolean isCountry = item instanceof Country;
        // For countries, a positive status icon takes priority: the image URI is cleared and the
        // icon is shown as the placeholder. Otherwise the flag URL is loaded, and the flag is
        // hidden when that URL is empty.
        if (isCountry) {
            if (item.getStatusIconRes() > 0) {
                countryFlag.setImageURI((Uri) null);
                countryFlag.getHierarchy().setPlaceholderImage(item.getStatusIconRes());
                countryFlag.setVisibility(View.VISIBLE);
            } else {
                String flagUrl = item.getFlagUrl();
                if (!TextUtils.isEmpty(flagUrl)) {
                    countryFlag.setVisibility(View.VISIBLE);
                    countryFlag.setImageURI(flagUrl);
                } else {
                    countryFlag.setVisibility(View.GONE);
                }
            }
        } else {
            countryFlag.setVisibility(View.GONE);
        }
        // For spots, the rating bar is filled from getImageRatio and the review count text from
        // getExtraInfo.
        if (item.isSpot()) {
            ratingContainer.setVisibility(View.VISIBLE);
            ratingBar.setRating(item.getImageRatio());
            reviewCount.setText(item.getExtraInfo());
        } else {
            ratingContainer.setVisibility(View.GONE);
        }
        String priceLabelText;
        String specialDealPriceText;
        String originalPriceText;
        if (item instanceof ServiceData) {
            final ServiceData serviceData = (ServiceData) item;
            // Service cards use info mode and allow the category line to wrap to two lines.
            setInfoMode(true);
            categoryTitle.setMaxLines(2);
            priceLabelText = serviceData.getCheapestItemPrice(false, false);
            // For a promoted first item, the main price moves to the special deal label, the
            // regular price label is hidden, and the getCheapestItemPrice(true, false) text is
            // shown struck through in the description.
            if (serviceData.isFirstItemPromoted()) {
                specialDealPriceText = priceLabelText;
                if (!TextUtils.isEmpty(specialDealPriceText)) {
                    specialDealPriceLabel.setText(specialDealPriceText);
                    specialDealContainer.setVisibility(View.VISIBLE);
                } else {
                    specialDealContainer.setVisibility(View.GONE);
                }
                priceLabelContainer.setVisibility(View.GONE);
                originalPriceText = serviceData.getCheapestItemPrice(true, false);
                if (!TextUtils.isEmpty(originalPriceText)) {
                    description.setText(originalPriceText);
                    // The strike-through flag is OR-ed in here and removed in the generic branch,
                    // because a reused holder keeps its paint flags from the previous item.
                    description.setPaintFlags(description.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    description.setVisibility(View.VISIBLE);
                } else {
                    description.setVisibility(View.GONE);
                }
            } else {
                // A card that is not promoted shows the main price in the regular label and hides
                // both the special deal label and the description.
                if (!TextUtils.isEmpty(priceLabelText)) {
                    priceLabel.setText(priceLabelText);
                    priceLabelContainer.setVisibility(View.VISIBLE);
                } else {
                    priceLabelContainer.setVisibility(View.GONE);
                }
                specialDealContainer.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
            }
            // The avatar is shown only when the service has an entity profile, and tapping it
            // opens that profile's details with an empty Bundle.
            final OrganizationProfile profile = serviceData.getEntityProfile();
            if (profile != null) {
                organizationAvatarIcon.setOrganizationProfile(profile);
                organizationAvatarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemView.getContext() != null) {
                            profile.openDetails(itemView.getContext(), new Bundle());
                        }
                    }
                });
                organizationAvatarIcon.setVisibility(View.VISIBLE);
            } else {
                organizationAvatarIcon.setVisibility(View.GONE);
            }
        } else {
            // Countries switch to cover-title mode, which shows the title over the cover instead
            // of the info area.
            if (isCountry) {
                setInfoMode(false);
                coverTitle.setText(item.getTitle());
            } else {
                // Only organization profiles whose type passes isShopLiveaboardOrResort show their
                // minimum price, and only when that text is not empty; every other item hides the
                // price label.
                if (item instanceof OrganizationProfile) {
                    OrganizationProfile profile = (OrganizationProfile) item;
                    if (profile.getType().isShopLiveaboardOrResort()) {
                        priceLabelText = profile.getMinPriceText();
                        if (!TextUtils.isEmpty(priceLabelText)) {
                            priceLabel.setText(priceLabelText);
                            priceLabelContainer.setVisibility(View.VISIBLE);
                        } else {
                            priceLabelContainer.setVisibility(View.GONE);
                        }
                    } else {
                        priceLabelContainer.setVisibility(View.GONE);
                    }
                } else {
                    priceLabelContainer.setVisibility(View.GONE);
                }
                // Generic items use info mode with a one-line category, a plain description and no
                // special deal label or avatar.
                setInfoMode(true);
                categoryTitle.setMaxLines(1);
                specialDealContainer.setVisibility(View.GONE);
                description.setText(item.getDescription());
                description.setVisibility(View.VISIBLE);
                // Clears any strike-through left on this holder by a promoted service card bound
                // earlier.
                description.setPaintFlags(description.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                organizationAvatarIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * infoContainer and coverTitle are exclusive: info mode shows the container and hides the
     * cover title, and the reverse otherwise.
     */
    private void setInfoMode(boolean infoMode) {
        infoContainer.setVisibility(infoMode ? View.VISIBLE : View.GONE);
        coverTitle.setVisibility(infoMode ? View.GONE : View.VISIBLE);
    }
}
