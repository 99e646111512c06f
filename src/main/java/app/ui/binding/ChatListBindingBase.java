/*
 * Holds view references for a chat list screen binding and passes the binding component, root and
 * observed-field count straight to ViewDataBinding. Subclasses supply the mapped views through the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.common.widget.SearchBar;
import com.evtadex.android.evtadex.screen.main.im.widget.ChatListView;

public abstract class ChatListBindingBase extends ViewDataBinding {
  @NonNull
  public final ChatListView chatList;

  @NonNull
  public final View contentView;

  @NonNull
  public final TextView titleView;

  /**
   * Receives seven views but stores only chatList, contentView and titleView as public fields. The
   * empty view, search bar, search layout and search text are not kept here.
   */
  protected ChatListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ChatListView chatList, View contentView, RelativeLayout emptyView, SearchBar searchBar,
      FrameLayout searchLayout, TextView titleView, TextView searchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatList = chatList;
    this.contentView = contentView;
    this.titleView = titleView;
  }
}
