/*
 * A Butter Knife binder for SimpleCardView. The constructor finds each child view in an already
 * inflated source hierarchy by resource id and stores it in the matching card field. unbind later
 * nulls those fields and drops the binder's own link to the card. That link also serves as the
 * binder's state: construction sets it once, and a second unbind finds it null and throws. The two
 * methods must therefore run in that order, with unbind called at most once.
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

public class SimpleCardView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private SimpleCardView target;

  /**
   * Must run on the UI thread after the card's layout has been inflated into source. Each required
   * lookup throws if its id is absent or the view has an unexpected type, and the quoted field
   * text names the culprit in the exception message.
   */
  @UiThread
  public SimpleCardView_ViewBinding(SimpleCardView target, View source) {
    this.target = target;

    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.simple_card_view_cover_container, "field 'coverContainer'", RelativeLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.simple_card_view_cover, "field 'cover'", SimpleDraweeView.class);
    target.coverTitle = Utils.findRequiredViewAsType(source, R.id.simple_card_view_cover_title, "field 'coverTitle'", AppCompatTextView.class);
    target.priceLabelContainer = Utils.findRequiredViewAsType(source, R.id.simple_card_view_price_label_container, "field 'priceLabelContainer'", RelativeLayout.class);
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.simple_card_view_price_label, "field 'priceLabel'", AppCompatTextView.class);
    target.specialDealContainer = Utils.findRequiredViewAsType(source, R.id.simple_card_view_special_deal_container, "field 'specialDealContainer'", LinearLayout.class);
    target.specialDealPriceLabel = Utils.findRequiredViewAsType(source, R.id.simple_card_view_special_price_label, "field 'specialDealPriceLabel'", AppCompatTextView.class);
    target.bookMarkButton = Utils.findRequiredViewAsType(source, R.id.simple_card_view_bookmark, "field 'bookMarkButton'", AppCompatImageView.class);
    target.organizationAvatarIcon = Utils.findRequiredViewAsType(source, R.id.simple_card_view_org_icon, "field 'organizationAvatarIcon'", OrganizationAvatarIcon.class);
    // Bound without a type check, so infoContainer accepts any View subclass found under this id.
    target.infoContainer = Utils.findRequiredView(source, R.id.simple_card_view_info_container, "field 'infoContainer'");
    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.simple_card_view_category_title, "field 'categoryTitle'", AppCompatTextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.simple_card_view_title_container, "field 'titleContainer'", LinearLayout.class);
    target.countryFlag = Utils.findRequiredViewAsType(source, R.id.simple_card_view_country_flag, "field 'countryFlag'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.simple_card_view_title, "field 'title'", AppCompatTextView.class);
    target.ratingContainer = Utils.findRequiredViewAsType(source, R.id.simple_card_view_rating_container, "field 'ratingContainer'", LinearLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.simple_card_view_rating_bar, "field 'ratingBar'", MaterialRatingBar.class);
    target.reviewCount = Utils.findRequiredViewAsType(source, R.id.simple_card_view_review_count, "field 'reviewCount'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.simple_card_view_description, "field 'description'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleCardView target = this.target;
    // Guards against a double unbind: the second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any later call fails at the guard
    // above.
    this.target = null;

    // Nulling every field drops the card's references to the child views bound above.
    target.coverContainer = null;
    target.cover = null;
    target.coverTitle = null;
    target.priceLabelContainer = null;
    target.priceLabel = null;
    target.specialDealContainer = null;
    target.specialDealPriceLabel = null;
    target.bookMarkButton = null;
    target.organizationAvatarIcon = null;
    target.infoContainer = null;
    target.categoryTitle = null;
    target.titleContainer = null;
    target.countryFlag = null;
    target.title = null;
    target.ratingContainer = null;
    target.ratingBar = null;
    target.reviewCount = null;
    target.description = null;
  }
}
