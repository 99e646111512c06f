/*
 * Maps Android layout resource ids, root-view tags and binding-variable ids to the objects and
 * names the data binding library asks for, turning an inflated root view into the binding class
 * for its layout. getDataBinder first converts an R.layout id to a small local index through
 * layoutIds, then checks that the view's tag string names that same layout before it builds the
 * matching binding from the component and view. getLayoutId runs the other way, from a tag string
 * back to an R.layout id, and convertBrIdToString turns a numeric variable id into its name. All
 * lookup tables are static, are filled once in static initializers, and are only read afterwards
 * by the shown methods. collectDependencies returns the base-adapters mapper so the library can
 * resolve its ids alongside these.
 */
package app.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.ui.binding.BookingHeaderBinding;
import app.ui.binding.BookingItemBindingImpl;
import app.ui.binding.BookingListBindingImpl;
import app.ui.binding.BookingListScreenBindingImpl;
import app.ui.binding.BookingMessageBindingImpl;
import app.ui.binding.BookingSummaryBinding;
import app.ui.binding.BreadcrumbPathBinding;
import app.ui.binding.ChatListBinding;
import app.ui.binding.ChatListBinding2;
import app.ui.binding.DateItemBinding;
import app.ui.binding.DepthEntryBinding;
import app.ui.binding.FenveTixEditorBinding;
import app.ui.binding.DivePackageSummaryBindingImpl;
import app.ui.binding.DiveSpotDetailBinding;
import app.ui.binding.DiveSpotInfoBinding;
import app.ui.binding.DiveSpotSearchBinding;
import app.ui.binding.FragmentBookingOwnerOrderingBinding;
import app.ui.binding.LoadingAnimationBinding;
import app.ui.binding.LogEditorToolCategoryBinding;
import app.ui.binding.LogEditorToolCategoryBinding2;
import app.ui.binding.LogEditorToolsBindingImpl;
import app.ui.binding.MediaEditorBinding;
import app.ui.binding.OrganizationOrderBinding;
import app.ui.binding.OrganizationProfileBindingImpl;
import app.ui.binding.SearchBarBindingImpl;
import app.ui.binding.TextBinding;
import app.ui.binding.TextInputBinding;
import app.ui.binding.TitleContentBindingImpl;
import app.ui.binding.UserItemBinding;
import app.ui.binding.UserMessageItemBinding;
import app.ui.binding.WidgetBookingListItemBinding;
import app.ui.binding.WidgetBookingOrderSummaryBinding;
import app.ui.binding.WidgetSimpleCurrencyListItemBinding;
import app.ui.binding.WidgetSimpleQuantityListItemBinding;

import com.evtadex.android.evtadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so a 0 in
   * getDataBinder can only mean the layout id is not one of these. Each value must stay unique and
   * must appear both as a value in layoutIds and as a case label in the getDataBinder switch.
   */
  private static final int LAYOUT_CHATLISTITEM = 1;

  private static final int LAYOUT_FRAGMENTBOOKINGCLIENTORDERING = 2;

  private static final int LAYOUT_FRAGMENTBOOKINGLIST = 3;

  private static final int LAYOUT_FRAGMENTBOOKINGORDERDETAIL = 4;

  private static final int LAYOUT_FRAGMENTBOOKINGOWNERORDERING = 5;

  private static final int LAYOUT_FRAGMENTCHATLIST = 6;

  private static final int LAYOUT_FRAGMENTMAINLOGEDITORAIRTANKV2 = 7;

  private static final int LAYOUT_FRAGMENTMAINLOGEDITORCONDITIONSV2 = 8;

  private static final int LAYOUT_FRAGMENTMAINLOGEDITORGEARV2 = 9;

  private static final int LAYOUT_FRAGMENTMAINLOGEDITORV2 = 10;

  private static final int LAYOUT_FRAGMENTTAGLOCATIONSEARCH = 11;

  private static final int LAYOUT_ITEMBOOKINGLISTHEADERBAR = 12;

  private static final int LAYOUT_ITEMDIVESPOTSOVERVIEW = 13;

  private static final int LAYOUT_ITEMLOADINGBOOKING = 14;

  private static final int LAYOUT_ITEMPOSTEDITMEDIA = 15;

  private static final int LAYOUT_WIDGETBOOKINGBUSINESSINFOITEM = 16;

  private static final int LAYOUT_WIDGETBOOKINGLIST = 17;

  private static final int LAYOUT_WIDGETBOOKINGLISTITEM = 18;

  private static final int LAYOUT_WIDGETBOOKINGLISTSECTIONTITLEITEM = 19;

  private static final int LAYOUT_WIDGETBOOKINGORDERSUMMARY = 20;

  private static final int LAYOUT_WIDGETBOOKINGUSERINFOITEM = 21;

  private static final int LAYOUT_WIDGETBREADCRUMB = 22;

  private static final int LAYOUT_WIDGETCHATLIST = 23;

  private static final int LAYOUT_WIDGETDIVEPACKAGETITLESUMMARY = 24;

  private static final int LAYOUT_WIDGETLOGEDITORDEPTHTIME = 25;

  private static final int LAYOUT_WIDGETMSGVIEWBOOKINGORDER = 26;

  private static final int LAYOUT_WIDGETMSGVIEWMYCUSTOMERSNAPSHOTBOOKINGORDER = 27;

  private static final int LAYOUT_WIDGETMSGVIEWOTHERCUSTOMERSNAPSHOTBOOKINGORDER = 28;

  private static final int LAYOUT_WIDGETSEARCHBAR = 29;

  private static final int LAYOUT_WIDGETSECTIONITEMLIST = 30;

  private static final int LAYOUT_WIDGETSIMPLECURRENCYLISTITEM = 31;

  private static final int LAYOUT_WIDGETSIMPLEDATELISTITEM = 32;

  private static final int LAYOUT_WIDGETSIMPLEQUANTITYLISTITEM = 33;

  /**
   * Highest index in use. A layout added later needs a new unique index here, a put in the static
   * block below, a tag entry in LayoutIds and its own case in getDataBinder; leaving any of these
   * out makes the matching lookup return null or 0 for that layout.
   */
  private static final int LAYOUT_WIDGETSIMPLETEXTLISTITEM = 34;

  // Maps R.layout resource ids to the local LAYOUT_* indices used in the switch below
  private static final SparseIntArray layoutIds = new SparseIntArray(34);

  static {
    // Each put pairs one layout resource with its local index, and the switch in getDataBinder
    // works on these small indices rather than on the resource ids. Example:
    // R.layout.widget_search_bar is stored with value 29, which getDataBinder later matches
    // against LAYOUT_WIDGETSEARCHBAR.
    layoutIds.put(R.layout.chat_list_item, LAYOUT_CHATLISTITEM);
    layoutIds.put(R.layout.fragment_booking_client_ordering, LAYOUT_FRAGMENTBOOKINGCLIENTORDERING);
    layoutIds.put(R.layout.fragment_booking_list, LAYOUT_FRAGMENTBOOKINGLIST);
    layoutIds.put(R.layout.fragment_booking_order_detail, LAYOUT_FRAGMENTBOOKINGORDERDETAIL);
    layoutIds.put(R.layout.fragment_booking_owner_ordering, LAYOUT_FRAGMENTBOOKINGOWNERORDERING);
    layoutIds.put(R.layout.fragment_chat_list, LAYOUT_FRAGMENTCHATLIST);
    layoutIds.put(R.layout.fragment_main_log_editor_air_tank_v2, LAYOUT_FRAGMENTMAINLOGEDITORAIRTANKV2);
    layoutIds.put(R.layout.fragment_main_log_editor_conditions_v2, LAYOUT_FRAGMENTMAINLOGEDITORCONDITIONSV2);
    layoutIds.put(R.layout.fragment_main_log_editor_gear_v2, LAYOUT_FRAGMENTMAINLOGEDITORGEARV2);
    layoutIds.put(R.layout.fragment_main_log_editor_v2, LAYOUT_FRAGMENTMAINLOGEDITORV2);
    layoutIds.put(R.layout.fragment_tag_location_search, LAYOUT_FRAGMENTTAGLOCATIONSEARCH);
    layoutIds.put(R.layout.item_booking_list_header_bar, LAYOUT_ITEMBOOKINGLISTHEADERBAR);
    layoutIds.put(R.layout.item_dive_spots_overview, LAYOUT_ITEMDIVESPOTSOVERVIEW);
    layoutIds.put(R.layout.item_loading_booking, LAYOUT_ITEMLOADINGBOOKING);
    layoutIds.put(R.layout.item_post_edit_media, LAYOUT_ITEMPOSTEDITMEDIA);
    layoutIds.put(R.layout.widget_booking_business_info_item, LAYOUT_WIDGETBOOKINGBUSINESSINFOITEM);
    layoutIds.put(R.layout.widget_booking_list, LAYOUT_WIDGETBOOKINGLIST);
    layoutIds.put(R.layout.widget_booking_list_item, LAYOUT_WIDGETBOOKINGLISTITEM);
    layoutIds.put(R.layout.widget_booking_list_section_title_item, LAYOUT_WIDGETBOOKINGLISTSECTIONTITLEITEM);
    layoutIds.put(R.layout.widget_booking_order_summary, LAYOUT_WIDGETBOOKINGORDERSUMMARY);
    layoutIds.put(R.layout.widget_booking_user_info_item, LAYOUT_WIDGETBOOKINGUSERINFOITEM);
    layoutIds.put(R.layout.widget_breadcrumb, LAYOUT_WIDGETBREADCRUMB);
    layoutIds.put(R.layout.widget_chat_list, LAYOUT_WIDGETCHATLIST);
    layoutIds.put(R.layout.widget_dive_package_title_summary, LAYOUT_WIDGETDIVEPACKAGETITLESUMMARY);
    layoutIds.put(R.layout.widget_log_editor_depth_time, LAYOUT_WIDGETLOGEDITORDEPTHTIME);
    layoutIds.put(R.layout.widget_msg_view_booking_order, LAYOUT_WIDGETMSGVIEWBOOKINGORDER);
    layoutIds.put(R.layout.widget_msg_view_my_customer_snapshot_booking_order, LAYOUT_WIDGETMSGVIEWMYCUSTOMERSNAPSHOTBOOKINGORDER);
    layoutIds.put(R.layout.widget_msg_view_other_customer_snapshot_booking_order, LAYOUT_WIDGETMSGVIEWOTHERCUSTOMERSNAPSHOTBOOKINGORDER);
    layoutIds.put(R.layout.widget_search_bar, LAYOUT_WIDGETSEARCHBAR);
    layoutIds.put(R.layout.widget_section_item_list, LAYOUT_WIDGETSECTIONITEMLIST);
    layoutIds.put(R.layout.widget_simple_currency_list_item, LAYOUT_WIDGETSIMPLECURRENCYLISTITEM);
    layoutIds.put(R.layout.widget_simple_date_list_item, LAYOUT_WIDGETSIMPLEDATELISTITEM);
    layoutIds.put(R.layout.widget_simple_quantity_list_item, LAYOUT_WIDGETSIMPLEQUANTITYLISTITEM);
    layoutIds.put(R.layout.widget_simple_text_list_item, LAYOUT_WIDGETSIMPLETEXTLISTITEM);
  }

  /**
   * Holds the variable-id-to-name table in its own nested class, so the JVM builds the table only
   * when convertBrIdToString first reads BrIds.brIdNames, not when AppDataBinderMapper itself is
   * loaded. Class initialization runs once and is thread-safe, and nothing in this class changes
   * the array afterwards.
   */
  private static class BrIds {
    /**
     * The constructor argument is only an initial capacity; the array grows if more entries are
     * put.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(40);

    static {
      // Id 0 is "_all", the id data binding uses to signal that every bound property of an object
      // changed; the ids after it are the binding variable and property names used by the layouts.
      brIdNames.put(0, "_all");
      brIdNames.put(1, "isServiceSelected");
      brIdNames.put(2, "enableLoadingAnim");
      brIdNames.put(3, "editableIcon");
      brIdNames.put(4, "userData");
      brIdNames.put(5, "orgData");
      brIdNames.put(6, "containerBg");
      brIdNames.put(7, "icon");
      brIdNames.put(8, "listener");
      brIdNames.put(9, "isSupportClear");
      brIdNames.put(10, "description");
      brIdNames.put(11, "unreadCount");
      brIdNames.put(12, "title");
      brIdNames.put(13, "isNetworkConnected");
      brIdNames.put(14, "currency");
      brIdNames.put(15, "regionText");
      brIdNames.put(16, "periodColor");
      brIdNames.put(17, "text");
      brIdNames.put(18, "calendar");
      brIdNames.put(19, "amount");
      brIdNames.put(20, "quantity");
      brIdNames.put(21, "textSize");
      brIdNames.put(22, "isEditMode");
      brIdNames.put(23, "disableDefaultPadding");
      brIdNames.put(24, "editorViewModel");
      brIdNames.put(25, "gearViewModel");
      brIdNames.put(26, "airTankViewModel");
      brIdNames.put(27, "regionColor");
      brIdNames.put(28, "textColor");
      brIdNames.put(29, "mainViewModel");
      brIdNames.put(30, "maxUnreadCount");
      brIdNames.put(31, "hintText");
      brIdNames.put(32, "hint");
      brIdNames.put(33, "name");
      brIdNames.put(34, "serviceData");
      brIdNames.put(35, "orderData");
      brIdNames.put(36, "isSearchMode");
      brIdNames.put(37, "conditionsViewModel");
      brIdNames.put(38, "bookingNumber");
    }
  }

  /**
   * Maps tag strings to layout resource ids, again inside a nested holder, so this HashMap is
   * built only on the first call of getLayoutId that passes a non-null tag. Each key is "layout/"
   * plus the layout file name plus "_0".
   */
  private static class LayoutIds {
    /**
     * The constructor argument is an initial capacity only; the map still accepts entries beyond
     * it.
     */
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(34);

    static {
      // Keys must match, character for character, the tag strings compared in getDataBinder; a
      // mismatch would make getLayoutId return 0 for a view that getDataBinder accepts.
      layoutIdsByTag.put("layout/chat_list_item_0", R.layout.chat_list_item);
      layoutIdsByTag.put("layout/fragment_booking_client_ordering_0", R.layout.fragment_booking_client_ordering);
      layoutIdsByTag.put("layout/fragment_booking_list_0", R.layout.fragment_booking_list);
      layoutIdsByTag.put("layout/fragment_booking_order_detail_0", R.layout.fragment_booking_order_detail);
      layoutIdsByTag.put("layout/fragment_booking_owner_ordering_0", R.layout.fragment_booking_owner_ordering);
      layoutIdsByTag.put("layout/fragment_chat_list_0", R.layout.fragment_chat_list);
      layoutIdsByTag.put("layout/fragment_main_log_editor_air_tank_v2_0", R.layout.fragment_main_log_editor_air_tank_v2);
      layoutIdsByTag.put("layout/fragment_main_log_editor_conditions_v2_0", R.layout.fragment_main_log_editor_conditions_v2);
      layoutIdsByTag.put("layout/fragment_main_log_editor_gear_v2_0", R.layout.fragment_main_log_editor_gear_v2);
      layoutIdsByTag.put("layout/fragment_main_log_editor_v2_0", R.layout.fragment_main_log_editor_v2);
      layoutIdsByTag.put("layout/fragment_tag_location_search_0", R.layout.fragment_tag_location_search);
      layoutIdsByTag.put("layout/item_booking_list_header_bar_0", R.layout.item_booking_list_header_bar);
      layoutIdsByTag.put("layout/item_dive_spots_overview_0", R.layout.item_dive_spots_overview);
      layoutIdsByTag.put("layout/item_loading_booking_0", R.layout.item_loading_booking);
      layoutIdsByTag.put("layout/item_post_edit_media_0", R.layout.item_post_edit_media);
      layoutIdsByTag.put("layout/widget_booking_business_info_item_0", R.layout.widget_booking_business_info_item);
      layoutIdsByTag.put("layout/widget_booking_list_0", R.layout.widget_booking_list);
      layoutIdsByTag.put("layout/widget_booking_list_item_0", R.layout.widget_booking_list_item);
      layoutIdsByTag.put("layout/widget_booking_list_section_title_item_0", R.layout.widget_booking_list_section_title_item);
      layoutIdsByTag.put("layout/widget_booking_order_summary_0", R.layout.widget_booking_order_summary);
      layoutIdsByTag.put("layout/widget_booking_user_info_item_0", R.layout.widget_booking_user_info_item);
      layoutIdsByTag.put("layout/widget_breadcrumb_0", R.layout.widget_breadcrumb);
      layoutIdsByTag.put("layout/widget_chat_list_0", R.layout.widget_chat_list);
      layoutIdsByTag.put("layout/widget_dive_package_title_summary_0", R.layout.widget_dive_package_title_summary);
      layoutIdsByTag.put("layout/widget_log_editor_depth_time_0", R.layout.widget_log_editor_depth_time);
      layoutIdsByTag.put("layout/widget_msg_view_booking_order_0", R.layout.widget_msg_view_booking_order);
      layoutIdsByTag.put("layout/widget_msg_view_my_customer_snapshot_booking_order_0", R.layout.widget_msg_view_my_customer_snapshot_booking_order);
      layoutIdsByTag.put("layout/widget_msg_view_other_customer_snapshot_booking_order_0", R.layout.widget_msg_view_other_customer_snapshot_booking_order);
      layoutIdsByTag.put("layout/widget_search_bar_0", R.layout.widget_search_bar);
      layoutIdsByTag.put("layout/widget_section_item_list_0", R.layout.widget_section_item_list);
      layoutIdsByTag.put("layout/widget_simple_currency_list_item_0", R.layout.widget_simple_currency_list_item);
      layoutIdsByTag.put("layout/widget_simple_date_list_item_0", R.layout.widget_simple_date_list_item);
      layoutIdsByTag.put("layout/widget_simple_quantity_list_item_0", R.layout.widget_simple_quantity_list_item);
      layoutIdsByTag.put("layout/widget_simple_text_list_item_0", R.layout.widget_simple_text_list_item);
    }
  }

  /**
   * Returns null when layoutId is not one of this mapper's layouts. For a known layout it demands
   * a non-null tag equal to that layout's tag string and throws otherwise, so a non-null result is
   * always the binding built for the requested layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 from SparseIntArray.get. Example: R.layout.widget_breadcrumb
    // gives 22, while a resource id never put in layoutIds gives 0, and the method then falls
    // straight to return null without reading the tag.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Because every LAYOUT_* value is at least 1, this positive test alone separates this mapper's
    // layouts from all others.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views from other layouts may carry any tag, or
      // none, without causing an error here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag fails here with a plain RuntimeException,
        // before the switch is reached.
        throw new RuntimeException("view must have a tag");
      }
      // The root view's tag must match the layout the binding was generated for
      switch(localizedLayoutId) {
        // Every case has the same shape: compare the tag with the expected "layout/<name>_0"
        // string, build that binding from the component and view when they are equal, and
        // otherwise throw IllegalArgumentException naming the layout and the tag received.
        case  LAYOUT_CHATLISTITEM: {
          // The constant string is the receiver of equals, so a tag of any type can be passed in;
          // a non-String tag is never equal and reaches the throw, where its toString appears in
          // the message.
          if ("layout/chat_list_item_0".equals(tag)) {
            // The binding class names differ from the layout names, so this switch, not any naming
            // rule, ties chat_list_item to UserMessageItemBinding; renaming or swapping a binding
            // class means editing its case here.
            return new UserMessageItemBinding(component, view);
          }
          // Reached when a view inflated from another layout is passed with this layout's id,
          // since its tag then names the other layout.
          throw new IllegalArgumentException("The tag for chat_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKINGCLIENTORDERING: {
          if ("layout/fragment_booking_client_ordering_0".equals(tag)) {
            return new DivePackageSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_booking_client_ordering is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKINGLIST: {
          if ("layout/fragment_booking_list_0".equals(tag)) {
            return new BookingListScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_booking_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKINGORDERDETAIL: {
          if ("layout/fragment_booking_order_detail_0".equals(tag)) {
            return new BookingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_booking_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKINGOWNERORDERING: {
          if ("layout/fragment_booking_owner_ordering_0".equals(tag)) {
            return new FragmentBookingOwnerOrderingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_booking_owner_ordering is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATLIST: {
          if ("layout/fragment_chat_list_0".equals(tag)) {
            return new ChatListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINLOGEDITORAIRTANKV2: {
          if ("layout/fragment_main_log_editor_air_tank_v2_0".equals(tag)) {
            return new LogEditorToolsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_log_editor_air_tank_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINLOGEDITORCONDITIONSV2: {
          if ("layout/fragment_main_log_editor_conditions_v2_0".equals(tag)) {
            return new LogEditorToolCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_log_editor_conditions_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINLOGEDITORGEARV2: {
          if ("layout/fragment_main_log_editor_gear_v2_0".equals(tag)) {
            return new LogEditorToolCategoryBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_log_editor_gear_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINLOGEDITORV2: {
          if ("layout/fragment_main_log_editor_v2_0".equals(tag)) {
            return new FenveTixEditorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_log_editor_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTAGLOCATIONSEARCH: {
          if ("layout/fragment_tag_location_search_0".equals(tag)) {
            return new DiveSpotSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tag_location_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOOKINGLISTHEADERBAR: {
          if ("layout/item_booking_list_header_bar_0".equals(tag)) {
            return new BookingHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_booking_list_header_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIVESPOTSOVERVIEW: {
          if ("layout/item_dive_spots_overview_0".equals(tag)) {
            return new DiveSpotDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dive_spots_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOADINGBOOKING: {
          if ("layout/item_loading_booking_0".equals(tag)) {
            return new LoadingAnimationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_loading_booking is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTEDITMEDIA: {
          if ("layout/item_post_edit_media_0".equals(tag)) {
            return new MediaEditorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_edit_media is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOOKINGBUSINESSINFOITEM: {
          if ("layout/widget_booking_business_info_item_0".equals(tag)) {
            return new OrganizationProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_booking_business_info_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOOKINGLIST: {
          if ("layout/widget_booking_list_0".equals(tag)) {
            return new BookingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_booking_list is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOOKINGLISTITEM: {
          if ("layout/widget_booking_list_item_0".equals(tag)) {
            return new WidgetBookingListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_booking_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOOKINGLISTSECTIONTITLEITEM: {
          if ("layout/widget_booking_list_section_title_item_0".equals(tag)) {
            return new TextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_booking_list_section_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOOKINGORDERSUMMARY: {
          if ("layout/widget_booking_order_summary_0".equals(tag)) {
            return new WidgetBookingOrderSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_booking_order_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOOKINGUSERINFOITEM: {
          if ("layout/widget_booking_user_info_item_0".equals(tag)) {
            return new UserItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_booking_user_info_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBREADCRUMB: {
          if ("layout/widget_breadcrumb_0".equals(tag)) {
            return new BreadcrumbPathBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_breadcrumb is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETCHATLIST: {
          if ("layout/widget_chat_list_0".equals(tag)) {
            return new ChatListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_chat_list is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETDIVEPACKAGETITLESUMMARY: {
          if ("layout/widget_dive_package_title_summary_0".equals(tag)) {
            return new DiveSpotInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_dive_package_title_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETLOGEDITORDEPTHTIME: {
          if ("layout/widget_log_editor_depth_time_0".equals(tag)) {
            return new DepthEntryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_log_editor_depth_time is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETMSGVIEWBOOKINGORDER: {
          if ("layout/widget_msg_view_booking_order_0".equals(tag)) {
            return new OrganizationOrderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_msg_view_booking_order is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETMSGVIEWMYCUSTOMERSNAPSHOTBOOKINGORDER: {
          if ("layout/widget_msg_view_my_customer_snapshot_booking_order_0".equals(tag)) {
            return new BookingSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_msg_view_my_customer_snapshot_booking_order is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETMSGVIEWOTHERCUSTOMERSNAPSHOTBOOKINGORDER: {
          if ("layout/widget_msg_view_other_customer_snapshot_booking_order_0".equals(tag)) {
            return new BookingMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_msg_view_other_customer_snapshot_booking_order is invalid. Received: " + tag);
        }
        // Worked case: layoutId R.layout.widget_search_bar maps to 29, a tag of
        // "layout/widget_search_bar_0" matches, and a new SearchBarBindingImpl is returned. A tag
        // of "layout/widget_breadcrumb_0" on the same call throws instead, because the tag must
        // match the requested layout, not just any known layout.
        case  LAYOUT_WIDGETSEARCHBAR: {
          if ("layout/widget_search_bar_0".equals(tag)) {
            return new SearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_search_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETSECTIONITEMLIST: {
          if ("layout/widget_section_item_list_0".equals(tag)) {
            return new TitleContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_section_item_list is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETSIMPLECURRENCYLISTITEM: {
          if ("layout/widget_simple_currency_list_item_0".equals(tag)) {
            return new WidgetSimpleCurrencyListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_simple_currency_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETSIMPLEDATELISTITEM: {
          if ("layout/widget_simple_date_list_item_0".equals(tag)) {
            return new DateItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_simple_date_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETSIMPLEQUANTITYLISTITEM: {
          if ("layout/widget_simple_quantity_list_item_0".equals(tag)) {
            return new WidgetSimpleQuantityListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_simple_quantity_list_item is invalid. Received: " + tag);
        }
        // Last index; every value from 1 up to this one has a case that either returns or throws.
        case  LAYOUT_WIDGETSIMPLETEXTLISTITEM: {
          if ("layout/widget_simple_text_list_item_0".equals(tag)) {
            return new TextInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_simple_text_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is missing from layoutIds, since each index stored there has a
    // case that returns or throws.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id; 0 is returned for a null or
   * unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before LayoutIds is touched, so it never triggers building the tag map.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/widget_breadcrumb_0" yields R.layout.widget_breadcrumb, while
    // "layout/widget_breadcrumb_1" is absent and yields null; the null test on the next line is
    // needed because unboxing a null Integer would throw NullPointerException.
    Integer tmpVal = LayoutIds.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric variable id back into its name, such as 12 into "title" or 38 into
   * "bookingNumber".
   */
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id that was never put, so ids outside the table,
    // negative ones included, come back as null rather than throwing.
    String tmpVal = BrIds.brIdNames.get(id);
    return tmpVal;
  }

  /**
   * Array form of getDataBinder, taking the root views of a layout as an array instead of a single
   * view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null here, before views[0] is read, since reading it would
    // otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same index lookup as the single-view form; an unknown layout id gives 0 and skips the tag
    // check entirely.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; a missing tag on a known layout throws, just as in
      // the single-view form.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // There are no per-layout cases in this form, so both unknown layouts and tagged known layouts
    // end at this return.
    return null;
  }

  /**
   * Lists the other mappers that are consulted together with this one; here that is a single
   * DataBinderMapperImpl from the base adapters package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single entry added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on every call, and this class keeps no reference to it.
    result.add(new DataBinderMapperImpl());
    return result;
  }
}
