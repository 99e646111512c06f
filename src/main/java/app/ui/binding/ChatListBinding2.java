/*
 * Binds a RelativeLayout root that holds the RecyclerView kept by RecyclerListBinding, and has no
 * variables of its own. Its one dirty bit marks a full rebind, and executeBindings only clears
 * that bit without writing to any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;

public class ChatListBinding2 extends RecyclerListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The list is found by id and stored in slot 1; slot 0 holds the root layout.
    sViewsWithIds.put(R.id.rv_chat_list, 1);
  }

  // bit 0: full rebind
  private long mDirtyFlags = -1L;

  @NonNull
  private final RelativeLayout rootLayout;

  public ChatListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ChatListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
    );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the lookup tag on the root layout; the list, found by id, is not touched.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Queues the first pass, which resets the flag to 0.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Returns true from construction or invalidateAll until the next executeBindings clears the
    // flag.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;

    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
