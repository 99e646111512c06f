/*
 * Fills one search result row and decides what a tap does. When the entry's position is 0, a
 * dive-spot entry or text-place entry returns its id to the calling activity as a result. At other
 * positions, a map-item entry opens that item's details and records it as a recent search, and a
 * text-place entry is handed back to a map caller or opens MapActivity. After the branch, shared
 * steps hide an empty description, mark selected entries and, if a listener is given, replace the
 * tap handler. Helpers bold matched search words and log analytics for map and planet searches.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.datacenter.RecentSearchCache;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.options.SearchSource;
import com.evtadex.android.evtadex.common.utility.options.SearchType;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.cache.PageType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogEntryInfo;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.planet.activity.MapActivity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class DiveSpotViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.item_dive_spot_avatar) protected SimpleDraweeView mAvatar;
  @BindView(R.id.item_dive_spot_name) protected AppCompatTextView mDiveSpotName;
  @BindView(R.id.description_container) protected LinearLayout mDescriptionContainer;
  @BindView(R.id.item_dive_spot_country_flag) protected AppCompatImageView mDiveSpotCountryFlag;
  @BindView(R.id.item_dive_spot_region) protected AppCompatTextView mDiveSpotRegionCountry;
  @BindView(R.id.distance_display) protected AppCompatTextView distanceDisplay;

  public DiveSpotViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  /**
   * Passes no listener, so the tap handlers set inside the branches stay in effect.
   */
  public void bind(LogEntryInfo itemInfo, String text, double distanceInMeters) {
    bind(itemInfo, text, distanceInMeters, null);
  }

  public void bind(final LogEntryInfo itemInfo, final String text, double distanceInMeters,
                   final LogEntryInfo.LogEntryListener listener) {
    // If the position is 0 but the entry is neither spot nor text kind, or another position is
    // neither item nor text kind, no branch runs and the row keeps the avatar, text and handler it
    // last had.
    if (itemInfo.getPosition() == 0) {
      if (itemInfo.isSpotKind()) {
        GenericDraweeHierarchy hierarchy = mAvatar != null? mAvatar.getHierarchy() : null;
        if (hierarchy != null) {
          hierarchy.setPlaceholderImage(R.drawable.ic_divespot_default);
        }

        // Captured as final so the click handler returns this spot's ids.
        final DiveSpot diveSpot = itemInfo.getDiveSpot();

        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            trackMapSearch(itemInfo, text);

            Activity activity = (Activity) itemView.getContext();
            if (activity != null) {
              Intent intent = new Intent();
              // The result carries both the server id and the local UUID, so the receiver can
              // match either an online or an offline spot.
              intent.putExtra("key.dive.spot.id", diveSpot.getServerDiveSpotId());
              intent.putExtra("key.dive.spot.offline.uuid", diveSpot.getLocalUUID());
              activity.setResult(Activity.RESULT_OK, intent);
              activity.finish();
            }
          }
        });

        String distanceString = "";

        // -1 marks an unknown distance: for example 1523.0 is formatted and shown, while -1 hides
        // the view and empties its text.
        if (distanceInMeters != -1) {
          distanceString = FormatUtil.formatDistance((float) distanceInMeters);
          distanceDisplay.setVisibility(View.VISIBLE);
        } else {
          distanceDisplay.setVisibility(View.GONE);
        }

        distanceDisplay.setText(distanceString);

        SpannableStringBuilder name = highlightKeyword(diveSpot.getDiveSpotName(), text);
        mDiveSpotName.setText(name);

        // Region and country are joined and highlighted like the name, so typing bali bolds Bali
        // inside a region such as Bali, Indonesia.
        String region = diveSpot.getRegion() + ", " + diveSpot.getCountryName();
        SpannableStringBuilder location = highlightKeyword(region, text);
        mDiveSpotRegionCountry.setText(location);

      } else if (itemInfo.isTextKind()) {
        distanceDisplay.setVisibility(View.GONE);

        GenericDraweeHierarchy hierarchy = mAvatar.getHierarchy();
        if (hierarchy != null) {
          hierarchy.setPlaceholderImage(R.drawable.ic_searched_location);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            trackMapSearch(itemInfo, text);

            Activity activity = (Activity) itemView.getContext();
            if (activity != null) {
              Intent intent = new Intent();
              intent.putExtra("key.place.id", itemInfo.getTextValue());
              activity.setResult(Activity.RESULT_OK, intent);
              activity.finish();
            }
          }
        });

        // Place names come from the entry's own texts and are not keyword-highlighted.
        mDiveSpotName.setText(itemInfo.getPrimaryText());
        mDiveSpotRegionCountry.setText(itemInfo.getSecondaryText());
      }
    } else {
      if (itemInfo.isItemKind()) {
        distanceDisplay.setVisibility(View.GONE);

        final MapItem item = itemInfo.getItem();
        GenericDraweeHierarchy hierarchy = mAvatar.getHierarchy();
        if (hierarchy != null) {
          // Hidden entries always show the recent-search icon; others use the item's icon when its
          // resource id is positive and fall back to that same icon otherwise.
          if (itemInfo.isHidden()) {
            hierarchy.setPlaceholderImage(R.drawable.ic_searched_recent);
          } else {
            int iconRes = item.getIconRes();
            if (iconRes > 0) {
              hierarchy.setPlaceholderImage(iconRes);
            } else {
              hierarchy.setPlaceholderImage(R.drawable.ic_searched_recent);
            }
          }
        }

        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            trackPlanetSearch(itemInfo, text);

            // The item is recorded as a recent search before its details open.
            RecentSearchCache.getInstance().addRecentSearch(item);
            item.openDetails(itemView.getContext(), null);
          }
        });

        mDiveSpotName.setText(item.getTitle());
        if (item instanceof Country) {
          // An empty line here makes the description check below hide the container for countries.
          mDiveSpotRegionCountry.setText("");
        } else if (item instanceof OrganizationProfile) {
          OrganizationProfile organization = (OrganizationProfile) item;
          // Only non-empty parts are joined with ", ": an empty city with a state and a country
          // gives state, country, with no leading comma.
          StringBuilder builder = new StringBuilder();
          if (!TextUtils.isEmpty(organization.getCity())) {
            builder.append(organization.getCity());
          }
          if (!TextUtils.isEmpty(organization.getState())) {
            if (builder.length() != 0) {
              builder.append(", ");
            }
            builder.append(organization.getState());
          }
          if (!TextUtils.isEmpty(organization.getCountryName())) {
            if (builder.length() != 0) {
              builder.append(", ");
            }
            builder.append(organization.getCountryName());
          }
          mDiveSpotRegionCountry.setText(builder.toString());
        } else if (item instanceof Region2) {
          Region2 region = (Region2) item;
          mDiveSpotRegionCountry.setText(region.getCountry());
        } else if (item instanceof DiveSpot2){
          DiveSpot2 spot = (DiveSpot2) item;
          String regionCountry = spot.getRegionName() + ", " + spot.getCountryName();
          mDiveSpotRegionCountry.setText(regionCountry);
        }

      } else if (itemInfo.isTextKind()) {
        distanceDisplay.setVisibility(View.GONE);

        GenericDraweeHierarchy hierarchy = mAvatar.getHierarchy();
        if (hierarchy != null) {
          hierarchy.setPlaceholderImage(R.drawable.ic_searched_location);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            trackPlanetSearch(itemInfo, text);

            Context context = itemView.getContext();
            if (context != null) {
              Bundle bundle = new Bundle();
              // The bundle is built once and used either as the result extras or as MapActivity's
              // start arguments.
              bundle.putSerializable("EXTRA_ENTRY_TYPE", PageType.SEARCH);
              bundle.putString("EXTRA_PLACE_ID", itemInfo.getTextValue());

              // when opened from the map, hand the place back instead of opening a new map
              if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // getCallingActivity is non-null only when this activity was started for a result;
                // the class name is then compared case-insensitively.
                ComponentName caller = activity.getCallingActivity();
                String className = (caller != null? caller.getClassName() : null);
                if (className != null && className.equalsIgnoreCase(MapActivity.class.getName())) {
                  Intent intent = new Intent();
                  intent.putExtras(bundle);
                  activity.setResult(Activity.RESULT_OK, intent);
                  activity.finish();
                  return;
                }
              }

              // This cast requires the context to be an Activity when the row was not opened from
              // the map.
              MapActivity.start((Activity) context, bundle);
            }
          }
        });

        mDiveSpotName.setText(itemInfo.getPrimaryText());
        mDiveSpotRegionCountry.setText(itemInfo.getSecondaryText());
      }

    }

    // Runs for every position, so a recycled row always gets the description container's
    // visibility reset.
    CharSequence description = mDiveSpotRegionCountry.getText();
    // Null or empty text counts as no description, which hides the whole container.
    boolean hasDescription = description != null && !description.toString().isEmpty();
    mDescriptionContainer.setVisibility(hasDescription? View.VISIBLE : View.GONE);

    // selected entries show the highlighted location marker
    GenericDraweeHierarchy hierarchy = mAvatar != null? mAvatar.getHierarchy() : null;
    // This runs after every branch, so a selected entry's marker overrides any placeholder chosen
    // above.
    if (itemInfo.isSelected() && hierarchy != null) {
      hierarchy.setPlaceholderImage(R.drawable.ic_searched_location_selected);
    }

    // A given listener replaces the branch handler, so a tap then only reports the entry and skips
    // the result, navigation and analytics set above.
    if (listener != null) {
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          listener.onEntryChanged(itemInfo);
        }
      });
    }
  }

  /**
   * Bolds every case-insensitive occurrence of each space-separated word of keyword in value. For
   * example, with value Blue Hole and keyword blue ho, characters 0 to 4 and 5 to 7 are bolded.
   */
  private SpannableStringBuilder highlightKeyword(String value,
                                                  String keyword) {

    SpannableStringBuilder builder = new SpannableStringBuilder(value);

    if (!TextUtils.isEmpty(keyword)) {
      // Splitting on single spaces turns "a  b" into a, an empty part and b; the empty part is
      // skipped below.
      String[] keywords = keyword.split(" ");

      for (String key : keywords) {
        if (!TextUtils.isEmpty(key)) {
          // Offsets from the lowercased string are applied to the original; lowercasing char by
          // char keeps the string's length so they line up.
          String lcValue = lowerCaseKeepingLength(value);
          String lcKeyword = lowerCaseKeepingLength(key);

          // The search resumes after the end of each match, so matches never overlap: in aaa, the
          // key aa matches only at index 0.
          int start = lcValue.indexOf(lcKeyword);
          while (start >= 0) {
            // A new span is created for each match because setting the same span object again
            // would move it rather than add a second range.
            StyleSpan BOLD_SPAN = new StyleSpan(Typeface.BOLD);
            // The span length uses the original key, which has the same length as its lowercased
            // form.
            builder.setSpan(BOLD_SPAN, start, start + key.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            start = lcValue.indexOf(lcKeyword, start + key.length());
          }
        }
      }
    }

    return builder;
  }

  /**
   * Returns a string the same length as s, with each char lowercased on its own; s must be
   * non-null.
   */
  private static String lowerCaseKeepingLength(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = Character.toLowerCase(chars[i]);
    }
    return new String(chars);
  }

  private void trackMapSearch(final LogEntryInfo item, final String text) {
    // Spot entries are logged with one source label and text places with another, matching the two
    // branches of bind at position 0.
    final String type = item.isSpotKind()? "coralwave" : "google";
    // Text entries use their primary text as the target and their text value as the id.
    final String target = item.isSpotKind()? item.getDiveSpot().getDiveSpotName() : item.getPrimaryText().toString();
    final String status = text;
    final String diveSpotId = item.isSpotKind()?
        item.getDiveSpot().getServerDiveSpotId() :
        item.getTextValue();

    // The map is filled from the captured final locals when the event is logged.
    EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.mapDiveSpotSearchEvent, new HashMap<String, String>() {{
      put("type", type);
      put("target", target);
      put("status", status);
      put("diveSpotId", diveSpotId);
    }});
  }

  /**
   * Logs a planet search click. Text entries count as Google region searches. Map items take the
   * first SearchType whose model class matches the item's class, so the order of
   * SearchType.values() decides between overlapping types.
   */
  private void trackPlanetSearch(final LogEntryInfo item, final String text) {
    SearchSource source;
    SearchType type;
    String targetId;

    if (item.isTextKind()) {
      type = SearchType.REGION;
      targetId = item.getTextValue();
      source = SearchSource.GOOGLE;
    } else {
      SearchType target = null;
      for (SearchType option : SearchType.values()) {
        // isAssignableFrom lets subclasses of a model class match as well.
        if (option.modelClass.isAssignableFrom(item.getItem().getClass())) {
          target = option;
          break;
        }
      }
      type = target;
      targetId = item.getItem().getId();
      source = SearchSource.DEEP_BLU;
    }

    // Nothing is logged when no SearchType matched, the item has no id, or the search text is
    // null.
    if (type != null && targetId != null && text != null) {
      final SearchSource finalSource = source;
      final SearchType finalType = type;
      final String finalTargetId = targetId;
      EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickPlanetSearchEvent, new HashMap<String, String>() {
        {
          put("type", finalType.value);
          put("target", finalTargetId);
          put("source", finalSource.value);
          put("keyword", text);
        }
      });
    }
  }
}
