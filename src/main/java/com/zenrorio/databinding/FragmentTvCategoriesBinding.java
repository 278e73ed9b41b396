/*
 * Binds the layout for one TV guide list page: a TvFragmentChildContainerFrameLayout root holding
 * a progress bar, a vertical grid, a lost-signal text and a bounded background frame. inflate
 * delegates to bind, which resolves the four children by ID in order and throws on the first one
 * missing. FragmentTvVer2Binding calls bind on three included copies of this layout, so changing
 * these IDs affects all three.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.TvFragmentChildContainerFrameLayout;
import com.zenrorio.feature.tvguide.ui.TvPageVerticalGridView;
import com.zenrorio.ui.custom.BoundedFrameLayout;

public final class FragmentTvCategoriesBinding implements ViewBinding {
  @NonNull
  private final TvFragmentChildContainerFrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TvPageVerticalGridView rvTvVerticalGrid;

  @NonNull
  public final AppCompatTextView tvLostSignal;

  @NonNull
  public final BoundedFrameLayout vgBackground;

  private FragmentTvCategoriesBinding(
      @NonNull TvFragmentChildContainerFrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TvPageVerticalGridView rvTvVerticalGrid, @NonNull AppCompatTextView tvLostSignal,
      @NonNull BoundedFrameLayout vgBackground) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvTvVerticalGrid = rvTvVerticalGrid;
    this.tvLostSignal = tvLostSignal;
    this.vgBackground = vgBackground;
  }

  @Override
  @NonNull
  public TvFragmentChildContainerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind must cast. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_tv_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvCategoriesBinding bind(@NonNull View rootView) {
    // Set before each lookup so that the throw below reports the ID that was missing.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_tv_vertical_grid;
      TvPageVerticalGridView rvTvVerticalGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvTvVerticalGrid == null) {
        break missingId;
      }

      id = R.id.tv_lost_signal;
      AppCompatTextView tvLostSignal = ViewBindings.findChildViewById(rootView, id);
      if (tvLostSignal == null) {
        break missingId;
      }

      id = R.id.vg_background;
      BoundedFrameLayout vgBackground = ViewBindings.findChildViewById(rootView, id);
      if (vgBackground == null) {
        break missingId;
      }

      // The root must be a TvFragmentChildContainerFrameLayout; any other type throws
      // ClassCastException even when all four children exist.
      return new FragmentTvCategoriesBinding((TvFragmentChildContainerFrameLayout) rootView,
          progressBar, rvTvVerticalGrid, tvLostSignal, vgBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
