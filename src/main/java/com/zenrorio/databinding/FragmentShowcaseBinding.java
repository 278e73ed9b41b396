/*
 * Binds fragment_showcase to a ConstraintLayout root holding a ProgressBar and a
 * VerticalGridViewCustomFocusSearch grid. inflate builds the tree, and bind resolves both
 * children, throwing NullPointerException with the resource name of the first one absent.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.VerticalGridViewCustomFocusSearch;

public final class FragmentShowcaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final VerticalGridViewCustomFocusSearch rowsGrid;

  private FragmentShowcaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull VerticalGridViewCustomFocusSearch rowsGrid) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rowsGrid = rowsGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, with its layout_ attributes not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_showcase, parent, false);
    // addView is the only attaching step, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowcaseBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.progressBar;
      // progressBar is looked up before rows_grid, so when both are absent the message names
      // progressBar.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rows_grid;
      VerticalGridViewCustomFocusSearch rowsGrid = ViewBindings.findChildViewById(rootView, id);
      if (rowsGrid == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // succeeded.
      return new FragmentShowcaseBinding((ConstraintLayout) rootView, progressBar, rowsGrid);
    }
    // getResourceName gives the "package:type/entry" form, such as a name ending in
    // ":id/rows_grid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
