/*
 * Binds fragment_recommendation_vol2. bind requires three views under a ConstraintLayout root: a
 * FrameLayout with id loadActionsProgressBar, a ProgressBar with id loadProgressBar and a
 * VerticalGridViewCustomFocusSearch with id rows_grid. The inflate overloads reach bind after
 * building the tree. All three references are fixed at construction, so later code uses them
 * without repeating any lookup.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.VerticalGridViewCustomFocusSearch;

public final class FragmentRecommendationVol2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout, so the layout's view under this id must be a FrameLayout or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout loadActionsProgressBar;

  @NonNull
  public final ProgressBar loadProgressBar;

  @NonNull
  public final VerticalGridViewCustomFocusSearch rowsGrid;

  private FragmentRecommendationVol2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout loadActionsProgressBar, @NonNull ProgressBar loadProgressBar,
      @NonNull VerticalGridViewCustomFocusSearch rowsGrid) {
    this.rootView = rootView;
    this.loadActionsProgressBar = loadActionsProgressBar;
    this.loadProgressBar = loadProgressBar;
    this.rowsGrid = rowsGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendationVol2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendationVol2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens separately and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_recommendation_vol2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendationVol2Binding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // loadActionsProgressBar is checked before loadProgressBar, so if both are absent the
      // message names loadActionsProgressBar.
      id = R.id.loadActionsProgressBar;
      FrameLayout loadActionsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadActionsProgressBar == null) {
        break missingId;
      }

      id = R.id.loadProgressBar;
      ProgressBar loadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadProgressBar == null) {
        break missingId;
      }

      id = R.id.rows_grid;
      // rows_grid is the same id constant that FragmentShowcaseBinding looks up, and both expect a
      // VerticalGridViewCustomFocusSearch at it.
      VerticalGridViewCustomFocusSearch rowsGrid = ViewBindings.findChildViewById(rootView, id);
      if (rowsGrid == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found.
      return new FragmentRecommendationVol2Binding((ConstraintLayout) rootView,
          loadActionsProgressBar, loadProgressBar, rowsGrid);
    }
    // A missing rows_grid, for instance, yields a name ending in ":id/rows_grid" in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
