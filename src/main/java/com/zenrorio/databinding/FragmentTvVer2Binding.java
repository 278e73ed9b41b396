/*
 * Binds the TV guide screen layout: a TvGuideFrameLayout root holding a fading frame, a load
 * progress bar, a MotionLayout scene and three included copies of the categories page layout. bind
 * finds each view by ID, and for the three included roots it immediately runs
 * FragmentTvCategoriesBinding.bind. As a result, the object exposes nested bindings instead of raw
 * views. Categories, channels and programs each carry their own progressBar, grid, lost-signal
 * text and background.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.TvGuideFrameLayout;

public final class FragmentTvVer2Binding implements ViewBinding {
  @NonNull
  private final TvGuideFrameLayout rootView;

  @NonNull
  public final FrameLayout fading;

  @NonNull
  public final ProgressBar loadProgressBar;

  /**
   * Nested binding for the included view with ID tv_categories_view; its getRoot returns that
   * included view.
   */
  @NonNull
  public final FragmentTvCategoriesBinding tvCategoriesView;

  @NonNull
  public final FragmentTvCategoriesBinding tvChannelsView;

  @NonNull
  public final FragmentTvCategoriesBinding tvProgramsView;

  @NonNull
  public final MotionLayout tvScene;

  private FragmentTvVer2Binding(@NonNull TvGuideFrameLayout rootView, @NonNull FrameLayout fading,
      @NonNull ProgressBar loadProgressBar, @NonNull FragmentTvCategoriesBinding tvCategoriesView,
      @NonNull FragmentTvCategoriesBinding tvChannelsView,
      @NonNull FragmentTvCategoriesBinding tvProgramsView, @NonNull MotionLayout tvScene) {
    this.rootView = rootView;
    this.fading = fading;
    this.loadProgressBar = loadProgressBar;
    this.tvCategoriesView = tvCategoriesView;
    this.tvChannelsView = tvChannelsView;
    this.tvProgramsView = tvProgramsView;
    this.tvScene = tvScene;
  }

  @Override
  @NonNull
  public TvGuideFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvVer2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvVer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as this layout's root so bind can cast it. addView then
    // attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tv_ver2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvVer2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fading;
      FrameLayout fading = ViewBindings.findChildViewById(rootView, id);
      if (fading == null) {
        break missingId;
      }

      id = R.id.loadProgressBar;
      ProgressBar loadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_categories_view;
      View tvCategoriesView = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoriesView == null) {
        break missingId;
      }
      // If this nested bind fails, FragmentTvCategoriesBinding throws with the inner missing ID,
      // not tv_categories_view. The failure happens before tv_channels_view or tv_scene are looked
      // up.
      FragmentTvCategoriesBinding binding_tvCategoriesView = FragmentTvCategoriesBinding.bind(tvCategoriesView);

      id = R.id.tv_channels_view;
      View tvChannelsView = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelsView == null) {
        break missingId;
      }
      FragmentTvCategoriesBinding binding_tvChannelsView = FragmentTvCategoriesBinding.bind(tvChannelsView);

      id = R.id.tv_programs_view;
      View tvProgramsView = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramsView == null) {
        break missingId;
      }
      FragmentTvCategoriesBinding binding_tvProgramsView = FragmentTvCategoriesBinding.bind(tvProgramsView);

      id = R.id.tv_scene;
      MotionLayout tvScene = ViewBindings.findChildViewById(rootView, id);
      if (tvScene == null) {
        break missingId;
      }

      // Reached only after all three nested bindings succeed and the scene is found; the cast
      // throws unless the root is a TvGuideFrameLayout.
      return new FragmentTvVer2Binding((TvGuideFrameLayout) rootView, fading, loadProgressBar,
          binding_tvCategoriesView, binding_tvChannelsView, binding_tvProgramsView, tvScene);
    }
    // Only the outer lookups reach this point, so the message names fading, loadProgressBar, one
    // of the three include IDs, or tv_scene.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
