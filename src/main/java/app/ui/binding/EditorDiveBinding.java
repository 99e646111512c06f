/*
 * Declares the binding type for an editor page layout: public final view fields, a bindable
 * BasicInfoPage, and an abstract setViewModel that a concrete subclass implements. A subclass
 * passes the views of the layout to the protected constructor, which hands the root to
 * ViewDataBinding and stores the views. Code that uses the binding then reaches the views through
 * the fields and the page through getViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.common.widget.CombineReviewCommonLayout;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.BasicInfoPage;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.EditorDiveDepthTimeView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.EditorDiveSpotDisplayView;
import com.google.android.material.tabs.TabLayout;

public abstract class EditorDiveBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected BasicInfoPage viewModel;
  // views
  @NonNull
  public final EditorDiveDepthTimeView depthTimeView;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final EditorDiveSpotDisplayView spotDisplayView;
  @NonNull
  public final CombineReviewCommonLayout reviewLayout;
  @NonNull
  public final AppCompatImageView imageView;
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final TabLayout secondTabLayout;
  @NonNull
  public final AppCompatSpinner firstSpinner;
  @NonNull
  public final AppCompatSpinner secondSpinner;
  /**
   * This is a second RecyclerView, distinct from recyclerView, just as secondTabLayout is distinct
   * from tabLayout.
   */
  @NonNull
  public final RecyclerView secondRecyclerView;
  // getters & setters
  public abstract void setViewModel(@Nullable BasicInfoPage viewModel);
  @Nullable
  public BasicInfoPage getViewModel() {
    // Returns the stored field directly, which is null before any page is set.
    return viewModel;
  }

  protected EditorDiveBinding(Object _bindingComponent, View _root, int _localFieldCount
    , EditorDiveDepthTimeView depthTimeView
    , TabLayout tabLayout
    , TextView timeLabelView
    , RecyclerView recyclerView
    , TextView sacCardView
    , EditorDiveSpotDisplayView spotDisplayView
    , CombineReviewCommonLayout reviewLayout
    , AppCompatImageView imageView
    , ImageView imageAddButton
    , ImageView photoAddButton
    , ScrollView scrollView
    , TabLayout secondTabLayout
    , TextView secondLabelView
    , AppCompatSpinner firstSpinner
    , AppCompatSpinner secondSpinner
    , RecyclerView secondRecyclerView
    , TextView secondCardView
  ) {
    // _localFieldCount tells ViewDataBinding how many observable fields this binding watches.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view field is assigned once here and, being final, never changes afterwards.
    this.depthTimeView = depthTimeView;
    this.tabLayout = tabLayout;
    this.recyclerView = recyclerView;
    this.spotDisplayView = spotDisplayView;
    this.reviewLayout = reviewLayout;
    this.imageView = imageView;
    this.scrollView = scrollView;
    this.secondTabLayout = secondTabLayout;
    this.firstSpinner = firstSpinner;
    this.secondSpinner = secondSpinner;
    this.secondRecyclerView = secondRecyclerView;
  }
}
