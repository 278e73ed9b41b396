/*
 * Binds a vertical grid, two guidelines and a progress bar inside a layout rooted at a
 * ConstraintLayout. bind takes the root itself by cast, then looks up the children in order and
 * throws a NullPointerException naming the first id that finds nothing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GridListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final VerticalGridView gridView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ProgressBar progressBar;

  private GridListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull VerticalGridView gridView,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.gridView = gridView;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Done before any lookup because the root is not among its own children. A root that is not
      // a ConstraintLayout therefore fails with ClassCastException before any id is searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131427872;
      VerticalGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = 2131427911;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = 2131427914;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = 2131428267;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new GridListBinding((ConstraintLayout) rootView, contentLayout, gridView,
          startGuideline, endGuideline, progressBar);
    }
    // Only reachable via a break, when id has been assigned by the failing lookup; for example, if
    // the grid and both guidelines are found, the progress bar id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
