/*
 * Declares the binding type for a search toolbar layout with one bindable primitive boolean,
 * expanded, which reads false until a value is stored and whose setter a concrete subclass
 * implements. The protected constructor takes the views of the layout and keeps the search field,
 * toolbar, title and subtitle, icon, container and divider in public final fields for callers.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchToolbarBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected boolean expanded;
  // views
  @NonNull
  public final AppCompatEditText searchEditText;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final AppCompatTextView titleText;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final RelativeLayout container;
  /**
   * The divider is typed as a plain View, so any view class can fill that role.
   */
  @NonNull
  public final View divider;
  @NonNull
  public final AppCompatTextView subtitleText;
  // getters & setters
  public abstract void setExpanded(boolean expanded);

  protected SearchToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
    , TextView guestSearchView
    , AppCompatEditText searchEditText
    , Toolbar toolbar
    , AppCompatTextView calLocationText
    , AppCompatTextView titleText
    , View calLocationContainer
    , LinearLayout calendarLayout
    , ImageView iconView
    , AppCompatImageView calIconView
    , RecyclerView guestRV
    , LinearLayout guestLayout
    , LinearLayout guestLayoutTop
    , RelativeLayout container
    , View divider
    , RelativeLayout locationContainer
    , AppCompatTextView subtitleText
    , View locationContainer1
  ) {
    // The superclass receives the binding component, root view and watched field count before the
    // view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.searchEditText = searchEditText;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.iconView = iconView;
    this.container = container;
    this.divider = divider;
    // Being final, all seven view fields are fixed once construction finishes.
    this.subtitleText = subtitleText;
  }
}
