/*
 * Links the DetailCardView holder to its views: ButterKnife.bind finds this class by the holder's
 * class name plus _ViewBinding and calls its constructor. The constructor looks up each view by id
 * and stores it in the matching field, and unbind clears all of them. unbind may run only once,
 * because it drops its reference to the holder on the first call.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.facebook.drawee.view.SimpleDraweeView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class DetailCardView_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; set to null by unbind so a second unbind can be detected.
   */
  private DetailCardView target;

  @UiThread
  public DetailCardView_ViewBinding(DetailCardView target, View source) {
    this.target = target;

    // Lookups go in field order; their order does not matter, as each one only reads source and
    // writes a single field.
    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.detail_card_view_cover_container, "field 'coverContainer'", RelativeLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.detail_card_view_cover, "field 'cover'", SimpleDraweeView.class);
    target.priceLabelContainer = Utils.findRequiredViewAsType(source, R.id.simple_card_view_price_label_container, "field 'priceLabelContainer'", RelativeLayout.class);
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.simple_card_view_price_label, "field 'priceLabel'", AppCompatTextView.class);
    target.specialDealContainer = Utils.findRequiredViewAsType(source, R.id.detail_card_view_special_deal_container, "field 'specialDealContainer'", LinearLayout.class);
    target.specialDealPriceLabel = Utils.findRequiredViewAsType(source, R.id.detail_card_view_special_price_label, "field 'specialDealPriceLabel'", AppCompatTextView.class);
    target.bookMarkButton = Utils.findRequiredViewAsType(source, R.id.detail_card_view_bookmark, "field 'bookMarkButton'", AppCompatImageView.class);
    target.organizationAvatarIcon = Utils.findRequiredViewAsType(source, R.id.detail_card_view_org_icon, "field 'organizationAvatarIcon'", OrganizationAvatarIcon.class);
    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.detail_card_view_category_title, "field 'categoryTitle'", AppCompatTextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.detail_card_view_title_container, "field 'titleContainer'", LinearLayout.class);
    target.countryFlag = Utils.findRequiredViewAsType(source, R.id.detail_card_view_country_flag, "field 'countryFlag'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.detail_card_view_title, "field 'title'", AppCompatTextView.class);
    target.oriPriceContainer = Utils.findRequiredViewAsType(source, R.id.detail_card_view_ori_price_container, "field 'oriPriceContainer'", RelativeLayout.class);
    target.oriPrice = Utils.findRequiredViewAsType(source, R.id.detail_card_view_ori_price_text, "field 'oriPrice'", AppCompatTextView.class);
    target.ratingContainer = Utils.findRequiredViewAsType(source, R.id.detail_card_view_rating_container, "field 'ratingContainer'", LinearLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.detail_card_view_rating_bar, "field 'ratingBar'", MaterialRatingBar.class);
    target.ratingValue = Utils.findRequiredViewAsType(source, R.id.detail_card_view_rating_value, "field 'ratingValue'", AppCompatTextView.class);
    target.infoCardContainer = Utils.findRequiredViewAsType(source, R.id.detail_card_view_info_card_container, "field 'infoCardContainer'", LinearLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.detail_card_view_description, "field 'description'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailCardView target = this.target;
    // A second call finds target already null and throws, so unbinding twice is reported instead
    // of ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder stop referencing its views; the holder must not be bound
    // again after this.
    target.coverContainer = null;
    target.cover = null;
    target.priceLabelContainer = null;
    target.priceLabel = null;
    target.specialDealContainer = null;
    target.specialDealPriceLabel = null;
    target.bookMarkButton = null;
    target.organizationAvatarIcon = null;
    target.categoryTitle = null;
    target.titleContainer = null;
    target.countryFlag = null;
    target.title = null;
    target.oriPriceContainer = null;
    target.oriPrice = null;
    target.ratingContainer = null;
    target.ratingBar = null;
    target.ratingValue = null;
    target.infoCardContainer = null;
    target.description = null;
  }
}
